package com.melrolio.beldelin;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinSdkMarket;

import jp.elvivan.android.sdk.SdkContext;

/**
 * What the game calls to sign in (the sign-in SDK, then the platform), to fetch its friends and
 * to post events to them. Each reports once to its ResultCallback. The sign-in SDK is set up by
 * BeldelinSdkMarket.lineInit.
 */
public final class SocialManager {

    private SocialManager() {
    }

    /** callback hears true once the platform has signed the user in, else false. */
    public static void login(Activity activity, ResultCallback callback) {
        BeldelinSdkMarket.lineLogin(activity, Beldelin.DEBUG_MODE, new RegistResultCallback(callback));
    }

    /** callback hears true while the sign-in holds, else false. */
    public static void checkLogin(ResultCallback callback) {
        SdkContext.getInstance().getApiClient().getMyProfile(new LoginResultCallback(callback));
    }

    /** callback hears a list of the friends on the page (jp.elvivan.android.sdk.f.User), or null. */
    public static void getFriends(int start, int display, ResultCallback callback) {
        SdkContext.getInstance().getApiClient().getFriends(start, display, new ListResultCallback(callback));
    }

    /** callback hears whether the event of eventType went to every friend in mids. */
    public static void postEvent(String[] mids, String eventType, ResultCallback callback) {
        SdkContext.getInstance().getApiClient().postEvent(mids, 0, eventType, null, null, new PurchaseResultCallback(callback));
    }
}
