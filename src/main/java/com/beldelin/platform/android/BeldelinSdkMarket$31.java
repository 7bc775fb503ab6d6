/*
 * Keeps the amount, the amountEditable flag, currency, product name and rate until the order reply
 * arrives. On success these and the order id go to BeldelinSdkMarket$31$1 on the UI thread.
 * Otherwise a toast is shown and the purchase is closed.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$31 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final int amount;
	/**
	 * The flag is never read here, only forwarded to the UI-thread task.
	 */
	private final boolean amountEditable;
	private final String currency;
	private final String productName;
	private final int rate;
	
	BeldelinSdkMarket$31( Context context, int amount, boolean amountEditable, String currency, String productName, int rate )
	{
		this.context = context;
		this.amount = amount;
		this.amountEditable = amountEditable;
		this.currency = currency;
		this.productName = productName;
		this.rate = rate;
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
				// Marking orderId final changes nothing for the call below, because the value is
				// passed as a constructor argument.
				final String orderId = result.getString("order_id");
				((Activity)context).runOnUiThread(new BeldelinSdkMarket$31$1( this, context, amount, amountEditable, currency, productName, rate, orderId ));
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
