/*
 * Returns exactly the base IapLabeler's label for each item and adds nothing of its own.
 */
package com.games.west.ol.iap.ext;

import com.melrolio.iap.IapItem;
import com.melrolio.iap.label.IapLabeler;

public class IapItemLabeler extends IapLabeler {

	@Override
	protected String getItemLabel(IapItem iapItem) {
		String label;
		
		label = super.getItemLabel(iapItem);

		return label;
	}

}
