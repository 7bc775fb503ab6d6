/*
 * Loads a store's stub by reflection from the application's meta-data and forwards login,
 * purchase, exit and activity lifecycle calls to it. getInstance gives one shared proxy. init must
 * run first and succeed, because every forwarding method calls the stub that init sets.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Drives the store that the application's meta-data names under Beldelin.proxy (such as "nd91"):
 * init creates its stub, gamecenter.NAME.BeldelinProxyStubImplNAME, and the calls below go to it.
 */
public class BeldelinProxy {

    public interface LogoutListener {
        void onLogout(String reason);
    }

    private static BeldelinProxy instance;

    /** Told when the store's session ends. */
    public LogoutListener logoutListener;

    /**
     * Starts empty and init replaces it with the application's meta-data (or a new empty Bundle
     * when there is none), so getMetaData never returns null.
     */
    private Bundle metaData = new Bundle();
    private BeldelinProxyStub stub;

    /**
     * Synchronized so that threads racing on the first call still share one instance.
     */
    public static synchronized BeldelinProxy getInstance() {
        if (instance == null) {
            instance = new BeldelinProxy();
        }
        return instance;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * The class name is built from Beldelin.proxy: "nd91" gives
     * com.beldelin.platform.android.gamecenter.nd91.BeldelinProxyStubImpl4nd91. A missing key, an
     * unknown class or one that is not a BeldelinProxyStub reports -1 and keeps any earlier stub.
     */
    public void init(Activity activity, Beldelin.initCallback callback) {
        try {
            Bundle meta = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            metaData = meta == null ? new Bundle() : meta;
            String store = metaData.getString("Beldelin.proxy");
            stub = (BeldelinProxyStub) Class.forName(BeldelinProxy.class.getPackage().getName()
                    + ".gamecenter." + store + ".BeldelinProxyStubImpl4" + store).newInstance();
        } catch (Exception e) {
            callback.onComplete(-1, "no store for Beldelin.proxy: " + e);
            return;
        }
        // Only when the stub loads does the stub's own init report to the callback.
        stub.init(activity, callback);
    }

    public void doLogin(Activity activity, Beldelin.LoginListener listener) {
        // Throws NullPointerException while no stub is loaded, as does every forwarding method
        // below.
        stub.doLogin(activity, listener);
    }

    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        stub.reLogin(activity, listener);
    }

    public void purchase(Activity activity, String itemName, int price, int count,
            String partnersOrderId, Beldelin.PurchaseDialogListener listener) {
        stub.purchase(activity, itemName, price, count, partnersOrderId, listener);
    }

    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        stub.exit(activity, callback);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        stub.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onCreate(Activity activity) {
        stub.onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        stub.onDestroy(activity);
    }

    public void onPause(Activity activity) {
        stub.onPause(activity);
    }

    public void onRestart(Activity activity) {
        stub.onRestart(activity);
    }

    public void onResume(Activity activity) {
        stub.onResume(activity);
    }

    public void onStop(Activity activity) {
        stub.onStop(activity);
    }
}
