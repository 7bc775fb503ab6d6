/*
 * Holds the app key that LogoActivity passes to ActivityHelper.setup, and an item labeler class.
 */
package com.games.west.online;

import com.games.west.ol.iap.ext.IapItemLabeler;

public interface GameConfig {

    static final String APP_KEY = null;

    static final Class ITEM_LABELER = IapItemLabeler.class;
}
