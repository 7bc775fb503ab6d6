/*
 * Keeps the price and description from construction and adds the reply's order id on success.
 * BeldelinSdkMarket$25$1 receives all three on the UI thread, while errors close the purchase
 * instead.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$25 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final float price;
	private final String desc;
	
	/**
	 * The price stays a float and is forwarded as a float, with no conversion.
	 */
	BeldelinSdkMarket$25( Context context, float price, String desc )
	{
		this.context = context;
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
				((Activity)context).runOnUiThread( new BeldelinSdkMarket$25$1( this, context, price, desc, id ) );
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
