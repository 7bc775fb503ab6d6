/*
 * Connects the Beldelin platform to the Duoku SDK through the BeldelinProxyStub interface. init
 * must run first: it sets beldelinProxy, configures the SDK from proxy metadata and registers a
 * logout hook, and doLogin and purchase later read the app id the SDK kept from those settings.
 * doLogin turns the SDK login result into a server login through Beldelin.thirdPartyLogin, while
 * purchase asks the server for an order before opening the Duoku charge center. Lifecycle
 * callbacks only log, except onDestroy, which releases SDK resources.
 */
package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;
import android.content.Intent;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * BeldelinProxyStub for duoku. Its settings come from BeldelinProxy metadata, and beldelinProxy is
 * assigned only in init.
 */
public class BeldelinProxyStubImpl4duoku implements BeldelinProxyStub {
	private static final String TAG = "KunlunProxyStubImpl4duoku";

	protected BeldelinProxy beldelinProxy;

	public BeldelinProxyStubImpl4duoku() {
		
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd(TAG, "exit");
		// exit answers through onNodialog every time, without calling the SDK.
		callback.onNodialog();
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy=BeldelinProxy.getInstance();
		BeldelinUtil.logd(TAG, "init");
		boolean isLandScape=beldelinProxy.getMetaData().getBoolean("Beldelin.duoku.isLandScape");
		// String.valueOf accepts whatever object the metadata holds, so an app id stored as a
		// number still becomes text.
		String appId = String.valueOf(beldelinProxy.getMetaData()
				.get("Beldelin.duoku.appId"));
		String appKey = beldelinProxy.getMetaData()
				.getString("Beldelin.duoku.appKey");

		DkPlatformSettings gameSettings = new DkPlatformSettings();
		gameSettings
				.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		gameSettings.setmAppid(appId);
		gameSettings.setmAppkey(appKey);
		DkPlatform.getInstance().init(activity, gameSettings);
		
		// Landscape is the default; only a false isLandScape switches to portrait.
		int ori = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
		if (!isLandScape) {
			ori = DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
		}
		DkPlatform.getInstance().dkSetScreenOrientation(ori);
		
		DkPlatform.getInstance().dkSetOnUserLogoutListener(
				new DkProCallbackListener.OnUserLogoutLister() {

					@Override
					public void onUserLogout() {
						// The listener is read when the logout happens, not at registration, so
						// one set on the proxy after init is still used.
						if (beldelinProxy.logoutListener != null) {
							beldelinProxy.logoutListener.onLogout("success");
						}
					}
				});
		// Reports success once the setup calls return; init has no failure path of its own.
		callback.onComplete(0, "finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + data);

	}

	@Override
	public void onCreate(Activity activity) {
		BeldelinUtil.logd(TAG, "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
		DkPlatform.getInstance().dkReleaseResource(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd(TAG, "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd(TAG, "login");
		DkPlatform.getInstance().dkLogin(activity,
				new DkProCallbackListener.OnLoginProcessListener() {

					@Override
					public void onLoginProcess(int code) {

						// 1106 is answered with -102, 1021 leads to the server login, and any
						// other code with -101.
						switch (code) {
						case 1106:
							listener.onComplete(-102, "取消登录", null);
							break;
						case 1021:
							DkBaseUserInfo userInfo = DkPlatform.getInstance()
									.dkGetMyBaseInfo(activity);
							
							List<String> list = new ArrayList<String>();
							// The app id comes back from the settings stored by init, so doLogin
							// needs init to have run.
							list.add("appid\":\""+DkPlatform.getInstance().getGameSettings().getmAppid());
							list.add("uid\":\""+userInfo.getUid());
							list.add("token\":\""+userInfo.getSessionId());
							
							final String tplresult = BeldelinUtil.listToJson(list);
							// The wrapper forwards the server result unchanged, adapting
							// RegistListener to the caller's LoginListener.
							Beldelin.thirdPartyLogin(activity, tplresult, "duoku", Beldelin.DEBUG_MODE,new Beldelin.RegistListener() {
								
								@Override
								public void onComplete(int code, String msg,
										BeldelinEntity entity) {
									listener.onComplete(code, msg, entity);
								}
							});
							break;
						default:
							listener.onComplete(-101, "登录失败", null);
							break;
						}

					}
				});
	}

	@Override
	public void purchase(final Activity activity, final String itemName, final int price,
			final int appRate, String partnersOrderId, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd(TAG, "purchase:"+itemName+","+price+","+appRate+","+partnersOrderId);
		// Stores the partner order id before Beldelin.getOrder requests a server order for the
		// "duoku" channel.
		Beldelin.setPartenersOrderId(partnersOrderId);
		Beldelin.getOrder("duoku", new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int resultCode, String message, BeldelinDataEntity entity) {
				try {
					if(resultCode==0){
						String data = entity.getData();
						// A zero result means the entity data is JSON with an order_id; a missing
						// key raises JSONException, reported as -1 with a toast.
						final String orderId=BeldelinUtil.parseJson(data).getString("order_id");
						// Posts the charge-center call to the UI thread, so it runs on the main
						// thread whichever thread delivers the order callback.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Integer division drops the remainder: a price of 650 gives 6 and
								// 99 gives 0.
								int amount = price/100;
								// Order id and app id are joined by three underscores, e.g. order
								// 123 and app 45 become 123___45.
								String callbackInfo = orderId+"___"+DkPlatform.getInstance().getGameSettings().getmAppid();
								DkPlatform.getInstance().dkUniPayForCoin(activity, appRate, itemName, orderId, amount, callbackInfo,
										new DkProCallbackListener.OnExitChargeCenterListener() {
											@Override
											public void doOrderCheck(boolean arg0, String arg1) {
												listener.onComplete(0, "Duoku Purchase close");
											}
										});
							}
						});
					}else{
						BeldelinToastUtil.showMessage(activity, message);
						listener.onComplete(resultCode, message);
					}
				} catch (JSONException e) {
					BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
					listener.onComplete(-1, "生成订单失败，请稍后再试");
				}
			}
		});
	}

	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd(TAG, "logout");
		// Logs the current user out first, then reruns the full doLogin flow with the same
		// listener.
		DkPlatform.getInstance().dkLogout(activity);
		doLogin(activity,listener);
	}

}
