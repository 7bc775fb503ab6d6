/*
 * Posts command 2007 to the game framework when the login dialog completes with result code 0; it
 * ignores any other code.
 */
package com.games.west.online;

import com.beldelin.platform.android.Beldelin;

final class LoginDialogListener implements Beldelin.DialogListener {

    @Override
    public void onComplete(int resultCode, String data) {
        if (resultCode == 0) {
            CardActivity.gameFramework.postCommand(2007);
        }
    }
}
