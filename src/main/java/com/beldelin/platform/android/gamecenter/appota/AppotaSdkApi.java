/*
 * Wraps the Appota SDK as one shared singleton for a single Activity. Call init first: it binds
 * the Activity, both SDK objects and the two cached tokens that every other method reads. Login
 * runs through login, then getTopupRequestToken or getUserInfo; loginResult trades the
 * request_token extra for an access token, stores it with setAccessToken and continues into
 * getUserInfo, which finishes with Beldelin.thirdPartyLogin. Purchase and top-up methods check a
 * cached token and hand off to the SDK, and checkInAppResult and checkTopupResult verify the
 * transaction afterwards. Each outcome goes to the AppotaHandler, closes the shared pDialog and
 * finishes the Activity if it is an AppotaActivity.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.appota.asdk.core.AppotaFactory;
import com.appota.asdk.core.AppotaSDK;
import com.appota.asdk.core.SMSClickListener;
import com.appota.asdk.handler.BuyItemHandler;
import com.appota.asdk.handler.CheckItemBoughtHandler;
import com.appota.asdk.handler.GetAccessTokenHandler;
import com.appota.asdk.handler.GetBoughtItemListHandler;
import com.appota.asdk.handler.GetItemListHandler;
import com.appota.asdk.handler.TransactionStatusHandler;
import com.appota.asdk.handler.UserInfoHandler;
import com.appota.asdk.model.AppotaAccessToken;
import com.appota.asdk.model.SMSOption;
import com.appota.asdk.model.SMSPayment;
import com.appota.asdk.model.TransactionResult;
import com.appota.asdk.model.User;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file AppotaSdkApi.java
 * @brief 在Android 引用 Appota SDK 後 再次封裝SDK中的綁定的功能
 * 
 * 每個功能都沒有重查是否登入及重取有效的access token
 */
public class AppotaSdkApi {
	private static final String TAG = AppotaSdkApi.class.getName();

	/** The Appota payment API's check of an in-app transaction. */
	public static String INAPP_URL = "https://api.appota.com/payment/inapp";
	
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile AppotaSdkApi defaultInstance;
	
	private AppotaFactory appotaFactory;
	private AppotaSDK appota;
	/**
	 * Set only by init. Every toast, dialog, preferences read, package-manager lookup and finish()
	 * goes through this Activity.
	 */
	Activity context;
	/**
	 * One slot shared by every flow. Showing a new dialog overwrites the reference, and
	 * closeProgressDialog then dismisses only the newest one.
	 */
	private ProgressDialog pDialog;

	/**
	 * Stays null until setAppotaHandler is called or getAppotaHandler builds the default toast
	 * handler.
	 */
	private AppotaHandler appotaHandler;
	
	/**
	 * User token, read from preferences in init and replaced by setAccessToken. An empty string
	 * means no token was stored or the stored one had expired when init ran.
	 */
	private String accessToken;
	/**
	 * Holds the api_key (or api_key_test) meta-data value taken from the manifest in init, not a
	 * token obtained by login.
	 */
	private String inAppAccessToken;
	
