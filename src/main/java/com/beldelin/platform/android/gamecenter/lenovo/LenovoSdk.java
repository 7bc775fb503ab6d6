/*
 * Connects the Lenovo account and payment SDKs to Beldelin. init must run first, because it fills
 * the static realm id, pay app id, pay key and notify URL that accountManager, login and purchase
 * read. login fetches token data through PsAuthenServiceL.getStData and sends the realm and token
 * to Beldelin.thirdPartyLogin. purchase builds a request signed with the pay key, starts the
 * payment, checks the signature on a successful result, shows a message, then closes the purchase
 * through Beldelin.purchaseClose.
 */
package com.beldelin.platform.android.gamecenter.lenovo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.lenovo.lsf.account.PsAuthenServiceL;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.mpay.tools.PayRequest;

import java.util.ArrayList;
import java.util.List;

public class LenovoSdk {

	/** log tag */
	private static final String TAG = "com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk";
	
	/**
	 * Static settings filled by init; until then they hold empty strings, and any call before init
	 * sends those.
	 */
	static String RID = "";
	private static String NOTIFY_URL = "";
	private static String PAY_APPID ="";
	static String PAY_APPKEY = "";

	public static void accountManager(Context context) {
		PsAuthenServiceL.showAccountPage(context, RID);
	}

	public static String getUserName(Context context) {
		return PsAuthenServiceL.getUserName(context);
	}

	/**
	 * SDKApi.init receives debug mode 1 when isDebug is true and 0 otherwise, along with the pay
	 * app id.
	 */
	public static void init(Context context, String rid,String payappid, String payappkey,String notifyUrl, boolean isDebug) {
		RID = rid;
		PAY_APPID = payappid;
		PAY_APPKEY = payappkey;
		NOTIFY_URL = notifyUrl;
		int debugMode = 0;
		if(isDebug)
			debugMode = 1;
		SDKApi.init((Activity)context, debugMode, payappid);
	}

	public static boolean isLogin(Context context) {
		// Only a status of exactly 2 counts as logged in.
		return PsAuthenServiceL.getStatus(context) == 2;
	}

	public static void login(final Context context, final boolean isDebug,Boolean forceLogin, final Beldelin.RegistListener registListener) {
		PsAuthenServiceL.getStData(context, RID, new PsAuthenServiceL.OnAuthenListener() {
			@Override
			public void onFinished(boolean success, String message) {
				if(success){
					List<String> list = new ArrayList<String>();
					list.add("realm\":\""+RID);
					// The uid is always sent empty; on success the listener's message carries the
					// token.
					list.add("uid\":\""+"");
					list.add("token\":\""+message);
			        String jsonstr = BeldelinUtil.listToJson(list);
					Beldelin.thirdPartyLogin(context, jsonstr, "lenovo", isDebug, registListener);
				}else{
					// A failure whose message is exactly "cancel" reports -102; every other
					// failure reports -101, each with a null entity.
					if("cancel".equals(message)){
						registListener.onComplete(-102, "\u53d6\u6d88\u767b\u5f55", null);
					}else{
						registListener.onComplete(-101, "\u767b\u5f55\u5931\u8d25", null);
					}
				}
			}
		},forceLogin);
	}

	public static void purchase(final Context context, String waresId, int price,
			String orderId) {
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("notifyurl", NOTIFY_URL);
		payRequest.addParam("appid", PAY_APPID);
		payRequest.addParam("waresid", waresId);
		payRequest.addParam("exorderno", orderId);
		// Price is passed as an int, exactly as given by the caller.
		payRequest.addParam("price", price);
		payRequest.addParam("cpprivateinfo", "");
		// Signing happens after every parameter is added, so a parameter added later would not be
		// covered by the signature.
		String signStr = payRequest.genSignedUrlParamString(PAY_APPKEY);
		
		SDKApi.startPay((Activity)context, signStr, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signValue, String payMessage) {
				// Code 1001 is handled as a completed payment whose signature must be checked,
				// 1003 as a user cancel, and any other code as a failure.
				if (1001 == resultCode) {
					Log.e("xx", "signValue = " + signValue);
					boolean isLegalSign = false;
					// A null signValue shows a message but does not return, so isLegalSign is
					// still called with null.
					if (null == signValue) {
						BeldelinToastUtil.showMessage(context, "\u652f\u4ed8\u5931\u8d25\uff0c\u6ca1\u6709\u7b7e\u540d\u503c");
					}
					isLegalSign = PayRequest
							.isLegalSign(signValue, PAY_APPKEY);
					if (isLegalSign) {
						BeldelinUtil.logd(TAG, "\u652f\u4ed8\u6210\u529f");
						BeldelinToastUtil.showMessage(context, "\u652f\u4ed8\u6210\u529f");
					} else {
						BeldelinToastUtil.showMessage(context, "\u9a8c\u8bc1\u7b7e\u540d\u5931\u8d25");
					}
				} else if (1003 == resultCode) {
					BeldelinToastUtil.showMessage(context, "\u53d6\u6d88\u652f\u4ed8");
				} else {
					BeldelinToastUtil.showMessage(context, "\u652f\u4ed8\u5931\u8d25");
				}
				// Runs after every result code, so the purchase is closed on success, cancel and
				// failure alike.
				Beldelin.purchaseClose("lenovo onPaymentCompleted");
			}
		});
	}

}
