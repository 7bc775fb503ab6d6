/*
 * A zero error code leads to the reply's order id being posted with the context in
 * BeldelinSdkMarket$4$1 on the UI thread. Anything else ends the purchase with a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$4 implements Beldelin.GetOrderListener
{
	private final Context context;
	
	BeldelinSdkMarket$4(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void onComplete(int error, String errorMsg, BeldelinDataEntity orderInfo)
	{
		// Only zero counts as success; every other code, negative values included, takes the error
		// branch.
		if( error == 0 )
		{
			String data = orderInfo.getData();
			try
			{
				JSONObject result = BeldelinUtil.parseJson(data);
				String id = result.getString("order_id");
				((Activity)context).runOnUiThread(new BeldelinSdkMarket$4$1( this, context, id ));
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
