/*
 * Holds one static DouwanSDKManager shared by login, purchase and the float-view calls. init, or
 * the first login, creates it from an Activity. purchase and the float-view calls do nothing until
 * it exists. login hands the SDK a Handler and message code 20; the handler either reports -101 or
 * turns the user id, timestamp and sign into a JSON payload for Beldelin.thirdPartyLogin. Purchase
 * results go to the caller's own Handler with code 30, and recycle removes the float view before
 * releasing the manager.
 */
package com.beldelin.platform.android.gamecenter.cmge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.douwan.sdk.DouwanSDKManager;
import cn.douwan.sdk.LoginCallbackInfo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class CmgeSdk
{
    private final static String TAG = "com.beldelin.platform.android.gamecenter.cmge.CmgeSdk";

    /**
     * Set once from the Activity passed to init or login and kept for the life of the class, so
     * later calls use that Activity's manager.
     */
    private static DouwanSDKManager mDouwanSDKManager;

    public static void init(Context _context)
    {
        mDouwanSDKManager = DouwanSDKManager.getInstance((Activity) _context);
    }

    public static void login(final Context _context, final String cmgeAppid, final boolean bDebug, final Beldelin.RegistListener registListener)
    {
        // Creates the manager here when init was never called, so login works even without init.
        if (mDouwanSDKManager == null)
        {
            mDouwanSDKManager = DouwanSDKManager.getInstance((Activity) _context);
        }

        // The no-argument Handler binds to the calling thread's Looper, so login must be called
        // from a thread that has one, such as the UI thread.
        Handler cmgeLoginHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                // Messages with a what other than 20 are ignored, and 20 matches the code passed
                // to showLoginView below.
                switch (msg.what)
                {
                    // login callback message
                    case 20:
                    {
                        LoginCallbackInfo loginCallbackInfo = (LoginCallbackInfo) msg.obj;
                        // A non-zero status shows a toast and reports -101.
                        if (loginCallbackInfo.statusCode != 0)
                        {
                            BeldelinToastUtil.showMessage(_context, "登录失败:"+ loginCallbackInfo.desc);
                            registListener.onComplete(-101, "登录失败:"+ loginCallbackInfo.desc, null);
                        }
                        else
                        {
                            List<String> params = new ArrayList<String>();
                            params.add("appid\":\""+cmgeAppid);
                            params.add("uid\":\""+loginCallbackInfo.userId);
                            params.add("timestamp\":\""+loginCallbackInfo.timestamp);
                            params.add("sign\":\""+loginCallbackInfo.sign);
                            
                            String loginPlatformUserInfo = BeldelinUtil.listToJson(params);
                            Beldelin.thirdPartyLogin(_context,  loginPlatformUserInfo, "cmge", bDebug, registListener);
                        }
                        break;
                    }
                }
            }
        };
        mDouwanSDKManager.showLoginView(false, cmgeLoginHandler, 20);
    }

    /**
     * Does nothing if neither init nor login has created the manager; results arrive on
     * cmgePayResultHandler as messages with what 30.
     */
    public static void purchase(int cmgePtype, String orderId, int price, String commodityId, int commodityType, String commodityName, Handler cmgePayResultHandler)
    {
        if (mDouwanSDKManager != null)
        {
            mDouwanSDKManager.showPaymentView(cmgePtype, orderId, price, commodityId, commodityName, commodityType, 1, cmgePayResultHandler, 30);
        }
    }

    /**
     * The float view is removed before recycle releases the manager; the field is not cleared, so
     * the null checks elsewhere still pass afterwards.
     */
    public static void recycle()
    {
        if (mDouwanSDKManager != null)
        {
            mDouwanSDKManager.removeFloatView();
            mDouwanSDKManager.recycle();
        }
    }
    
    public static void removeFloatView()
    {
        if (mDouwanSDKManager != null)
        {
            mDouwanSDKManager.removeFloatView();
        }
    }
    
    /**
     * Shows the float view at offset 0, 0 and, like the overload below, the context must be an
     * Activity.
     */
    public static void showFloatView(final Context _context)
    {
        if (mDouwanSDKManager != null)
        {
            mDouwanSDKManager.showFloatView((Activity) _context, 0, 0);
        }
    }
    
    public static void showFloatView(final Context _context, int floatOffsetX, int floatOffsetY)
    {
        if (mDouwanSDKManager != null)
        {
            mDouwanSDKManager.showFloatView((Activity) _context, floatOffsetX, floatOffsetY);
        }
    }
}
