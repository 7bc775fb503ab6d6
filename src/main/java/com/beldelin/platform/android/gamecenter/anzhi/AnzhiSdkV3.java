/*
 * Wraps the Anzhi user center singleton for login and payment. init stores the CP credentials and
 * the official-login flag, and must run first, because the later calls read both back. login and
 * pay each replace the singleton's general and back-key callbacks, so only the latest call's
 * handlers are active. A successful Anzhi login is exchanged through Beldelin.thirdPartyLogin.
 * When official login is enabled, an extra callback logs the user into Beldelin, binds the account
 * at Anzhi over HTTP, and returns the Anzhi sid.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.content.Context;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.inter.OfficialLoginCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AnzhiSdkV3 {

	private static final String TAG = AnzhiSdkV3.class.getName();
	/** The Anzhi user API's binding of a game account to an Anzhi user. */
	public static String USER_BIND_URL = "http://user.anzhi.com/web/api/sdk/1/user-create-bind";
	/**
	 * Payment request number, incremented before each pay call.
	 */
	private static int which = 0;
	/**
	 * Set by init. setOfficialCallback reads it to decide whether to register the official-login
	 * callback.
	 */
	private static boolean openOfficialLogin = false;

	/**
	 * cpID is stored as the CPInfo app key and appKey as its secret. setOfficialCallback later
	 * reads both back to build and encrypt the bind token.
	 */
	public static void init(Context context,String cpID,String appKey,String gameName,boolean theOpenOfficialLogin){
		openOfficialLogin = theOpenOfficialLogin;
		CPInfo cpInfo = new CPInfo();
		cpInfo.setAppKey(cpID);/**分配*/
		cpInfo.setSecret(appKey);/**分配*/
		cpInfo.setChannel("AnZhi");/**安智: AnZhi*/
		cpInfo.setGameName(gameName);/**填写游戏名称*/
		cpInfo.setOpenOfficialLogin(theOpenOfficialLogin);/**true接入官方平台免登录服务，false不接入官方平台免登录服务*/
		AnzhiUserCenter.getInstance().setCPInfo(cpInfo);
	}

	/**
	 * Results are reported to the listener with these codes: -101 for a non-200 login, -102 for
	 * unparseable results, and -103 for backing out of the Login screen. Code 200 goes on to
	 * thirdPartyLogin under the channel "anzhi".
	 */
	public static void login(final Context context,final boolean isDebug, final Beldelin.RegistListener listener) {
		AnzhiUserCenter.getInstance().setCallback(new AnzhiCallback() {
			@Override
			public void onCallback(CPInfo cpInfo, String results) {
				BeldelinUtil.logd(TAG,results);
				try {
					JSONObject json = BeldelinUtil.parseJson(results);
					String callbackKey = json.optString("callback_key");
					// Callbacks with any other key are ignored, and the listener is not called for
					// them.
					if("key_login".equals(callbackKey)){
						int code = json.optInt("code");
						String sid = json.optString("sid");
						String code_desc = json.optString("code_desc");
						String login_name = json.optString("login_name");
						if(code == 200){
							List<String> fields = new ArrayList<String>();
							// Each entry is a pre-quoted key/value fragment, e.g. appid":"<app
							// key>, and the list is handed to listToJson.
							fields.add("appid\":\""+cpInfo.getAppKey());
							fields.add("uid\":\""+login_name);
							fields.add("token\":\""+sid);
							String jsonStr = BeldelinUtil.listToJson(fields);
							Beldelin.thirdPartyLogin(context, jsonStr, "anzhi", isDebug, listener);
						}else{
							listener.onComplete(-101, "["+code_desc+"][登录失败]", null);
						}
					}
				} catch (JSONException e) {
					listener.onComplete(-102, "登录失败", null);
					e.printStackTrace();
				}
			}
		});
		AnzhiUserCenter.getInstance().setKeybackCall(new KeybackCall() {
			@Override
			public void KeybackCall(String results) {
				if(results.equals("Login")){
					listener.onComplete(-103, "取消登录", null);
				}
			}
		});
		// Registered before login starts, and only when init enabled official login.
		setOfficialCallback(context,listener);
		AnzhiUserCenter.getInstance().login(context, isDebug);
	}
	
	/**
	 * For key_pay, the SDK's code_desc is toasted whether or not the code is 200. The back key on
	 * the gamePay screen toasts a cancel message instead.
	 */
	public static void pay(final Context context,float money,String productId,String productName){
		AnzhiUserCenter.getInstance().setCallback(new AnzhiCallback() {
			@Override
			public void onCallback(CPInfo cpInfo, String results) {
				BeldelinUtil.logd(TAG,results);
				try {
					JSONObject json = BeldelinUtil.parseJson(results);
					String callbackKey = json.optString("callback_key");
					if("key_pay".equals(callbackKey)){
						int code = json.optInt("code");
						String code_desc = json.optString("code_desc");
						if(code == 200){
							BeldelinToastUtil.showMessage(context, code_desc);
						}else{
							BeldelinToastUtil.showMessage(context, code_desc);
						}
					}
				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(context, "网络错误");
					e.printStackTrace();
				}
				// Runs after every callback, including other keys and parse failures.
				Beldelin.purchaseClose("anzhi onPaymentCompleted");
			}
		});
		AnzhiUserCenter.getInstance().setKeybackCall(new KeybackCall() {
			@Override
			public void KeybackCall(String results) {
				if(results.equals("gamePay")){
					BeldelinToastUtil.showMessage(context, "取消支付");
					Beldelin.purchaseClose("anzhi onPaymentCompleted");
				}
			}
		});
		
		which ++;
		AnzhiUserCenter.getInstance().pay(context, which, money, productId, productName);
	}

	private static void setOfficialCallback(final Context context, final Beldelin.RegistListener listener){
		// Official login stays off unless init enabled it.
		if(!openOfficialLogin) return;
		AnzhiUserCenter.getInstance().setOfficialCallback(new OfficialLoginCallback() {
			@Override
			public String login(String uname, String password) {
				// Logs in to Beldelin, binds the user at Anzhi and returns the Anzhi sid (null on failure)
				String sid = null;
				// The entity is stored globally even when login fails, because
				// onOfficialLoginResult later reports its code and message.
				BeldelinEntity entity = Beldelin.login(context, uname, password);
				int code = entity.getRetCode();
				Beldelin.BELDELIN_USER_ENTITY = entity;
				if(code == 0){
					// For user id 42 named bob this yields {"id":42,"loginname":"bob"}.
					String gameUser  = "{\"id\":"+entity.getUserId()+",\"loginname\":\""+entity.getUname()+"\"}";
					// A 17-digit timestamp down to milliseconds. The same value goes into both the
					// head and the msg part of the token.
					String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
					String appKey = AnzhiUserCenter.getInstance().getCPInfo().getAppKey();
					String secret = AnzhiUserCenter.getInstance().getCPInfo().getSecret();
					String token = "{'head':{'appkey':'"+appKey+"','version':'1.0','time':'"+time+"'},'body':{'msg':{'gameUser':'"+gameUser+"','time':'"+time+"'},'ext':{}}}";
					// The token is encrypted with the CP secret and sent as the POST body, with
					// the app key also sent as a header.
					String _TOKEN_ = Des3Util.encrypt(token,secret);
					HttpClient client = new DefaultHttpClient();
					try {
						HttpPost request = new HttpPost(USER_BIND_URL);
						request.addHeader("appKey", appKey);
						request.setEntity(new StringEntity(_TOKEN_));
						HttpResponse response = client.execute(request);
						HttpEntity entry = response.getEntity();
						String responseStr = EntityUtils.toString(entry);
						BeldelinUtil.logd(TAG,responseStr);							
						JSONObject json = BeldelinUtil.parseJson(responseStr);
						// A response is accepted only when sc is 200. Its msg is then decrypted
						// with the same secret to read the sid.
						boolean success = json.optInt("sc") == 200;
						if(success){
							String source = Des3Util.decrypt(json.optString("msg"),secret);
							JSONObject msgJson = BeldelinUtil.parseJson(source);
							BeldelinUtil.logd(TAG,msgJson.toString());
							sid = msgJson.optString("sid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Shutting down in finally releases the client's connections whether the
						// request succeeded or threw.
						client.getConnectionManager().shutdown();
					}
				}
				// Stays null when the Beldelin login failed, the request threw, or sc was not 200.
				return sid;
			}
			@Override
			public void onOfficialLoginResult(String results) {
				BeldelinUtil.logd(TAG,"openOfficialLogin:"+results);
				try {
					JSONObject json = BeldelinUtil.parseJson(results);
					String callbackKey = json.optString("callback_key");
					if("key_login".equals(callbackKey)){
						int code = json.optInt("code");
						if(code == 200){
							listener.onComplete(Beldelin.BELDELIN_USER_ENTITY.getRetCode(), Beldelin.BELDELIN_USER_ENTITY.getRetMsg(), Beldelin.BELDELIN_USER_ENTITY);
						}
					}
				} catch (JSONException e) {
					listener.onComplete(-102, "登录失败", null);
					e.printStackTrace();
				}
			}
		});
	}
}
