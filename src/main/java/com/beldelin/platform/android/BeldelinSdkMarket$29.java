/*
 * Holds a game id, merchant name, amount, channel and debug flag. After a successful order reply
 * it passes them to BeldelinSdkMarket$29$1 on the UI thread, and failures toast and close the
 * purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$29 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final String gameId;
	private final String merchantName;
	/**
	 * The amount is kept as a String and forwarded as given, with no numeric parsing.
	 */
	private final String amount;
	private final String channel;
	private final Boolean debug;
	
	BeldelinSdkMarket$29( Context context, String gameId, String merchantName, String amount, String channel, Boolean debug )
	{
		this.context = context;
		this.gameId = gameId;
		this.merchantName = merchantName;
		this.amount = amount;
		this.channel = channel;
		this.debug = debug;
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
				// The order id goes third in the task's arguments, between merchantName and
				// amount, so this order must match the constructor of BeldelinSdkMarket$29$1.
				String id = result.getString("order_id");
				((Activity)context).runOnUiThread(new BeldelinSdkMarket$29$1( this, context, gameId, merchantName, id, amount, channel, debug ));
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
