/*
 * Carries only the context. A successful reply's "order_id" is handed to BeldelinSdkMarket$23$1 on
 * the UI thread, and any error ends the purchase with a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$23 implements Beldelin.GetOrderListener
{
	private final Context context;
	
	BeldelinSdkMarket$23(Context context)
	{
		this.context = context;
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
				String id = result.getString( "order_id" );
				((Activity) context).runOnUiThread( new BeldelinSdkMarket$23$1( this, context, id ) );
			}
			catch( JSONException e )
			{
				BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
				Beldelin.purchaseClose("生成订单失败，请稍后再试");
			}
		}
		else
		{
			// A nonzero code reuses the server's errorMsg for both the toast and purchaseClose.
			BeldelinToastUtil.showMessage(context, errorMsg);
			Beldelin.purchaseClose(errorMsg);
		}
	}
}
