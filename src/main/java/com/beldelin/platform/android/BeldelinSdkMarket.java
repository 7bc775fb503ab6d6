/*
 * Wraps many store SDKs behind one set of static methods, so game code calls a single class
 * instead of each wrapper. Init, login, logout, account screens, floating icons and other non-pay
 * calls go straight to the matching wrapper. Pay calls first get an order from Beldelin, keeping
 * the caller's arguments in final variables until that order's callback runs. Some methods cast
 * their Context to Activity, and the Lenovo account and login calls and the 91 score call post
 * their work with runOnUiThread. The 360 methods refresh the two public statics from
 * Beldelin.THIRD_PARTY_INFO_DATA before each SDK call, and the Kakao message methods turn string
 * user ids into Long before forwarding.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCLogLevel;

import com.baidu.game.adapter.BdGameCallbackListener;
import com.duoku.platform.DkProCallbackListener;
import com.jiubang.game2324.InitCallBack;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV3;
import com.beldelin.platform.android.gamecenter.appchina.AppChinaSdk;
import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;
import com.beldelin.platform.android.gamecenter.baidu.BaiduSdk;
import com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk;
import com.beldelin.platform.android.gamecenter.cmge.CmgeSdk;
import com.beldelin.platform.android.gamecenter.downjoy.DownjoySdk;
import com.beldelin.platform.android.gamecenter.duoku.DuoKuSdk;
import com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk;
import com.beldelin.platform.android.gamecenter.huawei.HuaweiSdk;
import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;
import com.beldelin.platform.android.gamecenter.kakao.KakaoSdk;
import com.beldelin.platform.android.gamecenter.keno.HwAdapter;
import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;
import com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk;
import com.beldelin.platform.android.gamecenter.lexun.LexunSdk;
import com.beldelin.platform.android.gamecenter.line.LineSdk;
import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;
import com.beldelin.platform.android.gamecenter.nd91.NdIncentiveWallSdk;
import com.beldelin.platform.android.gamecenter.nearme.NearMeSdk;
import com.beldelin.platform.android.gamecenter.qihoo.QihooSdk;
import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;
import com.beldelin.platform.android.gamecenter.uc.UCSdk;
import com.beldelin.platform.android.gamecenter.wdj.WdjSdk;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiApp;
import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;
import com.beldelin.platform.android.gamecenter.zme.ZmeSdk;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.gc.widget.NdToolBar;
import com.nd.incentive.NdCallbackListener;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for each store SDK. Pay methods share one sequence: store the caller's
 * partner order id, ask Beldelin.getOrder for an order under a channel name, and start the store
 * payment with Beldelin.ORDER_ID only when the callback code is 0. Any other code shows the returned
 * message and, in most pay methods, reports -14 with empty data to Beldelin.PAY_CALLBACK_LISTENER.
 * Beldelin.ORDER_ID, Beldelin.PAY_ORDER_EXT and the partner order id are shared statics. Each callback
 * reads them when it runs, so two purchases started before the first callback arrives work on the
 * same values.
 */
public class BeldelinSdkMarket {

	/**
	 * Starts empty. The 360 methods below overwrite it from the "sid" field of
	 * Beldelin.THIRD_PARTY_INFO_DATA just before each use.
	 */
	public static String _QIHOO_USER_ID = "";

	/**
	 * Written with _QIHOO_USER_ID, from the "access_token" field of the same parsed JSON, by the
	 * anti-addiction, purchase and real-name methods. It is public and static, so after any of
	 * those calls other code sees the last token parsed.
	 */
	public static String _QIHOO_ACCESS_TOKEN = "";
	
	private static final String TAG = BeldelinSdkMarket.class.getName();

	// ==Appota==
	public static void AppotaBankBuyTYM(Activity activity) {
		// Top-up entry point. It opens the Appota screen in "topupBank" mode with only the notice
		// URL. It requests no order, stores no partner order id and registers no handler, so the
		// screen gets no "orderId" extra, unlike AppotaBankPurchase.
		Intent intent = new Intent(activity, AppotaActivity.class);
		intent.putExtra("action", "topupBank");
		intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		activity.startActivity(intent);
	}

	/**
	 * The handler is registered and the screen opened only after getOrder succeeds, so the
	 * "orderId" extra is the Beldelin.ORDER_ID of this order. On failure only a toast is shown;
	 * neither the handler nor PAY_CALLBACK_LISTENER is called.
	 */
	public static void AppotaBankPurchase(final Activity activity, String partenersOrderId,
			final AppotaHandler handler) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		// The channel "appota" is used by all four Appota purchase methods here and by appota2Pay.
		// The channel name alone therefore does not tell bank, card, PayPal, SMS and Appota2
		// orders apart.
		Beldelin.getOrder("appota", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				// arg0 is the result code and arg1 the text shown to the user. Any value other
				// than 0, for example 1, stops here before the SDK is touched.
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(activity, arg1);
					return;
				}
				// init, the handler and startActivity all run inside the callback in this order.
				// The SDK instance is set up only once an order exists, and the handler is set
				// before the screen starts.
				AppotaSdkApi.getInstance().init(activity).setAppotaHandler(handler);
				Intent intent = new Intent(activity, AppotaActivity.class);
				intent.putExtra("action", "inAppBank");
				intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
				// Read from the shared static when the callback runs, not when AppotaBankPurchase
				// was called. This is the id Beldelin holds at the moment the order reply arrives.
				intent.putExtra("orderId", Beldelin.ORDER_ID);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Card top-up counterpart of AppotaBankBuyTYM with the "topupCard" action. It requests no
	 * order, registers no handler and stores no partner order id.
	 */
	public static void AppotaCardBuyTYM(Activity activity) {
		Intent intent = new Intent(activity, AppotaActivity.class);
		intent.putExtra("action", "topupCard");
		intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		activity.startActivity(intent);
	}

