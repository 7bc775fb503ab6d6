package com.beldelin.platform.android.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alipay.securepay.ISecurePay;

import java.util.List;

/**
 * Hands a signed order to the secure-pay app's service and sends its answer, a String, to the
 * caller's handler as message what.
 */
public class MobileSecurePayer {
	private boolean mPaying = false;

	/** False when a payment is under way or the service cannot be bound. */
	public boolean pay(final String orderInfo, final Handler callback, final int what,
			Activity activity) {
		if (mPaying) {
			return false;
		}
		final Context context = activity.getApplicationContext();
		Intent intent = new Intent(ISecurePay.ACTION);
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
		if (services.isEmpty()) {
			return false;
		}
		intent.setPackage(services.get(0).serviceInfo.packageName);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, final IBinder binder) {
				final ServiceConnection self = this;
				new Thread() {
					@Override
					public void run() {
						String result;
						try {
							result = ISecurePay.Stub.asInterface(binder).pay(orderInfo);
						} catch (Exception e) {
							result = "resultStatus={4000};memo={" + e + "};result={}";
						}
						context.unbindService(self);
						mPaying = false;
						callback.sendMessage(Message.obtain(callback, what, result));
					}
				}.start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		mPaying = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		return mPaying;
	}
}
