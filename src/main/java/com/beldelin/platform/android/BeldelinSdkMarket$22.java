/*
 * Routes the reply to an order request. On a zero error code, the reply's order id is parsed and
 * posted to the UI thread in BeldelinSdkMarket$22$1, together with the goods id and price kept
 * from construction. Any failure shows a toast and closes the purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$22 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final int price;
	private final int goodsId;
	
	BeldelinSdkMarket$22( Context context, int goodsId, int price )
	{
		this.context = context;
		this.goodsId = goodsId;
		this.price = price;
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
				// A missing "order_id" makes getString throw JSONException, so such a reply ends
				// like a server error.
				String id = result.getString("order_id");
				((Activity)context).runOnUiThread(new BeldelinSdkMarket$22$1( this, context, goodsId, price, id ));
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
