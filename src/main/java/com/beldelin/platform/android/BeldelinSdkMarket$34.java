/*
 * Both "order_id" and "encodedData" must be present in the reply. The encoded data and the stored
 * app id are then posted to the UI thread in BeldelinSdkMarket$34$1. Failures toast and close the
 * purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$34 implements Beldelin.GetOrderListener
{
	private final Context context;
	private final String appIdOfZingCredits;
	
	BeldelinSdkMarket$34( Context context, String appIdOfZingCredits )
	{
		this.context = context;
		this.appIdOfZingCredits = appIdOfZingCredits;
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
				// the order id is not used, but a response without it counts as a failed order
				result.getString( "order_id" );
				// The key is camel case, "encodedData", unlike the snake-case "order_id". A
				// mismatch throws JSONException and reports a failed order.
				String encodeData = result.getString( "encodedData" );
				((Activity) context).runOnUiThread(new BeldelinSdkMarket$34$1(this, context, appIdOfZingCredits, encodeData));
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
