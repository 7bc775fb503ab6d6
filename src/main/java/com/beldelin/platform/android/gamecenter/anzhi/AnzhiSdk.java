/*
 * Starts an Anzhi payment and reports the result. Each call bumps a shared request number,
 * registers a one-off callback on the Anzhi payments instance, then starts the payment. A success
 * or failure shows a toast, unregisters the callback and forwards the result to Beldelin's global
 * purchase listener, if one is set.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.content.Context;

import com.anzhi.pay.utils.AnzhiPayments;
import com.anzhi.pay.utils.PaymentsInterface;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

public class AnzhiSdk {
	
	private static final String TAG = AnzhiSdk.class.getName();
	/**
	 * Request number shared by all calls. It is incremented before each payment, so the first
	 * payment uses 1.
	 */
	private static int which=0;
	
	public static void pay(final Context context,String cpId,String cpPrivateKey,float money,String goodsName,String goodsId){
		which ++;
		
		final AnzhiPayments anzhiPayments = AnzhiPayments.getInstance(context,cpId,cpPrivateKey);
		anzhiPayments.registerPaymentsCallBack(new PaymentsInterface() {
			
			@Override
			public void onPaymentsSuccess(int which, String orderID, final float payMoney) {
				BeldelinToastUtil.showMessage(context, "支付成功");
				// Only success and failure unregister the callback. Waiting, begin and end events
				// leave it registered.
				anzhiPayments.unregisterPaymentsCallBack();
				if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
					// The listener gets the order ID here, but the error code on failure. Both use
					// the request number the SDK hands back, which shadows the static field.
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(which, orderID);
				}
			}
			
			@Override
			public void onPaymentsFail(int which, String orderID, final float payMoney, final String ercode) {
				BeldelinToastUtil.showMessage(context, "支付失败["+ercode+"]");
				anzhiPayments.unregisterPaymentsCallBack();
				if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(which, ercode);
				}
			}
			
			@Override
			public void onPaymentsWaiting(int which, String orderID, float payMoney, String ercode) {
			}
			
			@Override
			public void onPaymentsEnd() {
			}
			
			@Override
			public void onPaymentsBegin() {
			}
		});
		
		// The concatenation turns a null goodsId into the string "null".
		anzhiPayments.pay(which, money, goodsName, goodsId+"");
	}
	
}
