/*
 * Connects a game-center SDK's setup, login, logout and recharge to the Beldelin platform. init
 * saves gameId and cpId to shared preferences and then initializes the manager. login reads those
 * values back to build the third-party login payload, so init must run first. A successful SDK
 * login is passed to Beldelin.thirdPartyLogin, and any other result reports -101 to the listener.
 * pay shows a toast and then closes the purchase, whatever the outcome.
 */
package com.beldelin.platform.android.gamecenter.game2324;

import android.content.Context;
import android.content.SharedPreferences;

import com.jiubang.game2324.Game2324Manager;
import com.jiubang.game2324.InitCallBack;
import com.jiubang.game2324.LoginCallBack;
import com.jiubang.game2324.RechargeCallBack;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class Game2324Sdk {
    private static final String TAG = "com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk";

    private final static String PREF_KEY = "beldelin.2324.auth.pref.key";

    public static void init(Context context, int gameId, int cpId, InitCallBack back) {
        SharedPreferences p = context.getSharedPreferences(PREF_KEY, 0);
        // commit() writes synchronously, so the ids are stored before the manager's Init runs.
        // Mode 0 is MODE_PRIVATE.
        p.edit().putInt("gameId", gameId).putInt("cpId", cpId).commit();

        Game2324Manager.getInstance().Init(context, gameId, cpId, back);

    }

    public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener listener) {

        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_KEY, 0);

        Game2324Manager.getInstance().Login(context, new LoginCallBack() {

            @Override
            public void callback(int result, String UID, String Token) {
                // Only result 1 counts as success; every other value falls through to the -101
                // failure report.
                if (result == 1) {
                    List<String> list = new ArrayList<String>();
                    // Entries use the key":"value form that BeldelinUtil.listToJson expects; cpId
                    // and appid read as 0 if init never ran.
                    list.add("cpid\":\"" + sharedPreferences.getInt("cpId", 0));
                    list.add("appid\":\"" + sharedPreferences.getInt("gameId", 0));
                    list.add("uid\":\"" + UID);
                    list.add("token\":\"" + Token);
                    String stringParams = BeldelinUtil.listToJson(list);

                    // The same listener is passed on, so the platform login reports the final
                    // outcome rather than this callback.
                    Beldelin.thirdPartyLogin(context, stringParams, "2324", isDebug, listener);

                } else {
                    listener.onComplete(-101, "登录失败", null);
                }
            }
        });
    }

    public static void logout() {
        Game2324Manager.getInstance().ClearUserInfo();
    }

    public static void pay(final Context context, float price, String extraParams) {
        Game2324Manager.getInstance().Recharge(context, price, new RechargeCallBack() {

            @Override
            public void callback(String transId) {
                // A null or empty transId is treated as a failed recharge.
                if (transId != null && transId.length() > 0) {
                    BeldelinToastUtil.showMessage(context, "获取订单" + transId);
                } else {
                    BeldelinToastUtil.showMessage(context, "充值失败");
                }
                // This runs after both branches, so the purchase is closed on success and on
                // failure alike.
                Beldelin.purchaseClose("game2324 onPaymentCompleted");
            }
        }, extraParams);
    }

}
