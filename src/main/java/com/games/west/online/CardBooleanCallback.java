package com.games.west.online;

import com.melrolio.beldelin.ResultCallback;

/**
 * Posts message -14 only when the result is false. activity is never read here.
 */
class CardBooleanCallback implements ResultCallback {

    final CardActivity activity;

    CardBooleanCallback(CardActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleResult(Boolean result) {
        if (!result) {
            CardActivity.gameFramework.postMessage(-14, null);
        }
    }

    @Override
    public void onResult(Object value) {
        // value must be a non-null Boolean; the cast or unboxing throws otherwise.
        handleResult((Boolean) value);
    }
}
