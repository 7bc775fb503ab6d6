/*
 * Holds a context and a float price. Success posts BeldelinSdkMarket$27$1 with the price and order
 * id to the UI thread, while a server error or malformed reply closes the purchase with a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$27 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final float price;
	
	BeldelinSdkMarket$27( Context context, float price )
	{
		this.context = context;
		this.price = price;
	}
	
	@Override
	public void onComplete(int error, String errorMsg, BeldelinDataEntity orderInfo)
	{
		if( error == 0 )
		{
			// The data is read only after the error check passes, so a failed reply is never
			// parsed.
			String data = orderInfo.getData();
			try
			{
				JSONObject result = BeldelinUtil.parseJson(data);
				String id = result.getString("order_id");
				((Activity)context).runOnUiThread( new BeldelinSdkMarket$27$1( this, context, price, id ) );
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