	/**
	 * 購買商品
	 * 
	 * @param itemId - item ID , 對應到item list的id
	 * @param amount - the item amount you want to purchase (for each users purchase more than one items)
	 * @param quantity - the item quantity you want to purchase (for each users purchase more than one items)
	 * @param buyItemHandler - buyItemHandler listens to buy item results
	 * 
	 */
	public void buyItem(String itemId, int amount, int quantity, BuyItemHandler buyItemHandler){		
		// Checks only the cached field. An empty token is reported with a toast and never
		// refreshed here, and the handler is not called in that case.
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			appotaFactory.buyItem(accessToken, itemId, amount, quantity, buyItemHandler);
		}
	}

	/**
	 * 商品購買成功資訊
	 * 
	 */
	public void checkInAppResult(int requestCode, int resultCode, Intent data) {		
		// The caller puts the transaction id under trans_success; inAppSMS builds such an intent
		// from the SMS payment.
		String inappID = data.getStringExtra("trans_success");
		BeldelinUtil.logd(TAG, "inappID:" + inappID);
		// The dialog is shown on the calling thread before the background task starts. The task
		// closes it once the result has been reported.
		pDialog = ProgressDialog.show(context, "", "Loading ...");
		// The in-app token travels in the query string, and inapp_id goes in the POST body.
		final String url = INAPP_URL + "?access_token=" + inAppAccessToken;
		final Bundle parameters = new Bundle();
		parameters.putString("inapp_id", inappID);
		
		(new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					String value = BeldelinUtil.openUrl(url, "POST", parameters, "");
					BeldelinUtil.logd(TAG, "response:" + value);
					JSONObject json = new JSONObject(value);
					// The response must contain error_code and message. If either is missing, a
					// JSONException is thrown and reported as -3.
					int error_code = json.getInt("error_code");
					String message = json.getString("message");
					String data = "";
					// data is optional and stays an empty string when the response leaves it out.
					if(json.has("data")){
						data = json.getString("data");
					}
					// This runs inside doInBackground, so the handler's onComplete is called on
					// the AsyncTask worker thread, not on the UI thread.
					getAppotaHandler().onComplete(error_code, message, data);
				} catch (MalformedURLException e) {
					BeldelinUtil.logd(TAG, "CHECK_INAPP_TRANSACTION:MalformedURLException");
					getAppotaHandler().onComplete(-2, "Network Error.Please try again later.", "");
				} catch (IOException e) {
					BeldelinUtil.logd(TAG, "CHECK_INAPP_TRANSACTION:IOException");
					getAppotaHandler().onComplete(-1, "Network Error.Please try again later.", "");
				} catch (JSONException e) {
					BeldelinUtil.logd(TAG, "CHECK_INAPP_TRANSACTION:JSONException");
					getAppotaHandler().onComplete(-3, "Transaction is not success.Please try again later.", "");
				}
				// Reached after each caught exception and after a normal response, so the dialog
				// closes once the handler has been told.
				closeProgressDialog();
				// The class must be exactly AppotaActivity, so a subclass is never finished. The
				// isFinishing check avoids calling finish twice.
				if (context.getClass().equals(AppotaActivity.class) && !context.isFinishing()) {
					context.finish();
				}
				return null;
			}
		}).execute();
	}

	/**
	 * 充值成功資訊
	 * 
	 */
	public void checkTopupResult(int requestCode, int resultCode, Intent data) {
		String topupID = data.getStringExtra("trans_success");
		BeldelinUtil.logd(TAG, "topupID:" + topupID);
		pDialog = ProgressDialog.show(context, "", "Loading ...");
		// Unlike the in-app check, this uses the SDK call and the user's access token. The final
		// false argument is passed to the SDK unchanged.
		appota.checkTopupTransaction(accessToken, topupID, false, new TransactionStatusHandler() {
			@Override
			public void onTransactionError(int errorCode) {
				closeProgressDialog();
				// Failure always reports -501 with null data. The SDK's own error code only
				// reaches the log.
				getAppotaHandler().onComplete(-501, "Transaction Error.", null);
				BeldelinUtil.logd(TAG, "Error:" + errorCode);
				if (context.getClass().equals(AppotaActivity.class) && !context.isFinishing()) {
					context.finish();
				}
			}

			public void onTransactionSuccess(TransactionResult transactionResult) {
				closeProgressDialog();
				// Success reports code 0 and passes the TransactionResult object as data.
				getAppotaHandler().onComplete(0, "Success", transactionResult);
				BeldelinUtil.logd(TAG, "Amount:" + transactionResult.getAmount());
				if (context.getClass().equals(AppotaActivity.class) && !context.isFinishing()) {
					context.finish();
				}
			}
		});
	}

	/**
	 * 關閉等待視窗
	 * 
	 */
	public void closeProgressDialog() {
		// Dismisses only a dialog that is still showing and then clears the slot, so repeated
		// calls do nothing. Exceptions from dismiss, for example after the window is gone, are
		// swallowed.
		try {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 取得access token
	 * 
	 * @return 成功時:回傳access token from shared preferences 失敗時:回傳"" 
	 */
	public String getAccessToken() {
		// Reads the two keys that setAccessToken writes. A missing token gives an empty string and
		// skips the expiry check.
		String token = PreferenceManager.getDefaultSharedPreferences(context).getString("AppotaAccessToken", "");
		String expires = PreferenceManager.getDefaultSharedPreferences(context).getString("AppotaAccessTokenExpiresIn", "");

		if(!token.equals("")){
			// isExpired treats a missing, short or unparsable expiry as expired. Such a token
			// therefore also triggers a refresh.
			if(isExpired(expires)){
				try {
					ApplicationInfo app = context.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
					Bundle bundle = app.metaData;
					// client_key and client_secret come from the application meta-data in the
					// manifest.
					String client_key = bundle.getString("client_key");
					String client_secret = bundle.getString("client_secret");
					// The refresh is asynchronous. On success the callback calls setAccessToken,
					// which updates both the field and preferences. A failure is only logged.
					appotaFactory.refreshToken(token, client_key, client_secret, new GetAccessTokenHandler() {
						@Override
						public void onGetAccessTokenSuccess(AppotaAccessToken appotaAccessToken) {
							setAccessToken(appotaAccessToken.getAccessToken(), appotaAccessToken.getExpiresIn());
						}

						@Override
						public void onGetAccessTokenError(int errorCode) {
							BeldelinUtil.logd(TAG, "Failed to GetAccessToken: " + errorCode);
						}
					});
				} catch (PackageManager.NameNotFoundException e) {
					BeldelinUtil.logd(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
				} catch (NullPointerException e) {
					BeldelinUtil.logd(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
				}
				// An expired token always returns an empty string, even if the refresh later
				// succeeds. Callers see the new token only after the callback has stored it.
				token = "";
			}
		}
		return token;
	}
	
	/**
	 * get the AppotaHandler which listens to login event
	 * 
	 * @return
	 */
	public AppotaHandler getAppotaHandler() {
		// Built lazily. The default handler shows the message as a toast and ignores the code and
		// the data.
		if(appotaHandler == null){
			appotaHandler = new AppotaHandler() {
				@Override
				public void onComplete(int errCode, String message, Object data) {
					BeldelinToastUtil.showMessage(context, message);
				}
			};
		}
		return appotaHandler;
	}

	/**
	 * 取得已累積的紀錄
	 * 
	 * @param page where data will starts the starting index of available data you want to retrieve
	 * @param pageSize the maximum amount of items that you will want to retrieve
	 * @param languageCode the code pattern of language
	 * @param getBoughtItemListHandler getBoughtItemListHandler listens to retrieve bought item list results
	 * 
	 */
	public void getBoughtItemList(int page, int pageSize, String languageCode, GetBoughtItemListHandler getBoughtItemListHandler){
		// Same cached-token guard as buyItem. page, pageSize and languageCode are passed to the
		// SDK unchanged.
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			appotaFactory.getBoughtItemList(accessToken, page, pageSize, languageCode, getBoughtItemListHandler);
		}
	}
	
	/**
	 * 取得Inappaccess token
	 * 
	 * @return 成功時:回傳meta-data中的api_key(除錯模式為api_key_test) 失敗時:回傳"" 
	 */
	public String getInAppAccessToken() {
		String clientSecret = null; 
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			// Beldelin.DEBUG_MODE selects the test key. The same flag also picks the android_test
			// platform in the in-app methods.
			if(Beldelin.DEBUG_MODE){
				clientSecret = bundle.getString("api_key_test");
			}else{
				clientSecret = bundle.getString("api_key");
			}
		} catch (PackageManager.NameNotFoundException e) {
			BeldelinUtil.logd(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			BeldelinUtil.logd(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		
		// A missing key, missing meta-data or a lookup failure all give an empty string, which the
		// in-app guards treat as no token.
		if (clientSecret==null) {
			return new String("");
		}else{
			return clientSecret;
		}
	}

	/**
	 * 取得商品清單
	 * 
	 * @param page where data will starts the starting index of available data you want to retrieve
	 * @param pageSize the maximum amount of items that you will want to retrieve
	 * @param languageCode the code pattern of language
	 * @param getItemListHandler getItemListHandler listens to retrieve bought item list results
	 * 
	 */
	public void getItemList(int page, int pageSize, String languageCode, GetItemListHandler getItemListHandler){		
		// Same cached-token guard as buyItem.
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			appotaFactory.getItemList(accessToken, page, pageSize, languageCode, getItemListHandler);
		}
	}
	
	/**
	 * 取得使用者資訊
	 * 
	 */
	public void getUserInfo(final String internal_appid, final String accessToken) {
		// The accessToken parameter shadows the field. login passes the cached field, while
		// loginResult passes the freshly issued token before the field could be read again.
		pDialog = ProgressDialog.show(context, "", "Loading ...");
		appotaFactory.getUserInfo(accessToken, new UserInfoHandler() {
			@Override
			public void onGetUserInfoError(int errorCode) {
				closeProgressDialog();
				// Every user-info failure reports -101 with null data. The SDK code is only
				// logged.
				getAppotaHandler().onComplete(-101, "Get user info error.", null);
				BeldelinUtil.logd(TAG, "onGetUserInfoError:" + errorCode);
				if (context.getClass().equals(AppotaActivity.class) && !context.isFinishing()) {
					context.finish();
				}
			}

			@Override
			public void onGetUserInfoSuccess(User user) {
				// Each entry holds a key, the quote-colon-quote separator and a value, for
				// BeldelinUtil.listToJson to assemble into argStr. uid is taken from the Appota
				// user name.
				List<String> argsList = new ArrayList<String>();
				argsList.add("appid\":\"" + internal_appid);
				argsList.add("token\":\"" + accessToken);
				argsList.add("uid\":\"" + user.getUserName());
				String argStr = BeldelinUtil.listToJson(argsList);
				// Logs in to the Beldelin platform as provider appota. Its code, message and
				// entity are forwarded unchanged to the AppotaHandler.
				Beldelin.thirdPartyLogin(context, argStr, "appota", Beldelin.DEBUG_MODE,
						new Beldelin.RegistListener() {
							@Override
							public void onComplete(int code, String message,
									BeldelinEntity data) {
								closeProgressDialog();
								getAppotaHandler().onComplete(code, message, data);
								if (context.getClass().equals(
										AppotaActivity.class)
										&& !context.isFinishing()) {
									context.finish();
								}
							}
						});
			}
		});
	}

	/**
	 * 利用網路銀行來購物
	 * 
     * Access token house user information and user's billing
	 * @param itemId - item ID , 對應到item list的id
	 * @param data - user id
	 * 
	 */
	public void inAppBank(String itemId, String data) {
		// In-app purchases are gated on the meta-data key, not on the user's login token.
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			String platform;
			if(Beldelin.DEBUG_MODE){
				platform = "android_test";
			}else{
				platform = "android";
			}
			// bankInApp takes data before itemId, while cardInApp and paypalInApp take itemId
			// before data, so the argument orders differ.
			appota.bankInApp(context, inAppAccessToken, platform, data, itemId);
		}
	}

	/**
	 * 利用點數卡來購物
	 * 
	 * @param itemId - item ID , 對應到item list的id
	 * @param data - user id
	 * 
	 */
	public void inAppCard(String itemId, String data) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			String platform;
			if(Beldelin.DEBUG_MODE){
				platform = "android_test";
			}else{
				platform = "android";
			}
			// Same platform choice as inAppBank, with the SDK's card argument order.
			appota.cardInApp(context, inAppAccessToken, itemId, platform, data);
		}
	}

	/**
	 * 利用paypal來購物
	 * Access token house user information and user's billing
	 * 
	 * @param itemId - item ID , 對應到item list的id
	 * @param data - user id
	 * 
	 */
	public void inAppPaypal(String itemId, String data) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			String platform;
			if(Beldelin.DEBUG_MODE){
				platform = "android_test";
			}else{
				platform = "android";
			}
			// Same platform choice as inAppBank, with the SDK's card argument order.
			appota.paypalInApp(context, inAppAccessToken, itemId, platform, data);
		}
	}

	/**
	 * 利用簡訊來購物
	 * 直接開啟簡訊
	 * 
	 * @param itemId - item ID , 對應到item list的id
	 * @param data - user id
	 * 
	 */
	public void inAppSMS(String itemId, String data) {
		if (inAppAccessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			String platform;
			if(Beldelin.DEBUG_MODE){
				platform = "android_test";
			}else{
				platform = "android";
			}
			// When the user picks an SMS option, the system SMS composer opens with that option's
			// number and syntax. The transaction is then checked straight away, without waiting
			// for the message to be sent.
			appota.smsInApp(context, inAppAccessToken, itemId, platform, data, false, new SMSClickListener() {
				@Override
				public void onSMSClick(SMSPayment smsPayment, int position) {
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					// position indexes the payment's getSmsOptions list, so the number and the
					// syntax come from the same option.
					sendIntent.putExtra("address", ((SMSOption) smsPayment.getSmsOptions().get(position)).getSendNumber());
					sendIntent.putExtra("sms_body", ((SMSOption) smsPayment.getSmsOptions().get(position)).getSyntax());
					sendIntent.setType("vnd.android-dir/mms-sms");
					context.startActivity(sendIntent);

					Intent data = new Intent();
					data.putExtra("trans_success", smsPayment.getTransactionID());
					// requestCode 98 and RESULT_OK are placeholders. checkInAppResult reads only
					// the intent.
					checkInAppResult(98, Activity.RESULT_OK, data);
				}
			});
		}
	}
	
	/**
	 * SDK好的時候呼叫
	 * 
	 * @param Activity
	 * 
	 * @return 回傳AppotaSdkApi
	 */
	public AppotaSdkApi init(Activity context){
		// The context must be stored first, because getAccessToken and getInAppAccessToken read
		// preferences and the package manager through it.
		this.context = context;
		this.appota = AppotaSDK.getInstance().init(context);
		this.appotaFactory = AppotaFactory.getInstance().init(context);
		this.accessToken = getAccessToken();
		this.inAppAccessToken = getInAppAccessToken();
		// Returns this, so callers can chain getInstance().init(activity).
		return this;
	}
	
	/**
	 * 個別require是否購買
	 * 
	 * @param item ID , 對應到item list的id
	 * @param checkItemBoughtHandler checkItemBoughtHandler listens to results
	 * 
	 */
	public void isItemBought(String itemId, CheckItemBoughtHandler checkItemBoughtHandler){
		// Same cached-token guard as buyItem.
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			appotaFactory.isItemBought(accessToken, itemId, checkItemBoughtHandler);			
		}
	}

	/**
	 * 登入: 有有效token且非autoLogin時直接取使用者資訊, 否則向Appota取request token
	 * 
     *
	 *@param internal_appid
	 *@param autoLogin	
	 */
	public void login(final String internal_appid, boolean autoLogin){
		// getAccessToken is called again here, which may start a refresh, but getUserInfo receives
		// the cached field. With autoLogin set, a new request token is always requested.
		if (!getAccessToken().equals("") && !autoLogin) {
			getUserInfo(internal_appid, accessToken);
		}else{
			List<String> scope = new ArrayList<String>();
			scope.add("user.payment");
			scope.add("user.info");
			scope.add("user.email");
			scope.add("user.charge");
			// Asks for the four listed scopes with the given redirect URI. loginResult expects the
			// resulting intent to carry a request_token extra.
			appota.getTopupRequestToken("appotasdkapi://myapphost", scope, "en");
		}
	}

	/**
	 * 登入成功資訊
	 *
	 * @param data
	 */
	public void loginResult(Intent data, final String internal_appid) {
		// Exchanges the request token for an access token. The dialog shown here covers only this
		// exchange.
		String request_token = data.getStringExtra("request_token");
		pDialog = ProgressDialog.show(context, "", "Loading ...");
		appota.getTopupAccessToken(request_token, "en", new GetAccessTokenHandler() {
			@Override
			public void onGetAccessTokenError(int errorCode) {
				closeProgressDialog();
				getAppotaHandler().onComplete(-101, "Login fail", null);
				BeldelinUtil.logd(TAG, "onGetAccessTokenErroe:" + errorCode);
				if (context.getClass().equals(AppotaActivity.class) && !context.isFinishing()) {
					context.finish();
				}
			}

			@Override
			public void onGetAccessTokenSuccess(AppotaAccessToken appotaAccessToken) {
				// The dialog is closed before getUserInfo shows its own, so only one dialog is
				// ever tracked.
				closeProgressDialog();
				setAccessToken(appotaAccessToken.getAccessToken(), appotaAccessToken.getExpiresIn());
				getUserInfo(internal_appid, appotaAccessToken.getAccessToken());
			}
		});
	}
	
	/**
	 * 儲存access token
	 * 
	 * @param accessToken	新的accessToken
	 * @param expiresIn		過期時間
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		// Updates the field first, then commits each preference synchronously. expiresIn must
		// follow isExpired's format, or the next getAccessToken treats the token as expired.
		this.accessToken = accessToken;
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AppotaAccessToken", accessToken).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AppotaAccessTokenExpiresIn", expiresIn).commit();
	}
	
	/**
	 * @param appotaHandler
	 */
	public void setAppotaHandler(AppotaHandler appotaHandler) {
		this.appotaHandler = appotaHandler;
	}

	/**
	 * 
	 * 
	 * @param inAppAccessToken	儲存已完成之accessToken
	 * @param expiresIn		有效日期
	 */
	public void setInAppAccessToken(String inAppAccessToken, String expiresIn) {
		// Writes under keys separate from the user token, so the two tokens never overwrite each
		// other.
		this.inAppAccessToken = inAppAccessToken;
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AppotaInAppAccessToken", inAppAccessToken).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AppotaInAppAccessTokenExpiresIn", expiresIn).commit();
	}

	/**
	 * Access token house user information and user's billing
	 * 
	 * @param topupID - 新增到網站充值的id碼
	 * 
	 */
	public void topupBank(String topupID) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			// Top-up flows all use the user access token and share the same empty-token guard.
			appota.bankTopup(context,accessToken,topupID);
		}
	}

	/**
	 * 點數卡充值
	 * 
	 * @param topupID - 充值的id碼
	 * 
	 */
	public void topupCard(String topupID) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			// Same guard as topupBank. The SDK takes the Activity, the token and topupID.
			appota.cardTopup(context,accessToken,topupID);
		}
	}

	/**
	 * Access token house user information and user's billing
	 * 
	 * @param topupID - 選取paypal充值的id碼
	 * 
	 */
	public void topupPaypal(String topupID) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			// Same guard as topupBank. The SDK takes the Activity, the token and topupID.
			appota.paypalTopup(context,accessToken,topupID);
		}
	}

	/**
	 * 直接開啟執行簡訊充值
	 * 
     *
	 * @param topupID 未使用
	 */
	public void topupSMS(String topupID) {
		if (accessToken.equals("")) {
			BeldelinToastUtil.showMessage(context, "Token error.Please try again");
		}else{
			// The SDK lists the SMS options, and picking one opens the prefilled composer and then
			// checks the top-up straight away. The true flag is passed to the SDK unchanged.
			appota.smsTopup(context, accessToken, true, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View v, int position, long id) {

					// The option is read from the adapter at the tapped position, not from a list
					// held here.
					SMSOption sms = (SMSOption) av.getItemAtPosition(position);

					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.putExtra("address", sms.getSendNumber());
					sendIntent.putExtra("sms_body", sms.getSyntax());
					sendIntent.setType("vnd.android-dir/mms-sms");
					context.startActivity(sendIntent);

					Intent data = new Intent();
					data.putExtra("trans_success", sms.getTransactionId());
					// requestCode 99 is a placeholder. checkTopupResult reads only the
					// trans_success extra.
					checkTopupResult(99, Activity.RESULT_OK, data);
				}
			});
		}
	}

	/**
	 * 檢查token是否失效
	 *
	 * @param token 過期時間字串 (yyyy-MM-dd HH:mm:ss 加時區)
	 *            
	 * @return token狀態
	 * 			是 = 失效
	 * 			否 = 有效
	 */
	private static boolean isExpired(String token) {
		// The expected form is yyyy-MM-dd HH:mm:ss (19 characters), one separator at index 19,
		// then a zone ID from index 20. A length below 22 leaves fewer than two zone characters
		// and counts as expired.
		if ((token == null) || (token.length() < 22)) {
			return true;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// TimeZone.getTimeZone falls back to GMT for an unknown ID, so a bad zone shifts the
			// expiry time rather than failing.
			f.setTimeZone(TimeZone.getTimeZone(token.substring(20)));
			Date date = f.parse(token.substring(0, 19));
			Date now = new Date();
			// The comparison is strict, so an expiry equal to the current millisecond already
			// counts as expired. Any parse error also returns true.
			if (now.getTime() < date.getTime()) {
				return false;
			}
		} catch (Exception localException) {
			return true;
		}
		return true;
	}

	/**
	 * get singleton instance
	 * 
	 * @return AppotaSdkApi defaultInstance
	 */
	public static AppotaSdkApi getInstance(){
		// Double-checked locking: the lock is taken only while the instance is still null. It
		// synchronizes on AppotaSDK.class, not on this class.
		if(defaultInstance == null){
			synchronized (AppotaSDK.class) {
				if(defaultInstance == null){
					defaultInstance = new AppotaSdkApi();
				}
			}
		}
		return defaultInstance;
	}
}
