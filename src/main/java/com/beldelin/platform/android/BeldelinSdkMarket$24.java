/*
 * Keeps the app key, secret, price and description from construction until the order reply
 * arrives. On a zero error code, the parsed order id joins them in a BeldelinSdkMarket$24$1 task
 * run on the UI thread. Otherwise a toast is shown and the purchase is closed.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$24 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final String appKey;
	private final String appSecret;
	private final float price;
	private final String desc;
	
	BeldelinSdkMarket$24( Context context, String appKey, String appSecret, float price, String desc )
	{
		this.context = context;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.price = price;
		this.desc = desc;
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
				((Activity)context).runOnUiThread(new BeldelinSdkMarket$24$1( this, context, appKey, appSecret, price, desc, id ));
			}
			catch( JSONException e )
			{
				// The fixed message means "failed to create the order, please try again later" and
				// serves both the toast and purchaseClose.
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
