/*
 * Connects the kkkwan AppConnect login, account and payment screens to the Beldelin platform. The
 * login method shows the kkkwan login and passes the returned code and the client id to
 * Beldelin.thirdPartyLogin. It then stores the sid, access token and refresh token in private
 * SharedPreferences under PREF_KEY. showAccount reads those values back and exit blanks them, so
 * showAccount only sees real values after a completed login and before exit. Each method casts its
 * Context to Activity, so callers must pass an Activity.
 */
package com.beldelin.platform.android.gamecenter.kkkwan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.kkkwan.loginpayweb.callback.LoginCallbackListener;
import com.kkkwan.loginpayweb.callback.PayCallbackListener;
import com.kkkwan.loginpayweb.external.AppConnect;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class kkkWanSdk {

	/** log tag */
	private static final String TAG = "com.beldelin.platform.android.gamecenter.kkkwanSdk";
	
	/**
	 * Name of the preferences file shared by login, showAccount and exit, holding the keys fromid,
	 * client_id, uid, access_token and refresh_token.
	 */
	private static final String PREF_KEY = "beldelin.kkkwan.auth.pref.key";

	public static void exit(Context context, String uid) {
		BeldelinUtil.logd(TAG, "\u9000\u51fa\u6210\u529f:userid:"+uid);
		AppConnect.getInstance().exit((Activity) context, uid);
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// Overwrites the token keys with empty strings instead of removing them, which matches the
		// empty default that showAccount uses; fromid and client_id are kept.
		pref.edit().putString("uid", "").putString("access_token", "").putString("refresh_token", "").commit();
	}

	public static void login(final Context context, String nameid, String fromId, final String clientId, final boolean isDebug, final Beldelin.RegistListener registListener) {
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// Saved before the login screen opens, so showAccount can read fromid later even if this
		// login fails.
		pref.edit().putString("fromid", fromId).putString("client_id", clientId).commit();
		AppConnect.getInstance().showLogin((Activity) context,isDebug, fromId, clientId, "oob", "basic", "state", "code", "1.0", new LoginCallbackListener(){
			@Override
			public void callback(String result) {
				try {
					// The result must be JSON with a content object holding code and state, plus a
					// top-level error_message. Any missing key throws JSONException and ends in
					// the -101 report below; state and error_message are read but never used.
					JSONObject json = BeldelinUtil.parseJson(result);
					JSONObject content = json.getJSONObject("content");
					String code = content.getString("code");
					String state = content.getString("state");
					String error_message = json.getString("error_message");
					List<String> list = new ArrayList<String>();
					// Each entry is a key and a value joined by a quote, colon and quote, for
					// example code":"abc123.
					list.add("code\":\""+code);
					list.add("client_id\":\""+clientId);
			        String jsonstr = BeldelinUtil.listToJson(list);
			        Beldelin.thirdPartyLogin(context, jsonstr, "kkkwan", isDebug, new Beldelin.RegistListener(){
						@Override
						public void onComplete(int resultCode, String resultMsg,
								BeldelinEntity entity) {
							// Tokens are saved only when Beldelin left third-party data in its
							// static field. If that data fails to parse, the error is printed and
							// the outcome is still forwarded below.
							if(Beldelin.THIRD_PARTY_INFO_DATA!=null){
								try {
									JSONObject json = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
									String uid = json.getString("sid");
									String acc = json.getString("access_token");
									String ref = json.getString("refresh_token");
									pref.edit().putString("uid", uid).putString("access_token", acc).putString("refresh_token", ref).commit();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// The caller's listener gets the thirdPartyLogin outcome unchanged,
							// whatever its resultCode.
							registListener.onComplete(resultCode, resultMsg, entity);
						}});
				}catch (JSONException e1) {
					// A malformed kkkwan result never reaches thirdPartyLogin; the caller gets
					// code -101, a fixed message and a null entity.
					registListener.onComplete(-101, "\u767b\u5f55\u9519\u8bef", null);
				}
			}
		});
	}

	public static void pay(final Context context, String version, String money,
			String fromId, String orderid, String content, String userid,
			String roleid, String mall, String url, float rate) {
		AppConnect.getInstance().showPay((Activity) context, version,money,fromId,orderid,content,userid,roleid,mall,url,rate, new PayCallbackListener(){
			@Override
			public void callback(String result) {
				 // The result must be a numeric string, or Integer.parseInt throws inside the
				 // callback. Only codes 2 and 3 act: they show a fixed message and, if a purchase
				 // dialog listener is set, pass it the same code; 0, 1, 4 and any other code are
				 // ignored.
				 switch(Integer.parseInt(result)){
				 case 0:
					 break;
				 case 1:
					break;
				 case 2:
				 case 3:
					 BeldelinToastUtil.showMessage(context, "\u4ee4\u724c\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u5237\u65b0\u767b\u9646");
					 if(Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER!=null)
						 Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(Integer.parseInt(result), "\u4ee4\u724c\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u5237\u65b0\u767b\u9646");
					 break;
				 case 4:
					 break;
				 default:
						 break;
				 }
			}});
	}

	/**
	 * Before any login, or after exit, fromid, uid and token reach AppConnect as empty strings.
	 */
	public static void showAccount(Context context, AccountCallbackListener accountCallbackListener) {
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		String fromId = pref.getString("fromid", "");
		String uid = pref.getString("uid", "");
		String token = pref.getString("access_token", "");
		AppConnect.getInstance().showAccount((Activity) context, fromId, uid, token, accountCallbackListener);
	}
}
