/*
 * Wraps a login and payment SDK behind three static calls that share app credentials through
 * private SharedPreferences. init must run first: it stores appid and appkey under PREF_KEY, and
 * login and pay read them back, getting empty strings if init never ran. login builds an MD5 sign
 * from the stored credentials and a timestamp, then turns a successful SDK login into a JSON
 * payload for Beldelin.thirdPartyLogin. pay signs a PayRequest with appkey, checks the sign on the
 * result, shows a toast for each outcome and then calls Beldelin.purchaseClose.
 */
package com.beldelin.platform.android.gamecenter.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.baifubao.mpay.ifmgr.ILoginCallback;
import com.baifubao.mpay.ifmgr.IPayResultCallback;
import com.baifubao.mpay.ifmgr.SDKApi;
import com.baifubao.mpay.tools.PayRequest;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class BaiduSdk
{
    private final static String TAG = "com.beldelin.platform.android.gamecenter.baidu.BaiduSdk";

    /**
     * Returns the digest as 32 lowercase hex characters, two per byte, or an empty string if no
     * MD5 MessageDigest can be obtained; strObj must be non-null.
     */
    public static String MD5(String strObj)
    {
        String resultString = null;
        MessageDigest md;
        try
        {
            md = MessageDigest.getInstance("MD5");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return "";
        }

        // Each char is cast to its low 8 bits, so the input is hashed as one byte per character
        // rather than through a charset encoding.
        char[] c = strObj.toCharArray();
        byte[] b = new byte[c.length];
        for (int i = 0; i < b.length; i++)
        {
            b[i] = (byte) c[i];
        }
        byte[] digest = md.digest(b);
        StringBuffer strbuf = new StringBuffer();
        for (int j = 0; j < digest.length; j++)
        {
            int f = digest[j] & 0xff;
            // Integer.toHexString drops leading zeros, so a byte of 0x0a would give "a";
            // prepending "0" makes it "0a" and keeps every byte at two digits.
            if (f < 16)
            {
                strbuf.append("0");
            }
            strbuf.append(Integer.toHexString(f));
        }
        resultString = strbuf.toString();
        return resultString;
    }

    private static final String PREF_KEY = "beldelin.baidu.auth.pref.key";

    /**
     * The context is cast to Activity, so it must be one, and commit writes the values
     * synchronously so that a following login or pay can read them at once.
     */
    public static void init(Context _context, boolean bDebug, final String appid, final String appkey)
    {
        SharedPreferences prefs = _context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        prefs.edit().putString("appid",appid).putString("appkey", appkey).commit();

        // run environment: 0 in debug, 1 in release
        SDKApi.init((Activity) _context, bDebug ? 0 : 1, appid);
    }

    public static void login(final Context _context, final boolean bDebug, final Beldelin.RegistListener registListener)
    {
        SharedPreferences prefs = _context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        final String appid = prefs.getString("appid", "");
        final String appkey = prefs.getString("appkey", "");

        // The same time string is hashed into the sign and sent in the login payload; for example,
        // appid "12", appkey "ab" and time "500" give MD5("12ab500").
        final String time = "" + System.currentTimeMillis();
        String verifyString = appid + appkey + time;

        String sign = MD5(verifyString);

        ILoginCallback listener = new ILoginCallback()
        {
            // A result code other than the two handled here falls through, and registListener is
            // never called.
            @Override
            public void onCallBack(int resultCode, String userName, long userId, String token)
            {
                // 34950: login succeeded, 2183: login failed
                if (resultCode == 34950)
                {
                    // Each entry is a pre-joined "key":"value" fragment for BeldelinUtil.listToJson.
                    List<String> params = new ArrayList<String>();
                    params.add("appid\":\""+appid);
                    params.add("uid\":\""+userId);
                    params.add("token\":\""+token);
                    params.add("time\":\""+time);
                    params.add("username\":\""+userName);
                    String loginPlatformUserInfo = BeldelinUtil.listToJson(params);
                    Beldelin.thirdPartyLogin(_context, loginPlatformUserInfo, "baidu", bDebug, registListener);
                }
                else if (resultCode == 2183)
                {
                    // The message carries the raw code in brackets, for example "[2183]" followed
                    // by the failure text.
                    registListener.onComplete(-101, "["+resultCode+"][登录失败]", null);
                }
            }
        };

        SDKApi.loginUI((Activity) _context, appid, time, sign, listener);
    }

    public static void pay(final Context _context, int baiduGoodid, int baiduPrice, String orderId, String callbackURL)
    {
        // A zero or negative price returns at once, with no SDK call, no toast and no
        // purchaseClose.
        if (baiduPrice <= 0)
        {
            return;
        }

        SharedPreferences prefs = _context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        final String appid = prefs.getString("appid", "");
        final String appkey = prefs.getString("appkey", "");

        PayRequest payRequest = new PayRequest();

        payRequest.addParam("notifyurl", callbackURL);
        payRequest.addParam("appid", appid);
        payRequest.addParam("waresid", baiduGoodid);
        payRequest.addParam("exorderno", orderId);
        payRequest.addParam("price", baiduPrice);
        payRequest.addParam("cpprivateinfo", "");

        // The params added above are turned into a URL parameter string signed with appkey, which
        // the result callback later uses again to check the returned sign.
        final String strParam = payRequest.genSignedUrlParamString(appkey);
        IPayResultCallback payCallback = new IPayResultCallback()
        {
            @Override
            public void onPayResult(int resultCode, String signValue, String resultInfo)
            {
                // Going by the messages shown, 1001 is a completed charge whose signValue is
                // checked against resultInfo with appkey, 1003 a cancellation, and any other code
                // a failed charge.
                if (1001 == resultCode)
                {
                    if (signValue == null)
                    {
                        BeldelinToastUtil.showMessage(_context, "没有签名值，充值失败");
                    }
                    if (PayRequest.isLegalSign(signValue, resultInfo, appkey))
                    {
                        BeldelinToastUtil.showMessage(_context, "支付成功");
                    }
                    else
                    {
                        BeldelinToastUtil.showMessage(_context, "非法签名值，充值失败");
                    }
                }
                else if (1003 == resultCode)
                {
                    BeldelinToastUtil.showMessage(_context, "取消支付");
                }
                else
                {
                    BeldelinToastUtil.showMessage(_context, "计费失败处理，充值失败");
                }
                // Runs after every branch, so the purchase flow is closed whatever the result
                // code.
                Beldelin.purchaseClose("baidu onPaymentCompleted");
            }
        };
        SDKApi.startPay((Activity) _context, strParam, payCallback);
    }
}
