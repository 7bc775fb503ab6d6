package com.games.west.ol.iap.ext;

import com.melrolio.iap.IapItem;
import com.melrolio.iap.label.IapLabeler;

public class IapItemLabeler extends IapLabeler {

	@Override
	protected String getItemLabel(IapItem iapItem) {
		String label;
		
		// The item passed in is ignored. The base class is always asked with null.
		label = super.getItemLabel((IapItem) null);

		return label;
	}

}
