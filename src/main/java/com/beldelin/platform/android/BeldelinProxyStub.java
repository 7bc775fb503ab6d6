/*
 * Contract through which the platform forwards calls to a store integration. init, doLogin,
 * reLogin, purchase and exit answer through the Beldelin callback or listener passed in. The other
 * methods relay the game activity's result and lifecycle events, each with the activity it
 * concerns.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;

/**
 * A store that the platform drives through BeldelinProxy: its init, login, purchase, exit and the
 * game activity's lifecycle.
 */
public interface BeldelinProxyStub {
    void init(Activity activity, Beldelin.initCallback callback);

    void doLogin(Activity activity, Beldelin.LoginListener listener);

    void reLogin(Activity activity, Beldelin.LoginListener listener);

    void purchase(Activity activity, String itemName, int price, int count, String partnersOrderId,
            Beldelin.PurchaseDialogListener listener);

    void exit(Activity activity, Beldelin.ExitCallback callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);
}
