/*
 * Handles the order reply for a purchase described by an Integer amount and a Bundle of user info.
 * The parsed order id goes first, ahead of those two, in the BeldelinSdkMarket$3$1 task posted to
 * the UI thread. Errors end the purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$3 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final Integer miAmount;
	private final Bundle userInfo;
	
	BeldelinSdkMarket$3( Context context, Integer miAmount, Bundle userInfo )
	{
		this.context = context;
		// The amount is a boxed Integer, so it can be null, and it is passed on without unboxing.
		this.miAmount = miAmount;
		this.userInfo = userInfo;
	}
	
	@Override
	public void onComplete(int error, String errorMsg, BeldelinDataEntity orderInfo)
	{
		if( error == 0 )
		{
			String data = orderInfo.getData();
			try
			{
				JSONObject result = BeldelinUtil.parseJson(data);
				String id = result.getString("order_id");
				((Activity)context).runOnUiThread(new BeldelinSdkMarket$3$1( this, context, id, miAmount, userInfo ));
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
