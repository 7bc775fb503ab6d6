/*
 * Stand-in for the 91 incentive wall (offers that earn "91 score"). It shares the 91 platform's
 * login, keeps each user's score in memory, shows the wall and the mall as plain dialogs, and when
 * the wall closes it broadcasts com.nd.commplatform.incentivewall.
 */
package com.nd.commplatform;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.nd.incentive.NdCallbackListener;

import java.util.HashMap;
import java.util.Map;

public class NdIncentiveWall {
    private static NdIncentiveWall instance;

    private final Map<String, Integer> scores = new HashMap<String, Integer>();
    private NdIncentiveWallSetting setting;

    public static synchronized NdIncentiveWall getInstance() {
        if (instance == null) {
            instance = new NdIncentiveWall();
        }
        return instance;
    }

    public void initialize(Context context, NdIncentiveWallSetting setting) {
        this.setting = setting;
    }

    public boolean isLogined() {
        return NdCommplatform.getInstance().isLogined();
    }

    public String getLoginUin() {
        return NdCommplatform.getInstance().getLoginUin();
    }

    public void ndLogout(int mode, Context context) {
        NdCommplatform.getInstance().ndLogout(mode, context);
    }

    /** Adds to the user's score; the listener gets 0 and the new score, or -1 before initialize. */
    public void add91Score(int supplement, String user, String tips, Context context,
            NdCallbackListener listener) {
        if (setting != null) {
            scores.put(user, score(user) + supplement);
        }
        answer(listener, user);
    }

    public void query91ScoreInfo(String user, Context context, NdCallbackListener listener) {
        answer(listener, user);
    }

    public void enterIncentiveWall(final Context context) {
        NdCommplatform.page(context, "91 incentive wall", "app " + (setting == null ? 0 : setting.appId))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        context.sendBroadcast(new Intent("com.nd.commplatform.incentivewall"));
                    }
                });
    }

    public void enterIncentiveMall(Context context) {
        NdCommplatform.page(context, "91 incentive mall", "score " + score(getLoginUin()));
    }

    private int score(String user) {
        Integer score = scores.get(user);
        return score == null ? 0 : score;
    }

    private void answer(final NdCallbackListener listener, String user) {
        final int code = setting == null ? -1 : 0;
        final int score = score(user);
        NdCommplatform.post(new Runnable() {
            @Override
            public void run() {
                listener.callback(code, score);
            }
        });
    }
}
