/*
 * On a successful reply, reads the order id, signature and both tokens, and saves the tokens in
 * the given SharedPreferences. It builds a serial from the order id and client id, then posts
 * everything with the user, area and fee values to the UI thread through BeldelinSdkMarket$30$1.
 * Errors toast and close the purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$30 implements Beldelin.GetOrderListener
{
	private final String clientId;
	private final SharedPreferences pref;
	private final Context context;
	private final String fromId;
	private final String uid;
	private final String areaId;
	private final String areaName;
	private final float fee;
	
	BeldelinSdkMarket$30( String clientId, SharedPreferences pref, Context context, String fromId, String uid, String areaId, String areaName, float fee )
	{
		this.clientId = clientId;
		this.pref = pref;
		this.context = context;
		this.fromId = fromId;
		this.uid = uid;
		this.areaId = areaId;
		this.areaName = areaName;
		this.fee = fee;
	}
	
	@Override
	public void onComplete(int error, String errorMsg, BeldelinDataEntity orderInfo)
	{
		if( error == 0 )
		{
			String data = orderInfo.getData();
			try
			{
				JSONObject result = BeldelinUtil.parseJson( data );
				String id = result.getString( "order_id" );
				// All four keys are read before anything is stored, so a reply missing any one of
				// them leaves the saved tokens untouched.
				String sign = result.getString( "sign" );
				String accessToken = result.getString( "access_token" );
				String refreshToken = result.getString( "refresh_token" );
				// String plus char concatenates, so order id "1024" and client id "abc" give
				// "1024_abc".
				String cpOrderSerial = id + '_' + clientId;
				// commit() writes synchronously on this thread, so the tokens are stored before
				// the UI task is posted.
				pref.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken).commit();
				((Activity) context).runOnUiThread(new BeldelinSdkMarket$30$1(this, context, fromId, uid, areaId, areaName, sign, accessToken, cpOrderSerial, fee));
			}
			catch( JSONException e )
			{
				BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
				Beldelin.purchaseClose("生成订单失败，请稍后再试");
			}
		}
		else
		{
			BeldelinToastUtil.showMessage(context, errorMsg);
			Beldelin.purchaseClose(errorMsg);
		}
	}
}
