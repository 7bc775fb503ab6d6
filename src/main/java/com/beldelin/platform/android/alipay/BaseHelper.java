/*
 * Static helpers that show Android dialogs: a one-button alert with an icon, title and message,
 * and a progress dialog that is returned so the caller can dismiss it later.
 */
package com.beldelin.platform.android.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialogs of a payment.
 */
public class BaseHelper {

	/**
	 * The OK button has no listener, so a tap only closes the alert.
	 */
	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static ProgressDialog showProgress(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}
}
