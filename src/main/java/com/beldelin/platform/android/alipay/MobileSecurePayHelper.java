package com.beldelin.platform.android.alipay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.alipay.securepay.ISecurePay;

/**
 * Finds the secure-pay app that takes the signed orders.
 */
public class MobileSecurePayHelper {
	private final Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/** True when the secure-pay app is installed; else the player is told to install it. */
	public boolean detectMobile_sp() {
		if (!mContext.getPackageManager().queryIntentServices(new Intent(ISecurePay.ACTION), 0)
				.isEmpty()) {
			return true;
		}
		new AlertDialog.Builder(mContext).setTitle("提示")
				.setMessage("请先安装支付宝安全支付服务。").setPositiveButton("OK", null).show();
		return false;
	}
}
