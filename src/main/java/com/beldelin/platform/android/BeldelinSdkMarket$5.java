/*
 * Has only a context. A successful reply's order id is handed to BeldelinSdkMarket$5$1 on the UI
 * thread, and failures show a toast before purchaseClose.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$5 implements Beldelin.GetOrderListener
{
	private final Context context;
	
	BeldelinSdkMarket$5(Context context)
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
				JSONObject result = BeldelinUtil.parseJson(data);
				String id = result.getString("order_id");
				((Activity)context).runOnUiThread(new BeldelinSdkMarket$5$1( this, context, id ));
			}
			catch( JSONException e )
			{
				// On both failure paths the toast comes first and purchaseClose second, with the
				// same text.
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
