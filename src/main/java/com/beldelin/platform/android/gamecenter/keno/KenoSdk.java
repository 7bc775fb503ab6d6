/*
 * Thin static wrapper that hands a payment request to KenopayAPI.pay, passing every argument
 * through unchanged.
 */
package com.beldelin.platform.android.gamecenter.keno;

import android.content.Context;

import com.bykernel.kenopaysdk.KenopayAPI;

public class KenoSdk {

	@SuppressWarnings("unused")
	private static final String TAG = KenoSdk.class.getName();
	
	public static Boolean pay(Context context,String price,String currency,String productName,String orderid,String roleid,String serverid,String customInfo,Boolean isdebug){
		KenopayAPI.pay(context, price, currency, productName, orderid, roleid, serverid, customInfo, isdebug);
		// The returned value does not depend on the payment outcome; it is true whenever
		// KenopayAPI.pay returns without throwing.
		return true;
	}

}
