/*
 * Cache result listener that sets a TextView to a name followed by a rank string, which
 * CrossDelegate looks up from the level and the stored rank type.
 */
package com.games.west.online;

import android.text.TextUtils;
import android.widget.TextView;

import com.melrolio.framework.cache.Cache;

final class ResourceTextUpdater implements Cache.ResultListener {

    final int rankType;
    final TextView textView;

    ResourceTextUpdater(int rankType, TextView textView) {
        this.rankType = rankType;
        this.textView = textView;
    }

    public void updateText(Integer level, String name) {
        // The text stays unchanged when the name or the rank string is empty.
        if (!TextUtils.isEmpty(name)) {
            String rank = CrossDelegate.getRankString(level, rankType);
            if (!TextUtils.isEmpty(rank)) {
                textView.setText(String.format("%1$s %2$s", name, rank));
            }
        }
    }

    @Override
    public void onResult(Object key, Object value) {
        // The cache key is taken as the level and the cached value as the name.
        updateText((Integer) key, (String) value);
    }
}
