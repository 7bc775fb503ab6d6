/*
 * Keeps an amount and the product's description and name. On a successful order reply it posts
 * them with the order id to the UI thread through BeldelinSdkMarket$28$1, and other outcomes end
 * in a toast and purchaseClose.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$28 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final int amount;
	private final String productDesc;
	private final String productName;
	
	BeldelinSdkMarket$28( Context context, int amount, String productDesc, String productName )
	{
		this.context = context;
		this.amount = amount;
		this.productDesc = productDesc;
		this.productName = productName;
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
				// Parsing and the id lookup sit in one try block. A failure in either gives the
				// fixed failure message, not the server's text.
				String id = result.getString("order_id");
				((Activity)context).runOnUiThread(new BeldelinSdkMarket$28$1( this, context, amount, productDesc, productName, id ));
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
