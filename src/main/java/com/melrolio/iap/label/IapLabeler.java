package com.melrolio.iap.label;

import com.melrolio.iap.IapItem;

/**
 * Gives an item the label that the store shows beside it. Games name their own subclass.
 */
public class IapLabeler {

    public IapLabeler() {
    }

    /**
     * The item's tip; no label ("") for no item.
     */
    protected String getItemLabel(IapItem iapItem) {
        return iapItem == null ? "" : iapItem.getTip();
    }
}
