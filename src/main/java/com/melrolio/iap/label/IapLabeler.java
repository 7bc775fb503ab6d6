package com.melrolio.iap.label;

import com.melrolio.iap.IapItem;

/**
 * Gives an item the label that the store shows beside it. Games name their own subclass.
 */
public class IapLabeler {

    public IapLabeler() {
    }

    /**
     * An instance of the labeler class that the game names.
     */
    public static IapLabeler create(Class type) {
        try {
            return (IapLabeler) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " is no labeler", e);
        }
    }

    public final String label(IapItem iapItem) {
        return getItemLabel(iapItem);
    }

    /**
     * The item's tip; no label ("") for no item.
     */
    protected String getItemLabel(IapItem iapItem) {
        return iapItem == null ? "" : iapItem.getTip();
    }
}
