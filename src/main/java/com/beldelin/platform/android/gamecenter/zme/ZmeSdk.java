/*
 * Wraps the Zing SDK in static state that init must fill before any other method is used. init
 * picks production or development environments and a language, then builds the base client and the
 * profile and credits clients on top of it. login reuses a valid session or runs the authorize
 * dialog, then hands the access token to Beldelin.thirdPartyLogin under the "zingme" channel.
 * getMeInfo instead fetches the user profile and sends a session object with an md5 check code.
 * pay starts a RequestBilling task with the stored credits client.
 */
package com.beldelin.platform.android.gamecenter.zme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Config;
import com.android.zing.ZME_DialogListener;
import com.android.zing.ZME_Environment;
import com.android.zing.ZME_Error;
import com.android.zing.api.ZME_Me;
import com.android.zing.dialog.ZME_DialogError;
import com.android.zing.lang.LanguageEnum;
import com.android.zingcredits.ZC_Environment;
import com.android.zingcredits.ZC_ZCredits;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZmeSdk {
    /**
     * Prefix mixed into the md5 input of the check code built in getMeInfo.
     */
    private static final String PREF_KEY = "beldelin.zme.auth.pref.key";
    private static final String TAG = "com.beldelin.platform.android.gamecenter.zme.ZmeSdk";


    /**
     * These three fields are set by init and read by getMeInfo when it builds the session and its
     * check code.
     */
    public static String appname;
    public static String appid;
    public static String appsecret;
    /**
     * Filled by getMeInfo from the profile's "id" field.
     */
    static String uid;

    private static ZME_Config mConfig;
    static ZME_Base mZme = null;
    private static ZME_Me mAsyncMe = null;
    private static ZC_ZCredits mAsyncZingCredits = null;
    private static ZME_Environment env;
    private static ZC_Environment mEnv;
    private static LanguageEnum mlang;
    /**
     * Holds the most recent billing task; each pay call replaces it with a new one.
     */
    private static RequestBilling mRequestBilling = null;



    /**
     * Every failure path reports code -100 with "[getInfo error]" to the listener; success goes on
     * to Beldelin.thirdPartyLogin with the same listener.
     */
    public static void getMeInfo(final Context context, String fields, final boolean isDebugLogin,
                    final Beldelin.RegistListener listener) {
        try {
            BaseRequestListener baseRequestListener = new BaseRequestListener() {
                public void onComplete(Object result) {
                    try {
                        // The class is compared with ==, so only an exact JSONObject counts as
                        // data; anything else, including null, takes the error branch.
                        if (result != null && result.getClass() == JSONObject.class) {
                            // optInt falls back to 0, so a profile with no "id" gives uid "0".
                            uid = "" + ((JSONObject)result).optInt("id", 0);
                            // The check code is the md5 of the prefix, uid, app name, app id and
                            // secret joined in that order; for uid 42 the input is PREF_KEY + "42"
                            // + appname + appid + appsecret.
                            String key = BeldelinUtil.md5(PREF_KEY+uid+appname+appid+appsecret);

                            List<String> data =new ArrayList<String>();
                            // Each entry already holds the quote and colon between key and value,
                            // in the form checkcode":"<key>, and BeldelinUtil.listToJson joins the
                            // entries into the session string.
                            data.add("checkcode\":\""+key);
                            data.add("appname\":\""+appname);
                            data.add("appid\":\""+appid);
                            data.add("appsecret\":\""+appsecret);
                            data.add("uid\":\""+uid);
                            String session = BeldelinUtil.listToJson(data);

                    Beldelin.thirdPartyLogin(context, session, "zingme", isDebugLogin, listener);
                        } else {
                            Log.e("BaseRequestListener", "getZME_Me().getInfo data is null");
                            listener.onComplete(-100, "[getInfo error]", null);
                        }
                    } catch (Exception e) {
                        listener.onComplete(-100, "[getInfo error]", null);
                        Log.e("BaseRequestListener", "Exception in MeInfoRequestListener.onComplete", e);
                    }
                }
                public void onZmeError(final ZME_Error e) {
                    Log.e("BaseRequestListener", "getZME_Me().getInfo onZmeError");
                    listener.onComplete(-100, "[getInfo error]", null);

                    // Besides the error report, code -13 also logs the session out.
                    if ( e.getErrorCode() == -13 ) {
                        logout(context);
                    }
                }
            };

            // If init has not run, getZME_Me returns null, and the resulting exception is caught
            // below and reported as -100.
            getZME_Me().getInfo(context, fields, baseRequestListener);
        } catch (Exception e) {
            listener.onComplete(-100, "[getInfo error]", null);
            Log.e(TAG, "Exception in getMeInfo", e);
        }
    }

    public static ZME_Base getZME_Base() {
        return mZme;
    }

    public static ZC_ZCredits getZME_Credits() {
        return mAsyncZingCredits;
    }

    public static ZME_Me getZME_Me() {
        return mAsyncMe;
    }

    /**
     * The two production flags are independent, so the login SDK and the credits SDK can point at
     * different environments.
     */
    public static void init(String appName, String appId, String secret, boolean isDebug,boolean isZingMeProduction,boolean isZcProduction,int language) {
        // get zingme environment
        if (isZingMeProduction)
        env = ZME_Environment.PRODUCTION;
        else 
        	env = ZME_Environment.DEVELOPMENT;

        // get credits environment
        if (isZcProduction)
        mEnv = ZC_Environment.PRODUCTION;
        else 
        	mEnv = ZC_Environment.DEVELOPMENT;


        // Language code 1 selects CN and 2 selects EN; any other value, such as 0 or 3, selects
        // VI.
        if(language == 1)
        	mlang = LanguageEnum.CN;
        else if (language == 2)
        	mlang = LanguageEnum.EN;
        else
        	mlang = LanguageEnum.VI;
        
        // The base client must exist before the profile and credits clients, which are both built
        // on it.
        mConfig = new ZME_Config(appName, appId, secret, env, true, isDebug);
        mZme = new ZME_Base(mConfig);
        mAsyncMe = new ZME_Me(mZme);
        mAsyncZingCredits = new ZC_ZCredits(mZme, mEnv);
        mZme.setLanguage(mlang);
        appname = appName;
        ZmeSdk.appid = appId;
        appsecret = secret;
    }

    public static boolean isSessionValid(Context context) {
        return mZme.isSessionValid(context);
    }

    @SuppressWarnings("deprecation")
    public static void login(final Context context, final boolean isDebugLogin, final Beldelin.RegistListener listener) {
        // With a valid session, the stored access token is sent directly and no dialog is shown.
        if (isSessionValid(context)) {
            List<String> data =new ArrayList<String>();
            data.add("access_token\":\""+mZme.getAccessToken());

            String json = BeldelinUtil.listToJson(data);
            Beldelin.thirdPartyLogin(context, json, "zingme", isDebugLogin, listener);
        } else {
            // A fresh random double as text, such as "0.4172…", is passed as the state for this
            // authorize call.
            String state = Double.toString(new SecureRandom().nextDouble());
            // The context must be an Activity here, or the cast throws.
            mZme.authorize((Activity) context, state, new ZME_DialogListener() {
                public void onCancel() {
                    listener.onComplete(-100, "[Login cancel]", null);
                }

                public void onComplete(Bundle values) {
                    // we have acquired session data, now check if it is
                    // valid
                    if (isSessionValid(context)) {
                        List<String> data =new ArrayList<String>();
                        data.add("access_token\":\""+mZme.getAccessToken());

                        String json = BeldelinUtil.listToJson(data);
                        Beldelin.thirdPartyLogin(context, json, "zingme", isDebugLogin, listener);
                    } else {
                        listener.onComplete(-103, "[Login error]", null);
                        logout(context);
                    }
                }

                public void onError(ZME_DialogError error) {
                    // Dialog errors give -101 and service errors give -102, each with its
                    // localized message wrapped in brackets.
                    listener.onComplete(-101, "[" + error.getLocalizedMessage() + "]", null);
                }

                public void onZmeError(ZME_Error error) {
                    listener.onComplete(-102, "[" + error.getLocalizedMessage() + "]", null);
                }

            });
        }
    }

    public static void logout(Context context) {
        mZme.logout(context);
    }


    /**
     * The context must be an Activity for the cast. The app id given here goes to the billing
     * request, while the stored appid is not used.
     */
    public static void pay(Context context, String appId, String encodeData) {
        String state = Double.toString(new SecureRandom().nextDouble());
        mRequestBilling = new RequestBilling((Activity)context, getZME_Credits(), appId, encodeData, state);
        mRequestBilling.execute("");
    }
}
