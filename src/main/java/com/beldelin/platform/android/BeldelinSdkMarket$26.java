/*
 * Holds an integer price plus a server id and name until the order reply comes back. It then posts
 * them with the parsed order id to the UI thread through BeldelinSdkMarket$26$1. A nonzero code or
 * an unparseable reply shows a toast and closes the purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$26 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final int price;
	private final String serverId;
	private final String serverName;
	
	BeldelinSdkMarket$26( Context context, int price, String serverId, String serverName )
	{
		this.context = context;
		this.price = price;
		this.serverId = serverId;
		this.serverName = serverName;
	}
	
	@Override
	public void onComplete(int error, String errorMsg, BeldelinDataEntity orderInfo)
	{
		if( error == 0 )
		{
			String data = orderInfo.getData();
			try
			{
				// The context must be an Activity for the UI-thread post. The cast happens only
				// after a reply parses, and only JSONException is caught here.
				JSONObject result = BeldelinUtil.parseJson(data);
				String id = result.getString("order_id");
				((Activity)context).runOnUiThread(new BeldelinSdkMarket$26$1( this, context, price, serverId, serverName, id ));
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
