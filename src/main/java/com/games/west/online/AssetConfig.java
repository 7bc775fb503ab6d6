/*
 * Holds the resource source that LogoActivity passes to ResourceManager.load when it starts.
 */
package com.games.west.online;

import com.melrolio.gameframework.ResourceManager;

public interface AssetConfig {

    static final ResourceManager.Source ASSET_SOURCE = ResourceManager.Source.ASSETS;
}
