/*
 * Links an order reply to a product id. On success, the order id and product id are posted to the
 * UI thread in BeldelinSdkMarket$33$1. Otherwise the purchase is closed with a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$33 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final String productId;
	
	BeldelinSdkMarket$33( Context context, String productId )
	{
		this.context = context;
		this.productId = productId;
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
				// Unlike the other listeners, the UI-thread task receives no context, only the two
				// ids. The context is still needed here for the Activity cast and the toasts.
				String orderId = result.getString( "order_id" );
				((Activity) context).runOnUiThread(new BeldelinSdkMarket$33$1(this, orderId, productId));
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
