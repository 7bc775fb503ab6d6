/*
 * Stand-in for the 2324 game centre SDK (com.jiubang.game2324), only the members that the wrapper
 * calls. Its login signs in the device's user for the game id given at Init (ids and token
 * derived from them); its recharge answers unpaid (no transaction id) unless a test sets it to
 * pay. Answers come on the main thread, as from the SDK's own screens.
 */
package com.jiubang.game2324;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public class Game2324Manager {
    private static final Game2324Manager instance = new Game2324Manager();
    private static int loginAnswer = 1;
    private static boolean paying;

    private final Handler main = new Handler(Looper.getMainLooper());
    private int gameId;
    private String uid;
    private int lastTrans;

    public static Game2324Manager getInstance() {
        return instance;
    }

    /** For tests: the result the next logins give (1 signed in, any other a failure). */
    public static void setLoginAnswer(int result) {
        loginAnswer = result;
    }

    /** For tests: whether recharges pay. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public void Init(Context context, int gameId, int cpId, final InitCallBack back) {
        this.gameId = gameId;
        main.post(new Runnable() {
            @Override
            public void run() {
                back.callback(1);
            }
        });
    }

    public void Login(Context context, final LoginCallBack back) {
        final int result = gameId == 0 ? 0 : loginAnswer;
        String device = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        uid = result != 1 ? null : UUID.nameUUIDFromBytes((gameId + "/" + device).getBytes())
                .toString().substring(0, 8);
        final String token = uid == null ? null : UUID.randomUUID().toString();
        main.post(new Runnable() {
            @Override
            public void run() {
                back.callback(result, uid, token);
            }
        });
    }

    public void ClearUserInfo() {
        uid = null;
    }

    public void Recharge(Context context, float price, final RechargeCallBack back, String extra) {
        final String transId = paying && uid != null && price > 0
                ? String.format("2324-%d-%d", gameId, ++lastTrans) : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                back.callback(transId);
            }
        });
    }
}
