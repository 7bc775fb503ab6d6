/*
 * Stand-in for the Zing Me SDK's session. authorize signs in the device's user of the app (the
 * user id derived from the app id and the device's ANDROID_ID) with an access token
 * "userId.nonce" that the Zing Me server stand-in turns into the user; it ends in a cancel or an
 * error when a test asks for one.
 */
package com.android.zing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.android.zing.dialog.ZME_DialogError;
import com.android.zing.lang.LanguageEnum;

import java.util.UUID;

public class ZME_Base {
    /** What authorize ends with: signed in, cancelled, a page error, a server error. */
    public static final int SIGNED_IN = 0, CANCELLED = 1, PAGE_ERROR = 2, SERVER_ERROR = 3;

    private static int authorizeAnswer = SIGNED_IN;

    private final ZME_Config config;
    private String accessToken;

    /** Tests only: what the next authorizations end with (SIGNED_IN unless set). */
    public static void setAuthorizeAnswer(int answer) {
        authorizeAnswer = answer;
    }

    public ZME_Base(ZME_Config config) {
        this.config = config;
    }

    public void setLanguage(LanguageEnum language) {
    }

    public boolean isSessionValid(Context context) {
        return accessToken != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void authorize(Activity activity, final String state, final ZME_DialogListener listener) {
        final int answer = authorizeAnswer;
        if (answer == SIGNED_IN) {
            String userId = String.valueOf((config.appId + ":" + Settings.Secure.getString(
                    activity.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode()
                    & 0x7fffffff);
            accessToken = userId + "." + UUID.randomUUID();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (answer) {
                case SIGNED_IN:
                    Bundle values = new Bundle();
                    values.putString("access_token", accessToken);
                    values.putString("state", state);
                    listener.onComplete(values);
                    break;
                case CANCELLED:
                    listener.onCancel();
                    break;
                case PAGE_ERROR:
                    listener.onError(new ZME_DialogError("the login page failed"));
                    break;
                default:
                    listener.onZmeError(new ZME_Error(-1, "the server refused the login"));
                    break;
                }
            }
        });
    }

    public void logout(Context context) {
        accessToken = null;
    }
}
