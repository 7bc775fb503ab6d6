/*
 * Waits for the order reply with a price and three string identifiers. When the code is zero, the
 * order id is parsed and sent with them to BeldelinSdkMarket$32$1 on the UI thread. Any failure
 * shows a toast and closes the purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$32 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final int price;
	private final String gid;
	private final String sid;
	private final String sname;
	
	BeldelinSdkMarket$32( Context context, int price, String gid, String sid, String sname )
	{
		this.context = context;
		this.price = price;
		this.gid = gid;
		this.sid = sid;
		this.sname = sname;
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
				final String id = result.getString( "order_id" );
				((Activity) context).runOnUiThread(new BeldelinSdkMarket$32$1(this, context, price, gid, sid, sname, id));
			}
			catch( JSONException e )
			{
				BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
				Beldelin.purchaseClose("生成订单失败，请稍后再试");
			}
		}
		else
		{
			// The server's errorMsg is shown as it is, with no fallback text substituted.
			BeldelinToastUtil.showMessage(context, errorMsg);
			Beldelin.purchaseClose(errorMsg);
		}
	}
}
