/*
 * On a status result, shows a message through DialogHelper on CardActivity.instance, using the
 * stored name and CrossDelegate's share message for the result and error.
 */
package com.games.west.online;

import com.games.west.ol.ui.DialogHelper;
import com.melrolio.callback.StatusCallback;

final class StringResultListener implements StatusCallback {

    final String name;

    StringResultListener(String name) {
        this.name = name;
    }

    @Override
    public void onStatus(int result, String err) {
        DialogHelper.showMessage(CardActivity.instance, name,
                CrossDelegate.getShareMessage(result, err));
    }
}