	/**
	 * Same flow as AppotaBankPurchase with the "inAppCard" action. A failed order only shows a
	 * toast.
	 */
	public static void AppotaCardPurchase(final Activity activity, String partenersOrderId,
			final AppotaHandler handler) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("appota", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(activity, arg1);
					return;
				}
				AppotaSdkApi.getInstance().init(activity).setAppotaHandler(handler);
				Intent intent = new Intent(activity, AppotaActivity.class);
				// Only this action string differs from the bank purchase. The notice URL, order id
				// and handler setup are the same.
				intent.putExtra("action", "inAppCard");
				intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
				intent.putExtra("orderId", Beldelin.ORDER_ID);
				activity.startActivity(intent);
			}
		});
	}

	public static void AppotaLogin(Activity activity, String appId, boolean isForce,
			AppotaHandler handler) {
		// Login uses the same AppotaActivity as the payment screens. The handler is set on the
		// instance from init before the activity starts, and no order or partner id is involved.
		AppotaSdkApi.getInstance().init(activity).setAppotaHandler(handler);
		Intent intent = new Intent(activity, AppotaActivity.class);
		intent.putExtra("action", "login");
		intent.putExtra("appId", appId);
		// isForce travels as a boolean extra next to appId. Both come from the caller unchanged.
		intent.putExtra("isForce", isForce);
		activity.startActivity(intent);
	}

	public static void AppotaPaypalBuyTYM(Activity activity, String partenersOrderId) {
		// This top-up method stores the partner order id, unlike the bank and card top-ups. It
		// still requests no order and sends no order id to the screen.
		Beldelin.setPartenersOrderId(partenersOrderId);
		Intent intent = new Intent(activity, AppotaActivity.class);
		intent.putExtra("action", "topupPaypal");
		intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
		activity.startActivity(intent);
	}

	/**
	 * Same flow as AppotaBankPurchase with the "inAppPaypal" action.
	 */
	public static void AppotaPaypalPurchase(final Activity activity, String partenersOrderId,
			final AppotaHandler handler) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("appota", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(activity, arg1);
					return;
				}
				AppotaSdkApi.getInstance().init(activity).setAppotaHandler(handler);
				Intent intent = new Intent(activity, AppotaActivity.class);
				intent.putExtra("action", "inAppPaypal");
				intent.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
				intent.putExtra("orderId", Beldelin.ORDER_ID);
				activity.startActivity(intent);
			}
		});
	}

	public static void AppotaSmsBuyTYM(Activity activity, AppotaHandler handler) {
		// SMS top-up calls AppotaSdkApi directly instead of opening AppotaActivity. init returns
		// the instance that both the handler setter and topupSMS are then called on.
		AppotaSdkApi api = AppotaSdkApi.getInstance().init(activity);
		api.setAppotaHandler(handler);
		api.topupSMS(Beldelin.APPOTA_PAYMENT_INTERFACE);
	}

	/**
	 * SMS purchase: after a successful order it pays through AppotaSdkApi with Beldelin.ORDER_ID. A
	 * failure only shows a toast.
	 */
	public static void AppotaSmsPurchase(final Activity activity, String partenersOrderId,
			final AppotaHandler handler) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("appota", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(activity, arg1);
					return;
				}
				// The same instance from init gets the handler and then inAppSMS. Both calls act
				// on one object, and the order id goes as the second argument after the notice
				// URL.
				AppotaSdkApi api = AppotaSdkApi.getInstance().init(activity);
				api.setAppotaHandler(handler);
				api.inAppSMS(Beldelin.APPOTA_PAYMENT_INTERFACE, Beldelin.ORDER_ID);
			}
		});
	}

	// ==Anzhi==
	public static void anzhiInit(Context context, String appId, String appKey,
			String packageId, boolean isDebug) {
		AnzhiSdkV3.init(context, appId, appKey, packageId, isDebug);
	}
	public static void anzhiLogin(Context context, boolean showDialog,
			Beldelin.RegistListener callback) {
		AnzhiSdkV3.login(context, showDialog, callback);
	}
	public static void anzhiPay(final Context context,
			final float price, final String chargeDesc, final String partenersOrderId) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		// The entry is plain "key:value" text, e.g. chargeDesc "Gold" gives chargeDesc:Gold.
		List<String> payExt = new ArrayList<String>();
		payExt.add("chargeDesc:" + chargeDesc);
		// Set before getOrder, so the extra text is in place while the order is requested. Pay
		// methods that never assign PAY_ORDER_EXT, such as baiduGamePay, leave behind whatever the
		// last assigning method stored.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(payExt);
		Beldelin.getOrder("anzhi", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// The Anzhi listener takes a code and four strings, all empty here, where most
					// other stores' listeners take a code and one string.
					Beldelin.PAY_CALLBACK_LISTENER.onAnzhiPayFinish(-14, "", "", "","");
					return;
				}
				// price and chargeDesc come from the final parameters captured by the callback.
				// Only the order id comes from Beldelin, and chargeDesc is sent both in
				// PAY_ORDER_EXT and here.
				AnzhiSdkV3.pay(context, price, Beldelin.ORDER_ID, chargeDesc);
			}
		});
		
	}
	/**
	 * Same as the other anzhiPay; the store's pay has no place for categoryId and cpOrderId.
	 */
	public static void anzhiPay(final Context context, final String categoryId, final String cpOrderId, final float price,
			final String chargeDesc, final String partenersOrderId) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		List<String> payExt = new ArrayList<String>();
		payExt.add("chargeDesc:" + chargeDesc);
		// Same single "chargeDesc:" entry as the shorter overload, so both overloads send
		// identical extra text for the same description.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(payExt);
		Beldelin.getOrder("anzhi", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					Beldelin.PAY_CALLBACK_LISTENER.onAnzhiPayFinish(-14, "", "", "","");
					return;
				}
				AnzhiSdkV3.pay(context, price, Beldelin.ORDER_ID, chargeDesc);
			}
		});
		
	}

	//==appchina==
	// 初始化
	public static void appChinaInit(Context context, boolean showYYHAccountCenter, String prefix, String appKeyServer) {
		AppChinaSdk.init(context, showYYHAccountCenter, prefix, appKeyServer);
	}
	public static void appChinaLogin(Context context, boolean showLoginUI, Beldelin.RegistListener callback) {
		AppChinaSdk.login(context, showLoginUI, callback);
	}
	// 打开应用汇社区
	public static void appChinaOpenYYHAccountCenter(Context context, boolean recyleInitWhenClickCross, boolean screenOrientation) {
		AppChinaSdk.openYYHAccountCenter(context, recyleInitWhenClickCross, screenOrientation);
	}
	
	/**
	 * The appid stored under "beldelin.appchina.auth.pref.key" goes into PAY_ORDER_EXT before
	 * getOrder is called, so the value is set when the order is requested. A missing appid becomes
	 * "".
	 */
	public static void appChinaPay(final Context context, final int price,
			final int chargeMode, final String partenersOrderId) {
		
		Beldelin.setPartenersOrderId(partenersOrderId);
		
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"beldelin.appchina.auth.pref.key", Context.MODE_PRIVATE);
		
		// A missing "appid" key gives "", so the entry is still added with an empty value rather
		// than skipped.
		String appid = sharedPreferences.getString("appid", "");
		List<String> payExt = new ArrayList<String>();
		// Each entry is built as key, quote-colon-quote, value. For example, a stored appid 1001
		// gives the text appid":"1001, and listToJson receives it in that form.
		payExt.add("appid\":\"" + appid);
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(payExt);
		
		Beldelin.getOrder("appchina", new Beldelin.OrderCallback() {
			public void execute(int code, String message) {
				if (code != 0) {
					BeldelinToastUtil.showMessage(context, message);
					// The failure report carries only the code and an empty string, because no
					// order id exists yet.
					Beldelin.PAY_CALLBACK_LISTENER.onAppChinaPayFinish(-14, "");
					return;
				}
				
				// chargeMode is the store's ware id; the store notifies the platform of the payment.
				AppChinaSdk.pay(context, chargeMode, price, Beldelin.ORDER_ID,
						Beldelin.APPCHINA_PAYMENT_INTERFACE);
			}
		});
	}
	
	public static void baiduGameInit(Context context, String appId,
			String appKey, boolean isAngleOrientation) {
		BaiduGameSdk.init(context, appId, appKey, isAngleOrientation);
	}
	public static void baiduGameLogin(Context context, boolean showDialog,Beldelin.RegistListener callback ) {
		BaiduGameSdk.login(context, showDialog,callback);
	}
	
	public static void baiduGamePay(final Context context, final int price,
			final String rateMark, final String productId,
			final String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		// The channel "baidugame" differs from baiduPay's "baidu", so the two Baidu routes request
		// orders under different names.
		Beldelin.getOrder("baidugame", new Beldelin.OrderCallback() {
			public void execute(int code, String message) {
				if (code != 0) {
					BeldelinToastUtil.showMessage(context, message);
					// baiduGamePay and baiduPay both report failure through onBaiduPayFinish. The
					// listener cannot tell by method which Baidu route failed.
					Beldelin.PAY_CALLBACK_LISTENER.onBaiduPayFinish(-14, "");
					return;
				}
				// rateMark and productId pass straight through from the caller beside the price.
				// No PAY_ORDER_EXT is built for this route.
				BaiduGameSdk.pay(context, price, rateMark, productId, Beldelin.ORDER_ID);
			}
		});
	}

	public static void baiduGameShowIdentifyView(Context context,BdGameCallbackListener listener) {
		BaiduGameSdk.showIdentifyView(context, listener);
	}

	// ==Baidu==
	public static void baiduInit(Context context, boolean screenOrientationLandscape, String appId, String appKey) {
		BaiduSdk.init(context, screenOrientationLandscape, appId, appKey);
	}
	public static void baiduLogin(Context context, boolean showLoginUI, Beldelin.RegistListener callback) {
		BaiduSdk.login(context, showLoginUI, callback);
	}
	
	/**
	 * Same pattern as appChinaPay, but the appid is read from "beldelin.baidu.auth.pref.key".
	 */
	public static void baiduPay(final Context context, final int price,final String partenersOrderId) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		
		// The preference file is read at pay time, not at login. An appid stored after this call
		// is not included in this order.
		SharedPreferences sharedPreferences = context.getSharedPreferences("beldelin.baidu.auth.pref.key", Context.MODE_PRIVATE);
		String appid = sharedPreferences.getString("appid", "");
		List<String> payExt = new ArrayList<String>();
		payExt.add("appid\":\"" + appid);
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(payExt);
		
		Beldelin.getOrder("baidu", new Beldelin.OrderCallback() {
			public void execute(int code, String message) {
				if (code != 0) {
					BeldelinToastUtil.showMessage(context, message);
					Beldelin.PAY_CALLBACK_LISTENER.onBaiduPayFinish(-14, "");
					return;
				}
				// goods id 1: the store's one ware, its price given by each order
				BaiduSdk.pay(context, 1, price, Beldelin.ORDER_ID, Beldelin.BAIDU_PAYMENT_INTERFACE);
			}
		});
	}
	
	// ==Cmge==
	public static void cmgeInit(Context context) {
		CmgeSdk.init(context);
	}
	
	public static void cmgeLogin(Context context, String gameId, boolean showDialog,Beldelin.RegistListener callback ) {
		CmgeSdk.login(context, gameId, showDialog, callback);
	}
	
	/**
	 * Only the order id comes from Beldelin. CmgeSdk.purchase gets no context; the caller's handler
	 * is passed on with Beldelin.ORDER_ID placed after payMethod; userId is not passed on.
	 */
	public static void cmgePurchase(final Context context,final String productId, final int service, final String productName,
			final int amount, final String userId, final int payMethod, final String partenersOrderId,final Handler handler) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("cmge", new Beldelin.OrderCallback() {
			
			public void execute(int code, String message) {
				if (code != 0) {
					BeldelinToastUtil.showMessage(context, message);
					// Failure reports -14 to onCmgePayFinish. The handler given by the caller is
					// not told of a failed order.
					Beldelin.PAY_CALLBACK_LISTENER.onCmgePayFinish(-14, "");
					return;
				}
				CmgeSdk.purchase(payMethod, Beldelin.ORDER_ID, amount, productId, service, productName, handler);
			}
		});

	}
	
	public static void cmgeRecycle() {
		CmgeSdk.recycle();
	}
	
	public static void cmgeRemoveFloatView() {
		CmgeSdk.removeFloatView();
	}
	
	public static void cmgeShowFloatView(Context context ) {
		// The one-argument form leaves placement to the wrapper. The overload below takes explicit
		// x and y.
		CmgeSdk.showFloatView(context);
	}
	
	public static void cmgeShowFloatView(Context context,int x, int y ) {
		// x and y are passed to the wrapper unchanged as ints.
		CmgeSdk.showFloatView(context, x,y);
	}
	
	// ***DuoKu******
	/** 管理账号 */
	
	public static void dkAccountManager(Context mContext) {
		// The cast throws ClassCastException when mContext is not an Activity, before any DuoKu
		// code runs. The same holds for dkLogout.
		DuoKuSdk.accountManager((Activity)mContext);
	}

	public static void dkInit(Context context, String gameId,String key,boolean orientation) {
		DuoKuSdk.init(context,gameId,key,orientation);
	}

	public static boolean dkIsLogined() {
		// Returns the wrapper's login state directly. Nothing in this class caches it.
		return DuoKuSdk.isLogined();
	}

	/** 登录 */
	public static void dkLogin(Context mContext, boolean showLoginUI,Beldelin.RegistListener callback) {
		DuoKuSdk.login(mContext, showLoginUI,callback);
	}

	/** 注销登录 */
	public static void dkLogout(Context mContext) {
		// Same Activity cast as dkAccountManager. A plain Context fails here.
		DuoKuSdk.logout((Activity)mContext);
	}
	
	/** 充值 */
	public static void dkPurchase(final Context context, final String productId, final int count,
			final String userId, final int goodsId,
			final DkProCallbackListener.OnExitChargeCenterListener listener, final String partenersOrderId) {
		// In the DuoKu call, Beldelin.ORDER_ID sits between productId and count. The listener is
		// passed on for when the charge centre is left.
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("duoku", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// Failure goes to onDkuPayFinish with -14, and the exit listener given by the
					// caller is not called.
					Beldelin.PAY_CALLBACK_LISTENER.onDkuPayFinish(-14, "");
					return;
				}
				DuoKuSdk.purchase(context, goodsId, productId, Beldelin.ORDER_ID, count, userId, listener);
			}
		});

	}
	
	public static void dkReleaseResource(Context context) {
		DuoKuSdk.releaseResource(context);
	}

	/** 处于登录状态的用户在account center中进行注销登录操作时的监听器 */
	public static void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		DuoKuSdk.setOnUserLogoutListener(listener);
	}

	// *****DownJoy****
	public static void downJoyDestroy() {
		DownjoySdk.destroy();
	}

	public static void downJoyLogin(Context mContext, String GameId,
			String GameChannelID, String GameVersion, String GameSecretID,
			boolean showLoginUI,Beldelin.RegistListener callback) {
		// The Downjoy game id, channel id, version and secret id are all handed over at login
		// together with the UI flag and callback.
		DownjoySdk.login(mContext, GameId, GameChannelID,GameVersion,GameSecretID, showLoginUI,callback);
	}

	public static void downJoyLougout(Context mContext) {
		DownjoySdk.logout(mContext);
	}

	public static void downJoyPause() {
		DownjoySdk.pause();
	}
	
	/**
	 * The caller's orderId and Beldelin.ORDER_ID are separate values, and both are passed to
	 * DownjoySdk.purchase; the first is read there as the amount (Float.valueOf).
	 */
	public static void downJoyPurchase(final Context context, final String orderId , final String productCode , final String partenersOrderId) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("downjoy", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// A failed order reports to onDownJoyPayFinish. orderId and productCode go
					// unused in that case.
					Beldelin.PAY_CALLBACK_LISTENER.onDownJoyPayFinish(-14, "");
					return;
				}

				DownjoySdk.purchase(context, orderId, Beldelin.ORDER_ID, productCode);
			}
		});
	}
	
	public static void downJoyResume(Context context) {
		// resume takes a context while pause takes none. Both are forwarded as they are.
		DownjoySdk.resume(context);
	}

	public static void downJoyShowDownjoyIconAfterLogined(boolean isShow) {
		DownjoySdk.showDownjoyIconAfterLogined(isShow);
	}
	
	public static void downJoyUserCenter(Context context) {
		DownjoySdk.userCenter(context);
	}

	// Game2324
	/** 初始化 */
	public static void game2324Init(Context context, int appId, int serverId, InitCallBack callBack) {
		Game2324Sdk.init(context, appId, serverId, callBack);
	}

	/** 登录 */
	public static void game2324Login(Context context, boolean showLoginUI, Beldelin.RegistListener callback) {
		Game2324Sdk.login(context, showLoginUI, callback);
	}

	/** 登出 */
	public static void game2324Logout() {
		Game2324Sdk.logout();
	}

	/** 支付   */
	public static void game2324Pay(final Context context, final float price, final String partenersOrderId) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		// The channel name is the digit string "2324".
		Beldelin.getOrder("2324", new Beldelin.OrderCallback() {
			@Override
			public void execute(int code, String message) {
				if (code != 0) {
					BeldelinToastUtil.showMessage(context, message);
					Beldelin.PAY_CALLBACK_LISTENER.onGame2324PayFinish(-14, "");
					return;
				}
				// price stays a float and is passed before the order id.
				Game2324Sdk.pay(context, price, Beldelin.ORDER_ID);
			}
		});
	}

	// HuaWei
	
	public static void huaWeiPurchase(final Context context,final String productName, final String productId,
			final String productDesc, final String amount, final String requestId, final String userName,
			final String userId, final boolean isTest,final String partenersOrderId) {
		// The caller's requestId is passed in addition to Beldelin.ORDER_ID, which goes last. amount
		// is a String here.
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("huawei", new Beldelin.OrderCallback() {	
			@Override
			public void execute(int code, String message) {
				if (code != 0) {
					BeldelinToastUtil.showMessage(context, message);
					Beldelin.PAY_CALLBACK_LISTENER.onHuaWeiPayFinish(-14, "");
					return;
				}
				// Arguments follow the caller's order with isTest just before the order id. The
				// wrapper's parameter order must match this sequence.
				HuaweiSdk.purchase(context,productName,productId,productDesc,amount,requestId,
						userName,userId,isTest,Beldelin.ORDER_ID);
			}
		});
		
	}
	
	// ******jinshan*****
	public static void jinshanInit(Context context, String appKey,
			String gameChannel) {
		JinshanSdk.init(context, appKey, gameChannel);
	}

	public static void jinshanLogin(Context context, boolean showDialog,
			final Beldelin.RegistListener callback) {
		JinshanSdk.login(context, showDialog, callback);
	}

	/**
	 * Role name, grade and service area are passed through with Beldelin.ORDER_ID last.
	 */
	public static void jinshanPay(final Context context,
			final int pointsAmount, final String rolename, final String rolegrade,
			final String servicearea, final String partenersOrderId) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("jinshan", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// Failure reports -14 to onJinshanPayFinish. No role data is sent in that
					// case.
					Beldelin.PAY_CALLBACK_LISTENER.onJinshanPayFinish(-14, "");
					return;
				}
				
				JinshanSdk.pay(context, pointsAmount, rolename, rolegrade, servicearea, Beldelin.ORDER_ID);
			}
		});
	}

	// ==Lenovo==
	public static void lenovoAccountManager(final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Posted through the Activity's runOnUiThread. Called on the UI thread it runs at
				// once, called elsewhere it is queued, and a non-Activity context throws
				// ClassCastException at the cast.
				LenovoSdk.accountManager(context);
			}
		});
	}

	public static String lenovoGetUserName(Context context) {
		// Returns the wrapper's user name as given.
		return LenovoSdk.getUserName(context);
	}

	public static void lenovoInit(Context context, String appId, String appKey,
			String payKey, boolean isDebug) {
		// The payment endpoint comes from Beldelin.LENOVO_PAYMENT_INTERFACE, not from the caller.
		LenovoSdk.init(context, appId, appKey, payKey, Beldelin.LENOVO_PAYMENT_INTERFACE, isDebug);
	}

	public static void lenovoLogin(final Context context, final boolean showLoginUI,
			final Boolean isAutoLogin, final Beldelin.RegistListener callback) {
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Also posted to the UI thread, so lenovoLogin returns before the login starts
				// when called off the UI thread. isAutoLogin is a Boolean object passed on as is.
				LenovoSdk.login(context, showLoginUI, isAutoLogin, callback);
			}
		});
	}

	public static void lenovoPurchase(final Context context, final String waresId,
			final int price, final String partenersOrderId) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("lenovo", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// Lenovo failures show a toast and stop without a -14 report, unlike most
					// stores here. The caller is not told through PAY_CALLBACK_LISTENER.
					return;
				}
				// waresId and price come from the caller. The payment endpoint was fixed earlier
				// in lenovoInit.
				LenovoSdk.purchase(context, waresId, price, Beldelin.ORDER_ID);
			}
		});
	}

	/** 进入UC社区 */
	public static void uCEnterCenter(Context context) {
		UCSdk.enterCenter(context);
	}

	/** 退出游戏 */
	public static void uCExitSDK(Activity context,
			UCCallbackListener listener) {
		// exitSDK needs an Activity, which the parameter type enforces. The listener is passed
		// through.
		UCSdk.exitSDK(context, listener);
	}

	/** 登录 */
	public static void uCLogin(Context context, String gameId, String GameKey,String style,boolean orientation,Beldelin.RegistListener callback) {
		// The game id, key, style and orientation are all given at login and forwarded in the
		// caller's order.
		UCSdk.login(context, gameId, GameKey,style,orientation,callback);
	}

	/** 区服信息的上报 */
	public static void uCNotifyZone(String zoneId, String zoneName,
			String roleId) {
		UCSdk.notifyZone(zoneId, zoneName, roleId);
	}

	/** 设置SDK的日志打印等级 */
	public static void uCSetLoglevel(UCLogLevel logLevel) {
		UCSdk.setLoglevel(logLevel);
	}

	/** 设置注销通知监听 */
	public static void uCSetLogoutNotifyListener(
			UCCallbackListener logoutNotifyListener) {
		UCSdk.setLogoutNotifyListener(logoutNotifyListener);
	}

	/** 设置屏幕方向 */
	public static void uCSetOrientation(boolean isLandscape) {
		UCSdk.setOrientation(isLandscape);
	}

	// UC浮动按钮
	public static void uCcreateFloatButton(Activity context,
			UCCallbackListener listener) {
		UCSdk.createFloatButton(context, listener);
	}

	public static void uCdestoryFloatButton(Activity context) {
		UCSdk.destoryFloatButton(context);
	}

	public static void uClogout() {
		UCSdk.logout();
	}

	/** 上报角色创建 */
	public static void uCnotifyRoleCreated(Context context, String zoneId,
			String roleId, String roleName) {
		UCSdk.notifyRoleCreated(context, zoneId, roleId, roleName);
	}
	
	/** 充值 */
	public static void uCpurchase(final Context context,
			final String amount, final String billTitle, final String roleId,
			final String grade, final String partenersOrderId) {
		// amount is a String. Beldelin.ORDER_ID goes second, before the bill title.
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("uc", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// Failure reports -14 to onUcPayFinish, and amount, title, role and grade are
					// not sent.
					Beldelin.PAY_CALLBACK_LISTENER.onUcPayFinish(-14, "");
					return;
				}
				UCSdk.purchase(context, amount, Beldelin.ORDER_ID, billTitle, roleId, grade);
			}
		});
	}

	/** UC浮动按钮的显示/隐藏 */
	public static void uCshowFloatButton(Activity context, double x, double y,
			boolean floatButtonVisible) {
		UCSdk.showFloatButton(context, x, y, floatButtonVisible);
	}

	// ==Xiaomi==
	public static void xiaomiInit(Application application, String appId,
			String appKey) {
		XiaomiSdk.init(application, appId, appKey);
	}

	public static void xiaomiSetOrientation(boolean screenOrientationPortrait) {
		// true maps to ScreenOrientation.vertical and false to horizontal. For example,
		// xiaomiSetOrientation(false) stores horizontal in XiaomiApp.appInfo.
		ScreenOrientation temp = screenOrientationPortrait ? ScreenOrientation.vertical
				: ScreenOrientation.horizontal;
		XiaomiApp.appInfo.setOrientation(temp);
	}

	/** 购买米币接口 */
	public static void xiaoMiPurchase(final Context context, Integer xiaomiPay,
			Bundle bundle, String cpUserInfo) {
		// Copied into final locals so the anonymous callback can capture them, because the
		// parameters themselves are not declared final.
		final Integer xiaomiPayFinal = xiaomiPay;
		final Bundle bundleFinal = bundle;
		// cpUserInfo serves as the partner order id here, as in xiaoMiCardPurchase.
		Beldelin.setPartenersOrderId(cpUserInfo);
		Beldelin.getOrder("xiaomi", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					Beldelin.PAY_CALLBACK_LISTENER.onXiaoMiPayFinish(-14, "");
					return;
				}
				// Both Xiaomi pay methods use the channel "xiaomi" and onXiaoMiPayFinish. This one
				// passes the caller's Integer and Bundle ahead of the order id.
				XiaomiSdk.pay(context, xiaomiPayFinal, bundleFinal, Beldelin.ORDER_ID);
			}
		});
	}
	
	/**
	 * cpUserInfo is used as the partner order id. The SDK gets only the context and
	 * Beldelin.ORDER_ID.
	 */
	public static void xiaoMiCardPurchase(final Context context, final String cpUserInfo) {
		Beldelin.setPartenersOrderId(cpUserInfo);
		Beldelin.getOrder("xiaomi", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					Beldelin.PAY_CALLBACK_LISTENER.onXiaoMiPayFinish(-14, "");
					return;
				}
				// The shorter wrapper overload gets only the context and order id, so no amount or
				// bundle is involved.
				XiaomiSdk.pay(context, Beldelin.ORDER_ID);
				
			}
		});
	}

	/** 登录 */
	public static void xiaoMiLogin(Context context, String appId,
			String appKey, boolean showLoginUI, Beldelin.RegistListener listener) {
		// The ids are written only when appInfo exists. Integer.valueOf throws
		// NumberFormatException for a non-numeric appId such as "abc", and then login never runs.
		// When appInfo is null, login still runs with the raw appId string.
		if (XiaomiApp.appInfo != null) {
			XiaomiApp.appInfo.setAppId(Integer.valueOf(appId));
			XiaomiApp.appInfo.setAppKey(appKey);
		}

		// Needs an Activity, because the cast throws otherwise.
		XiaomiSdk.login((Activity) context, appId, showLoginUI, listener);
	}

	/** 退出 */
	public static void xiaoMiLogout(final OnLoginProcessListener listener) {
		XiaomiSdk.logout(listener);
	}

	// ==Appota2==
	public static void appota2Finish() {
		AppotaSdk.finish();
	}

	public static void appota2Init(Context context, String appId,
			String appKey, boolean showUI, final Beldelin.RegistListener listener) {
		// The config and payment endpoints come from Beldelin; only appId and appKey come from the
		// caller.
		AppotaSdk.init(context,Beldelin.APPOTA_CONFIG_INTERFACE,Beldelin.APPOTA_PAYMENT_INTERFACE,
				appId, appKey, showUI, listener);

	}

	public static void appota2Login(Context context) {
		AppotaSdk.login(context);
	}

	public static void appota2Logout() {
		AppotaSdk.logout();
	}

    public static void appota2Pay(final Context context, final String partenersOrderId) {
		
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("appota", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// Failure reports -14 to onAppota2PayFinish, separate from the listener-free
					// failures of the older Appota methods.
					Beldelin.PAY_CALLBACK_LISTENER.onAppota2PayFinish(-14, "");
					return;
				}
				// Only the order id is passed to AppotaSdk.pay, with no context and no amount.
				AppotaSdk.pay(Beldelin.ORDER_ID);
			}
		});
		
	}

	public static void appota2ShowUserInfo() {
		AppotaSdk.showUserInfo();
	}
	
	// ==Sogou==
	public static void sogouInit(Context context, int screenOrientation,
			String appId, String appKey, boolean debug,
			boolean recycleInitWhenClickCross, InitCallbackListener listener) {
		// All seven arguments go through unchanged, including the listener for the init result.
		SogouSdk.init(context, screenOrientation, appId, appKey, debug,
				recycleInitWhenClickCross, listener);
	}

	public static void sogouOnTerminate() {
		SogouSdk.onTerminate();
	}

	public static void sogouSetSever(int serverId, String serverName) {
		SogouSdk.setSever(serverId, serverName);
	}

	/** 登录 */
	public static void sogouLogin(Context context,boolean recycleInitWhenClickCross, final Beldelin.RegistListener listener) {
		// recycleInitWhenClickCross is passed at login as well as at init.
		SogouSdk.login(context, recycleInitWhenClickCross, listener);
	}
	
	/** 切换用户 */
	public static void sogouSwitchUser(Context context,boolean recycleInitWhenClickCross, Beldelin.RegistListener listener) {
		SogouSdk.switchUser(context,recycleInitWhenClickCross, listener);
	}

	public static void sogouPay(final Context context, final int userId, final boolean receipt,
			final String partnersUserName, final String extraInfo, final int goodsId,
			final String partenersOrderId) {


		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("sogou", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// Failure reports -14 to onSogouPayFinish.
					Beldelin.PAY_CALLBACK_LISTENER.onSogouPayFinish(-14, "");
					return;
				}
				// userId is an int for this store. Beldelin.ORDER_ID goes last.
				SogouSdk.pay(context, userId, receipt, partnersUserName, extraInfo,goodsId, Beldelin.ORDER_ID);
			}
		});
		

	}

	public static void sogouPerfectAccount(Context context, PerfectAccountListener listener) {
		SogouSdk.perfectAccount(context, listener);
	}

	public static void sogouGoFeedBack(Context context) {
		SogouSdk.goFeedBack(context);
	}
	
	public static UserInfo sogouGetUserInfo() {
		// Returns the wrapper's UserInfo object as is. Nothing here checks whether a user is
		// logged in.
		return SogouSdk.getUserInfo();
	}
	
    // Lexun
	
	public static void lexunInit(Context context,String paySourceId,String paySourceIdSecret) {
		// The pay source id and its secret are the only init values and go through unchanged.
		LexunSdk.init(context,paySourceId,paySourceIdSecret);
	}
	
	public static void lexunLogin(Context context, boolean showDialog,Beldelin.RegistListener callback ) {
		LexunSdk.login(context, showDialog,callback);
	}

	public static void lexunPay(final Context context, final String partenersOrderId) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		
		Beldelin.getOrder("lexun", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// Failure reports -14 to onLexunPayFinish.
					Beldelin.PAY_CALLBACK_LISTENER.onLexunPayFinish(-14, "");
					return;
				}
				// The third argument is always the literal empty string. Only the order id varies
				// between calls.
				LexunSdk.pay(context, Beldelin.ORDER_ID, "");
			}
		});
		
	}
	
	// Nearme
	
	public static void nearmeInit(Application context, GameCenterSettings settings, String appKey, String appSecret, boolean isDebug, boolean supportLevel, String channel) {
		// Takes an Application rather than an Activity. All values including the channel are
		// forwarded.
		NearMeSdk.init(context, settings, appKey, appSecret, isDebug,supportLevel, channel);
	}
	
	public static void nearmeLogin(Context context,boolean relogin,Beldelin.RegistListener callback) {
		NearMeSdk.login(context,relogin,callback);
	}
	
	public static void nearmePay(final Context context,final int requestCode, final String uid,final String uname, final String partenersOrderId) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		
		Beldelin.getOrder("nearme", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					Beldelin.PAY_CALLBACK_LISTENER.onNearmePayFinish(-14, "");
					return;
				}
				// requestCode, uid and uname come from the caller, while the endpoint is fixed by
				// Beldelin.NEARME_PAYMENT_INTERFACE and placed after the order id.
				NearMeSdk.pay(context, requestCode, uid, uname, Beldelin.ORDER_ID,
						Beldelin.NEARME_PAYMENT_INTERFACE);
			}
			
		});
		
	}
	
	public static void nearmeGameCenter(Context context) {
		NearMeSdk.gameCenter(context);
	}

	public static void nearmeReLogin(Context context,boolean relogin,Beldelin.RegistListener callback) {
		NearMeSdk.reLogin(context, relogin, callback);
	}
	
	public static void nearmeSetCurrentContext(Context mContext) {
		// Hands the given context to the wrapper's setter unchanged.
		NearMeSdk.setmCurrentContext(mContext);
	}
	
	public static void nearmeDismissSprite(Context context) {
		NearMeSdk.dismissSprite(context);
	}
	
	public static void nearmeShowSprite(Context context) {
		NearMeSdk.showSprite(context);
	}

	// ==kkkwan==
	public static void kkkwanExit(Context mContext) {
		// Sends the uid stored under "beldelin.kkkwan.auth.pref.key", or "" when none is stored.
		SharedPreferences s = mContext.getSharedPreferences("beldelin.kkkwan.auth.pref.key", Activity.MODE_PRIVATE);
		String uid = s.getString("uid", "");
		kkkWanSdk.exit(mContext,uid);
	}
	
	public static void kkkwanLogin(Context mContext, String gameId, String gameName, boolean showLoginUi,
			final Beldelin.RegistListener callback) {
		// The URL comes from Beldelin.MOBILE_CENTER_URL, not from the caller. gameId and gameName
		// come from the caller.
		kkkWanSdk.login(mContext, Beldelin.MOBILE_CENTER_URL, gameId, gameName, showLoginUi, callback);
	}
	
	/**
	 * Stored kkkwan credentials, the caller's server and role, and Beldelin's notify endpoint go
	 * into PAY_ORDER_EXT before getOrder is called. appId, fromid and uid are also kept final for
	 * the pay call. Missing preference keys become "".
	 */
	public static void kkkwanPay(final Context context, final String serverId, final String roleId,
			final float amount, final String partnerOrderId) {
		Beldelin.setPartenersOrderId(partnerOrderId);
		
		final SharedPreferences s = context.getSharedPreferences(
				"beldelin.kkkwan.auth.pref.key", Activity.MODE_PRIVATE);
		
		final String appId = s.getString("client_id", "");
		final String fromid = s.getString("fromid", "");
		final String uid = s.getString("uid", "");
		// The two tokens are read once and go only into PAY_ORDER_EXT. The pay call below does not
		// receive them.
		String accessToken = s.getString("access_token", "");
		String refreshToken = s.getString("refresh_token", "");
		
		// 订单附加信息，以 JSON 形式传给服务端
		List<String> payExt = new ArrayList<String>();
		payExt.add("access_token\":\"" + accessToken);
		payExt.add("refresh_token\":\"" + refreshToken);
		// areaid gets serverId and areaName gets roleId. For example, serverId "s1" and roleId
		// "r9" give areaid s1 and areaName r9.
		payExt.add("areaid\":\"" + serverId);
		payExt.add("areaName\":\"" + roleId);
		payExt.add("fromid\":\"" + fromid);
		payExt.add("client_id\":\"" + appId);
		// notifyUrl is always Beldelin.KKKWAN_PAYMENT_INTERFACE, never a caller value.
		payExt.add("notifyUrl\":\"" + Beldelin.KKKWAN_PAYMENT_INTERFACE);
		payExt.add("uid\":\"" + uid);
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(payExt);
		
		Beldelin.getOrder("kkkwan", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// The kkkwan route reports failure through onKuaiKanPayFinish with -14.
					Beldelin.PAY_CALLBACK_LISTENER.onKuaiKanPayFinish(-14, "");
					return;
				}
				// version as the login sends it, the amount as money at a rate of 1, fromid as the
				// login's fromId, the client id as content and the server as the mall.
				kkkWanSdk.pay(context, "1.0", String.valueOf(amount), fromid, Beldelin.ORDER_ID,
						appId, uid, roleId, serverId, Beldelin.KKKWAN_PAYMENT_INTERFACE, 1f);
			}
		});
		
	}
	public static void kkkwanShowAccount(Context mContext,AccountCallbackListener listener) {
		kkkWanSdk.showAccount(mContext,listener);
	}

	// ==Zing ME==
	// 初始化 Zing ME
	public static void zingMeInit(String zingMeAppId, String zingMeSecret,
			final String gameCode, boolean channel, boolean recycleInitWhenClickCross,
			final boolean continueToQquit, final int zoneId) {
		// continueToQquit and zoneId go to the wrapper in the caller's order, next to the app id
		// and secret.
		ZmeSdk.init(zingMeAppId, zingMeSecret, gameCode, channel, recycleInitWhenClickCross,
				continueToQquit, zoneId);
	}

	// 登录 Zing ME
	public static void zingMeLogin(Context context, boolean screenOrientation,Beldelin.RegistListener callback ) {
		ZmeSdk.login(context, screenOrientation,callback);
	}
	
	public static void zingMeLogout(Context context) {
		ZmeSdk.logout(context);
	}
	
	public static void zingMePay(final Context context, final String productId, String itemIDs, String itemNames,
			   String itemQuantities, String itemPrices, String totalAmount,final String partenersOrderId ) {
		Beldelin.setPartenersOrderId(partenersOrderId);
		List<String> payExt = new ArrayList<String>();
		// zingMeFlag is "android_" plus Beldelin.PRODUCT_ID, e.g. product id 42 gives android_42.
		// The item strings and totalAmount go in as given.
		payExt.add("zingMeFlag\":\"" + "android_"
				+ Beldelin.PRODUCT_ID);
		payExt.add("itemIDs\":\"" + itemIDs);
		payExt.add("itemNames\":\"" + itemNames);
		payExt.add("itemQuantities\":\""
				+ itemQuantities);
		payExt.add("itemPrices\":\"" + itemPrices);
		// The key is "amount" but the value is totalAmount as given. For example, "5000" stays the
		// text 5000 with no parsing.
		payExt.add("amount\":\"" + totalAmount);
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(payExt);
		
		Beldelin.getOrder("zingme", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// Failure reports -14 to onZingMePayFinish, after PAY_ORDER_EXT has already
					// been replaced with this call's items.
					Beldelin.PAY_CALLBACK_LISTENER.onZingMePayFinish(-14, "");
					return;
				}
				
				// The caller's productId, not Beldelin.PRODUCT_ID, goes to ZmeSdk.pay.
				ZmeSdk.pay(context, productId, Beldelin.ORDER_ID);
			}
			
		});
		
	}

	// ==LINE==
	public static void lineInit(Context mContext) {
		LineSdk.init(mContext);
	}

	public static void lineLogin(Context mContext, boolean showLoginUI,
			final Beldelin.RegistListener callback) {
		// Forwards the UI flag and callback unchanged.
		LineSdk.login(mContext, showLoginUI, callback);
	}

	public static void lineLogout() {
		LineSdk.logout();
	}

	// ==kakao==

	/** 获取 Kakao 实例 */
	public static Kakao kakaoGetKakao() {
		// Every Kakao method in this class goes through KakaoSdk.getInstance(). This returns the
		// Kakao object that instance holds.
		return KakaoSdk.getInstance().getKakao();
	}

	/** 在游戏的onActivityResult中调用 KakaoSdk.onActivityResult()，用于处理KakaoLink
	 * 返回结果 */
	public static void kakaoOnActivityResult(Context mContext, int requestCode,
			int resultCode, Intent data) {
		KakaoSdk.getInstance().onActivityResult(mContext, requestCode,
				resultCode, data);
	}

	/** kakao @see KakaoSdk#init(Context, String, String, Kakao.LogLevel,
	 * Handler) */
	public static void kakaoInit(Context mContext, String gameId,
			String gameKey, Kakao.LogLevel kakaoOnLogLevel, Handler mHHandler) {
		KakaoSdk.getInstance().init(mContext, gameId, gameKey, kakaoOnLogLevel,
				mHHandler);
	}

	/** kakao @see KakaoSdk#login(Context, boolean, Boolean,
	   Beldelin.RegistListener) */
	public static void kakaoLogin(Context mContext, boolean bDisableKakaotalk,
			Boolean isAutologin, Beldelin.RegistListener callback) {
		// isAutologin is a Boolean object and is passed on without unboxing.
		KakaoSdk.getInstance().login(mContext, bDisableKakaotalk, isAutologin,
				callback);
	}

	/** kakao @see KakaoSdk#logout(KakaoResponseHandler) */
	public static void kakaoLogout(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().logout(handler);
	}

	/** kakao @see KakaoSdk#unregister(KakaoResponseHandler) */
	public static void kakaoUnregister(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().unregister(handler);
	}

	/** kakao @see KakaoSdk#loadGameMe(KakaoResponseHandler) */
	public static void kakaoLoadGameMe(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().loadGameMe(handler);
	}

	/** kakao @see KakaoSdk#loadGameInfo(KakaoResponseHandler) */
	public static void kakaoLoadGameInfo(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().loadGameInfo(handler);
	}

	/** kakao @see KakaoSdk#updateMe(KakaoResponseHandler, int, int, byte[],
	 * byte[]) */
	public static void kakaoUpdateMe(KakaoResponseHandler handler,
			int messageBlocked, int scoreMax, byte[] data, byte[] metadata) {
		KakaoSdk.getInstance().updateMe(handler, messageBlocked, scoreMax, data,
				metadata);
	}

	/** kakao @see KakaoSdk#deleteMe(KakaoResponseHandler) */
	public static void kakaoDeleteMe(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().deleteMe(handler);
	}

	/** kakao @see KakaoSdk#useHeart(KakaoResponseHandler, int) */
	public static void kakaoUseHeart(KakaoResponseHandler handler, int gid) {
		KakaoSdk.getInstance().useHeart(handler, gid);
	}

	/** kakao @see KakaoSdk#updateResult(KakaoResponseHandler, String, int,
	 * int, byte[], byte[]) */
	public static void kakaoUpdateResult(KakaoResponseHandler handler,
			String resultId, int win, int point, byte[] data, byte[] metadata) {
		KakaoSdk.getInstance().updateResult(handler, resultId, win, point, data,
				metadata);
	}

	/** kakao @see KakaoSdk#updateResults(KakaoResponseHandler, HashMap, int,
	 * byte[], byte[]) */
	public static void kakaoUpdateResults(KakaoResponseHandler handler,
			HashMap results, int win, byte[] data,
			byte[] metadata) {
		// results is a raw HashMap, so its key and value types are not checked here.
		KakaoSdk.getInstance().updateResults(handler, results, win, data,
				metadata);
	}

	/** kakao @see KakaoSdk#loadLeaderboard(KakaoResponseHandler, String) */
	public static void kakaoLoadLeaderboard(KakaoResponseHandler mHandler,
			String leaderboard) {
		KakaoSdk.getInstance().loadLeaderboard(mHandler, leaderboard);
	}

	/** kakao @see KakaoSdk#friends(KakaoResponseHandler) */
	public static void kakaoFriends(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().friends(handler);
	}

	/** kakao @see KakaoSdk#loadGameFriends(KakaoResponseHandler) */
	public static void kakaoLoadGameFriends(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().loadGameFriends(handler);
	}

	/** kakao @see KakaoSdk#loadGameMessages(KakaoResponseHandler) */
	public static void kakaoLoadGameMessages(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().loadGameMessages(handler);
	}

	/** kakao @see KakaoSdk#sendMessage(Context, KakaoResponseHandler, String,
	 * boolean, String, List) */
	public static void kakaoSendMessage(Context mContext,
			KakaoResponseHandler handler, String messageId,
			boolean existInvitees, String content, List<String> uuids) {
		// The uuids are converted by kakaoIds before the SDK call. A non-numeric id throws
		// NumberFormatException and no message is sent.
		KakaoSdk.getInstance().sendMessage(mContext, handler, messageId,
				existInvitees, content, kakaoIds(uuids));
	}

	/** kakao @see KakaoSdk#sendGameMessage(Context, KakaoResponseHandler,
	 * String, String, String, int, byte[], List) */
	public static void kakaoSendGameMessage(Context mContext,
			KakaoResponseHandler handler, String messageId, String content,
			String uuid, int point, byte[] data, List<String> invitees) {
		// Only the invitees list is converted to Long. The single uuid argument stays a String.
		KakaoSdk.getInstance().sendGameMessage(mContext, handler, messageId,
				content, uuid, point, data, kakaoIds(invitees));
	}

	/** kakao @see KakaoSdk#sendInviteMessage(Context, KakaoResponseHandler,
	 * String, boolean, String, List) */
	public static void kakaoSendInviteMessage(Context mContext,
			KakaoResponseHandler handler, String messageId,
			boolean existInvitees, String content, List<String> invitees) {
		// Same conversion as kakaoSendMessage. A bad invitee id stops the call before the SDK
		// runs.
		KakaoSdk.getInstance().sendInviteMessage(mContext, handler, messageId,
				existInvitees, content, kakaoIds(invitees));
	}

	/** Kakao user ids as the wrapper takes them: numbers. */
	private static List<Long> kakaoIds(List<String> ids) {
		List<Long> list = new ArrayList<Long>();
		for (String id : ids) {
			// Long.valueOf parses each id in list order. For example, "12345" becomes 12345L, an
			// empty list gives an empty list, and "abc" or a null list throws before anything is
			// returned.
			list.add(Long.valueOf(id));
		}
		return list;
	}

	/** kakao @see KakaoSdk#sendLinkMessage(Context, KakaoResponseHandler,
	 * String, boolean, String, HashMap) */
	public static void kakaoSendLinkMessage(Context mContext,
			KakaoResponseHandler handler, String messageId,
			boolean existInvitees, String content,
			HashMap<String, String> metainfo) {
		KakaoSdk.getInstance().sendLinkMessage(mContext, handler, messageId,
				existInvitees, content, metainfo);
	}

	/** kakao @see KakaoSdk#postStory(KakaoResponseHandler, String, String,
	 * boolean, ArrayList) */
	public static void kakaoPostStory(KakaoResponseHandler handler,
			String text, String filePath, boolean reqCurCustomStyle,
			ArrayList attachments) {
		// attachments is a raw ArrayList passed through unchecked.
		KakaoSdk.getInstance().postStory(handler, text, filePath,
				reqCurCustomStyle, attachments);
	}

	/** kakao @see KakaoSdk#startPostStoryActivity(KakaoResponseHandler,
	 * Activity, Class, Bitmap) */
	public static void kakaoStartPostStoryActivity(KakaoResponseHandler handler,
			Activity activity, Class<?> pickerClass, Bitmap defaultThumbnail) {
		KakaoSdk.getInstance().startPostStoryActivity(handler, activity,
				pickerClass, defaultThumbnail);
	}

	/** kakao @see KakaoSdk#sendPaymentInfo(KakaoResponseHandler, String,
	 * float, String) */
	public static void kakaoSendPaymentInfo(KakaoResponseHandler handler,
			String currency, float amount, String extra) {
		// currency, amount and extra are forwarded as given. This call does not go through
		// Beldelin.getOrder.
		KakaoSdk.getInstance().sendPaymentInfo(handler, currency, amount, extra);
	}

	/** kakao @see KakaoSdk#sendPushMessage(String, String, String,
	 * KakaoResponseHandler) */
	public static void kakaoSendPushMessage(String countryCode, String phoneNum,
			String text, KakaoResponseHandler handler) {
		KakaoSdk.getInstance().sendPushMessage(countryCode, phoneNum, text,
				handler);
	}

	/** kakao @see KakaoSdk#messageBlock(KakaoResponseHandler, boolean) */
	public static void kakaoMessageBlock(KakaoResponseHandler handler,
			boolean blocked) {
		KakaoSdk.getInstance().messageBlock(handler, blocked);
	}

	/** kakao @see KakaoSdk#acceptAllMessages(KakaoResponseHandler) */
	public static void kakaoAcceptAllMessages(KakaoResponseHandler handler) {
		KakaoSdk.getInstance().acceptAllMessages(handler);
	}

	/** kakao @see KakaoSdk#acceptMessage(KakaoResponseHandler, String) */
	public static void kakaoAcceptMessage(KakaoResponseHandler handler,
			String messageId) {
		KakaoSdk.getInstance().acceptMessage(handler, messageId);
	}

	// ==kenuo==

	public static void kenoLogin(Context context, Beldelin.LoginListener callback) {
		// Uses the Beldelin login directly; no store SDK login is involved.
		Beldelin.doLogin(context, callback);
	}

	/** 支付 */
	public static void kenoPay(final Context context, final String productId, final String productName,
			final String productCount, final String payCallbackInfo, final Boolean isDebug, final String partnersOrderId) {
		Beldelin.setPartenersOrderId(partnersOrderId);
		// Orders for this route use the channel "sumsung". HwAdapter.Purchase gets Beldelin.ORDER_ID
		// last.
		Beldelin.getOrder("sumsung", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					Beldelin.PAY_CALLBACK_LISTENER.onKanPayFinish(-14, "");
					return;
				}
				// productCount stays a String and isDebug a Boolean object. Both are forwarded
				// unchanged ahead of the order id.
				HwAdapter.Purchase(context, productId, productName, productCount, payCallbackInfo, isDebug, Beldelin.ORDER_ID);
			}
		});
		
	}

	// ==wandoujia==

	public static void wdjCreateRole(Context mContext, String roleId,
			String roleName) {
		WdjSdk.createRole(mContext, roleId, roleName);
	}

	public static void wdjInit(Context mContext, String appId, String appKey) {
		// The app id and key given here are asked for again by wdjPay.
		WdjSdk.init(mContext, appId, appKey);
	}

	public static void wdjLogin(Context mContext, boolean showLoginUI,
			Beldelin.RegistListener callback) {
		WdjSdk.login(mContext, showLoginUI, callback);
	}

	public static void wdjPay(final Context context, final String appId, final String appKey,
			final int price, final String partenersOrderId) {
		Beldelin.setPartenersOrderId(partenersOrderId);

		Beldelin.getOrder("wdj", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					Beldelin.PAY_CALLBACK_LISTENER.onWdjPayFinish(-14, "");
					return;
				}
				
				// appId and appKey are supplied again at pay time by the caller, beside the ones
				// given to wdjInit.
				WdjSdk.pay(context, appId, appKey, price, Beldelin.ORDER_ID);
			}
		});

	}

	public static void wdjReLogin(Context context, boolean showLoginUI,
			Beldelin.RegistListener callback) {
		// Forwards to the wrapper's relogin with the same flag and callback as login.
		WdjSdk.relogin(context, showLoginUI, callback);
	}

	// ===360======
	// 防沉迷查询
	public static void qihooAntiAddictionQuery(Context context,
			IDispatcherCallback callback) {
		try {
			// Parsed fresh on every call, so the data from the latest login is used. "sid" and
			// "access_token" must both be present, or getString throws JSONException.
			JSONObject o = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
			_QIHOO_USER_ID = o.getString("sid");
			_QIHOO_ACCESS_TOKEN = o.getString("access_token");
		} catch (JSONException e) {
			// On a parse failure the callback gets a failure JSON with empty content, error_code
			// "1" and a message, and the SDK query is skipped.
			callback.onFinished("{\"content\":{},\"error_code\":\"1\",\"error_msg\":\"查询失败，请重试\"}");
			return;
		}
		
		// The parsed values are written to the public statics first and then read back for this
		// call.
		QihooSdk.doAntiAddictionQuery(context, _QIHOO_USER_ID, _QIHOO_ACCESS_TOKEN, callback);
	}

	/** 打开360BBS */
	public static void qihooBBS(Context mContext, boolean showLoginUI) {
		QihooSdk.doSdkBBS(mContext, showLoginUI);
	}
	
	/** 打开360发帖 */
	public static void qihooBBSPost(Context mContext, boolean showLoginUI) {
		QihooSdk.doSdkBBSPost(mContext, showLoginUI);
	}
	
	/** 绑定手机号 */
	public static void qihooBindPhoneNum(Context mContext,boolean showLoginUI, IDispatcherCallback callback) {
		QihooSdk.doSdkBindPhoneNum(mContext,showLoginUI,callback);
	}
	
	/** 启动360客服中心 */
	public static void qihooCustomerService(Context mContext,
			boolean showLoginUI) {
		QihooSdk.doSdkCustomerService(mContext, showLoginUI);
	}
	
	/** 销毁360平台 */
	public static void qihooDestroy(Context context) {
		QihooSdk.destroy(context);
	}
	
	/** 360平台初始化 */
	public static void qihooInit(Activity activity, boolean autoLogout,IDispatcherCallback callback) {
		// Needs an Activity, which the parameter type enforces.
		QihooSdk.init(activity,autoLogout,callback);
	}

	/** 登录 */
	public static void qihooLogin(Context mContext, boolean autoLogout,
			boolean showLoginUI, boolean supportExplicitSwitch,
			Beldelin.RegistListener callback) {
		// autoLogout, showLoginUI and supportExplicitSwitch are forwarded in that order.
		QihooSdk.doSdkLogin(mContext, autoLogout, showLoginUI, supportExplicitSwitch, callback);
	}

	public static void qihooPruchase(final Context context,
			final int amount, final String appName, final String notify_uri, final String appOrderId, final boolean getMonthCardInfo,final String partenersOrderId) {

		// With no logged-in user entity or no third-party data, the method returns with no toast,
		// no listener call and no order request.
		if (Beldelin.BELDELIN_USER_ENTITY == null || Beldelin.THIRD_PARTY_INFO_DATA == null) {
			return;
		}
		
		// Captured in final locals before the request, so the callback uses the values present at
		// call time even if Beldelin's fields change before the order returns.
		final String paymentInterface = Beldelin.QIHOO_360_PAYMENT_INTERFACE;
		final String userID = Beldelin.BELDELIN_USER_ENTITY.getUserId();
		final String userName = Beldelin.BELDELIN_USER_ENTITY.getUname();
		final String productId = Beldelin.PRODUCT_ID;
		

		// Parsed before any order is requested. A missing field fails here and no order is
		// created.
		try {
			JSONObject o = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
			_QIHOO_USER_ID = o.getString("sid");
			_QIHOO_ACCESS_TOKEN = o.getString("access_token");
		} catch (JSONException e) {
			BeldelinToastUtil.showMessage(context, "生成订单失败，请重试");
			if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
				// This failure reports -1 to the purchase dialog listener, when one is set,
				// instead of -14 to PAY_CALLBACK_LISTENER.
				Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "生成订单失败，请稍后再试");
			}
			return;
		}
		// The partner order id is stored only after both checks pass, so an early return leaves
		// Beldelin's previous value unchanged.
		Beldelin.setPartenersOrderId(partenersOrderId);
		Beldelin.getOrder("360", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					// Failure reports -14 to onQihooPayFinish.
					Beldelin.PAY_CALLBACK_LISTENER.onQihooPayFinish(-14, "");
					return;
				}
				
				// Beldelin.ORDER_ID is the app order id that 360 notifies paymentInterface of. The
				// caller's appOrderId and notify_uri are not passed on.
				QihooSdk.doSdkPay(context, amount, appName, productId, paymentInterface, appName, userName, userID, Beldelin.ORDER_ID, null, _QIHOO_USER_ID, _QIHOO_ACCESS_TOKEN, getMonthCardInfo);
			}
		});
		
	}

	/** 退出 */
	public static void qihooQuit(Context mContext, boolean autoLogout,
			IDispatcherCallback callback) {
		QihooSdk.doSdkQuit(mContext, autoLogout, callback);
	}

	/** 360实名注册 */
	public static void qihooRealNameRegister(Context mContext,
			boolean autoLogout, boolean showLoginUI, IDispatcherCallback callback) {
		// Same parse and failure JSON as qihooAntiAddictionQuery. The token is refreshed too,
		// though only the user id is passed to registration.
		try {
			JSONObject o = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
			_QIHOO_USER_ID = o.getString("sid");
			_QIHOO_ACCESS_TOKEN = o.getString("access_token");
		} catch (JSONException e) {
			callback.onFinished("{\"content\":{},\"error_code\":\"1\",\"error_msg\":\"查询失败，请重试\"}");
			return;
		}
		
		QihooSdk.doSdkRealNameRegister(mContext, autoLogout, showLoginUI,_QIHOO_USER_ID, callback);
	}

	public static void qihooSettings(Context mContext,
			boolean showLoginUI) {
		QihooSdk.doSdkSettings(mContext,showLoginUI);
	}

	/** 切换账号 */
	public static void qihooSwitchAccount(Context mContext,
			boolean showLoginUI, boolean supportExplicitSwitch,boolean autoLogout,
			Beldelin.RegistListener callback) {
		// autoLogout comes last here but first in qihooLogin. The wrapper is called in this
		// method's own order.
		QihooSdk.doSdkSwitchAccount(mContext,showLoginUI,supportExplicitSwitch,autoLogout,callback);
	}

	//=== nd91===
	public static void nD91Destory() {
		Nd91Sdk.destory();
	}

	public static int nD91EnterAppBBS(Context context, int nAppId) {
		// Returns the wrapper's int result unchanged.
		return Nd91Sdk.ndEnterAppBBS(context, nAppId);
	}

	public static void nD91EnterCenter(Context context) {
		Nd91Sdk.enterCenter(context);
	}

	public static void nD91EnterIncentiveMall(Context context) {
		NdIncentiveWallSdk.enterIncentiveMall(context);
	}

	public static void nD91EnterIncentiveWall(Context context) {
		NdIncentiveWallSdk.enterIncentiveWall(context);

	}

	public static void nD91EnterIncentiveWall(Context context,
			BroadcastReceiver receiver) {
		// This overload also passes a BroadcastReceiver to the incentive wall. The one-argument
		// form passes none.
		NdIncentiveWallSdk.enterIncentiveWall(context, receiver);
	}

	public static void nD91Exit(NdPageCallbackListener.OnExitCompleteListener listener) {
		Nd91Sdk.ndExit(listener);
	}

	public static void nD91Init(Context mContext, String appId, String appKey,
			boolean supportAlipay, OnInitCompleteListener mListener) {
		// supportAlipay and the init listener go through with the app id and key.
		Nd91Sdk.init(mContext, appId, appKey, supportAlipay, mListener);
	}

	public static boolean nD91IsLogined() {
		return Nd91Sdk.isLogined();
	}

	public static void nD91Login(Context mContext, boolean showLoginUI,
			Beldelin.RegistListener callback) {
		Nd91Sdk.login(mContext, showLoginUI, callback);
	}

	public static void nD91Logout(int bid, Context mContext) {
		// bid comes before the context and is forwarded as given.
		Nd91Sdk.logout(bid, mContext);
	}

	public static void nD91Pause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		Nd91Sdk.ndPause(listener);
	}

	/**
	 * The caller's cooOrderSerial and Beldelin.ORDER_ID are both passed, with the order id last.
	 */
	public static void nD91PayAsyn(final Context context, final double cost, final String cooOrderSerial,
			final String productId, final String partnerOrderId) {
		Beldelin.setPartenersOrderId(partnerOrderId);

		// All three 91 pay methods use the channel "91" and report failure through onNdPayFinish.
		Beldelin.getOrder("91", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					Beldelin.PAY_CALLBACK_LISTENER.onNdPayFinish(-14, "");
					return;
				}
				// cost stays a double, and the caller's serial and product id precede the order
				// id.
				Nd91Sdk.payAsyn(context, cost, cooOrderSerial, productId, Beldelin.ORDER_ID);
			}
		});
		
	}

	/**
	 * Orders use the channel "91". This overload passes only Beldelin.ORDER_ID to the SDK.
	 */
	public static void nD91Purchase(final Context context, String partnerOrderId) {
		// partnerOrderId is not final because only setPartenersOrderId reads it, outside the
		// callback.
		Beldelin.setPartenersOrderId(partnerOrderId);

		Beldelin.getOrder("91", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					Beldelin.PAY_CALLBACK_LISTENER.onNdPayFinish(-14, "");
					return;
				}
				Nd91Sdk.purchase(context, Beldelin.ORDER_ID);
			}
		});
		
	}

	/**
	 * Same as the single-argument overload, but amount and userInfo are also passed ahead of
	 * Beldelin.ORDER_ID.
	 */
	public static void nD91Purchase(final Context context, final int amount, final String userInfo, String partnerOrderId) {

		Beldelin.setPartenersOrderId(partnerOrderId);

		Beldelin.getOrder("91", new Beldelin.OrderCallback() {
			
			@Override
			public void execute(int arg0, String arg1) {
				if (arg0 != 0) {
					BeldelinToastUtil.showMessage(context, arg1);
					Beldelin.PAY_CALLBACK_LISTENER.onNdPayFinish(-14, "");
					return;
				}
				// amount and userInfo are captured as finals, while partnerOrderId is read before
				// the callback exists.
				Nd91Sdk.purchase(context, amount, userInfo, Beldelin.ORDER_ID);
			}
		});
		
	}
	public static void nD91Add91Score(final Context context, final int score,
			final String userMobile, final String msg, final NdCallbackListener listener) {
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Posted through runOnUiThread, so context must be an Activity, or the cast throws
				// before anything is queued.
				NdIncentiveWallSdk.add91Score(context, score, userMobile, msg, listener);
			}
		});
	}

	public static void nD91Query91ScoreInfo(Context context, String userMobile,
			NdCallbackListener listener) {
		// Unlike nD91Add91Score, this call runs on the caller's thread.
		NdIncentiveWallSdk.query91ScoreInfo(context, userMobile, listener);
	}

	public static void nD91ScoreInit(Context context, int appId, String appKey) {
		// appId is an int here, while nD91Init takes a String app id.
		NdIncentiveWallSdk.init(context, appId, appKey);
	}

	public static void nD91ScoreLogout(Context context) {
		NdIncentiveWallSdk.logout(context);
	}

	public static void nD91SetOnPlatformBackground(
			NdMiscCallbackListener.OnPlatformBackground listener) {
		Nd91Sdk.setOnPlatformBackground(listener);
	}

	public static void nD91SetOnSessionInvalidListener(
			NdMiscCallbackListener.OnSessionInvalidListener listener) {
		// The listener is forwarded to the wrapper as given.
		Nd91Sdk.setOnSessionInvalidListener(listener);
	}

	public static void nD91SetOnSwitchAccountListener(
			NdMiscCallbackListener.OnSwitchAccountListener listener) {
		Nd91Sdk.setOnSwitchAccountListener(listener);
	}

	public static void nD91SetRestartWhenSwitchAccount(boolean restart) {
		// The flag is forwarded unchanged.
		Nd91Sdk.setRestartWhenSwitchAccount(restart);
	}
	public static void nD91SetScreenOrientation(int orientation) {
		// orientation is a plain int forwarded as is.
		Nd91Sdk.ndSetScreenOrientation(orientation);
	}

	public static void nD91ShareToThirdPlatform(Context context,
			String message, Bitmap shotPic) {
		Nd91Sdk.ndShareToThirdPlatform(context, message, shotPic);
	}

	public static NdToolBar nD91ToolBarCreate(Context context, int gravity) {
		// Returns the toolbar from the wrapper. hide, show and recycle take no toolbar argument,
		// so the returned reference is never passed back to them.
		return Nd91Sdk.create(context, gravity);
	}

	public static void nD91ToolBarHide() {
		Nd91Sdk.hide();
	}

	public static void nD91ToolBarRecycle() {
		Nd91Sdk.recycle();
	}

	public static void nD91ToolBarShow() {
		Nd91Sdk.show();
	}

	public static int nD91UserFeedback(Context context) {
		// Returns the wrapper's int result unchanged.
		return Nd91Sdk.ndUserFeedback(context);
	}
}
