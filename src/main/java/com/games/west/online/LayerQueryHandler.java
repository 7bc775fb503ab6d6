/*
 * Resolves a cache entry by asking native code, with command 2002, for the layer name of the
 * entry's key, then delivers that name to the entry.
 */
package com.games.west.online;

import com.melrolio.framework.cache.Cache;

import org.json.JSONException;
import org.json.JSONObject;

final class LayerQueryHandler extends Cache.Callback {

    @Override
    public void onLoaded(Cache.Entry e) {
        JSONObject req = new JSONObject();
        try {
            req.put("LdLayer", e.key);
        } catch (JSONException ex) {
            // Ignore
        }
        JSONObject json = CrossDelegate.invokeNativeJson(2002, req);
        // If LayerName is missing, an empty string is delivered.
        String result = json.optString("LayerName");
        e.deliver(result);
    }
}
