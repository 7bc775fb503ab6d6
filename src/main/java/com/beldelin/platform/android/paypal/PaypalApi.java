/*
 * Runs a PayPal MEP checkout from static state. purchase stores the context and order details in
 * static fields, shows a progress dialog, loads PaypalConfig from channel JSON and initializes the
 * library on a worker thread. That thread posts a success or failure code to hRefresh, which
 * closes the progress dialog and either shows a dialog holding a checkout button or a failure
 * toast. Clicking the button builds a payment from the stored fields and starts PayPal's checkout
 * with a ResultDelegate, whose callbacks post codes to updateButton for a toast. A second purchase
 * call overwrites the first one's fields.
 */
package com.beldelin.platform.android.paypal;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beldelin.platform.android.BeldelinToastUtil;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class PaypalApi {
	/**
	 * Shared by every method here and written only in purchase, so they must be set before
	 * setupButtons or simplePayment run.
	 */
	protected static Context context;
	protected static String goodsName;
	protected static String amount;
	protected static String customID;
	protected static String orderId;
	protected static Dialog dialog;

	protected static CheckoutButton launchSimplePayment;
	public static final String build = "13.03.05.1600";

	protected static LinearLayout layoutSimplePayment;

	/**
	 * Message codes the worker thread posts to hRefresh.
	 */
	protected static final int INITIALIZE_SUCCESS = 0;
	protected static final int INITIALIZE_FAILURE = 1;

	protected static ProgressDialog mProgress = null;

	/**
	 * Clearing the field makes a second call do nothing; dismiss errors are ignored.
	 */
	static void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs only while getInstance returns null; once an instance exists, later purchases keep its
	 * app ID, server and language even if PaypalConfig changed.
	 */
	static void initLibrary() {
		PayPal pp = PayPal.getInstance();
		if (pp == null) {
			// This is the main initialization call that takes in your Context,
			// the Application ID, and the server you would like to connect to.
			pp = PayPal.initWithAppID(context, PaypalConfig.appID,
					PaypalConfig.server);
			pp.setLanguage(PaypalConfig.language); // Sets the language for the
			// library.
			pp.setFeesPayer(0);
			pp.setShippingEnabled(false);
			pp.setDynamicAmountCalculationEnabled(false);

		}
	}

	public static void purchase(Context context, String goodsName,String amount, String customID, String orderId,String channelSettingJson) {
		// A null or empty customID returns before any dialog, config load or callback.
		if(customID ==null || customID.equals(""))
			return;
		PaypalApi.context = context;
		PaypalApi.goodsName = goodsName;
		PaypalApi.amount = amount;
		PaypalApi.customID = customID;
		PaypalApi.orderId = orderId;
		// Indeterminate and not cancelable, so it stays up until hRefresh calls closeProgress.
		mProgress = ProgressDialog.show(context, "", "Please wait...", true, false);
		// Loaded before the thread starts because initLibrary and simplePayment read PaypalConfig.
		PaypalConfig.init(channelSettingJson);
		
		new Thread(){
			@Override
			public void run() {
				initLibrary();
				if (PayPal.getInstance().isLibraryInitialized()) {
					hRefresh.sendEmptyMessage(INITIALIZE_SUCCESS);
				} else {
					PayPal.getInstance().deinitialize();
					hRefresh.sendEmptyMessage(INITIALIZE_FAILURE);
				}
			}
		}.start();

	}

	/**
	 * Built without an explicit Looper, so it uses the looper of the thread that loads this class;
	 * worker results are handled there.
	 */
	static Handler hRefresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgress();
			switch (msg.what) {
			case INITIALIZE_SUCCESS:
				// You can now make a call to checkout.
				setupButtons();
				break;
			case INITIALIZE_FAILURE:
				showFailure();
				break;
			}
		}
	};

	static Handler updateButton = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes come from ResultDelegate: 0 success, 1 failure, 2 cancel. Any other code only
			// refreshes the button.
			launchSimplePayment.updateButton();
			switch (msg.what) {
			case 0:
				BeldelinToastUtil.showMessage(context, "Succeeded!");
				break;
			case 1:
				BeldelinToastUtil.showMessage(context, "Filuer!Please try again.");
				break;
			case 2:
				BeldelinToastUtil.showMessage(context, "Cancelled!");
				break;
			case 3:
				BeldelinToastUtil.showMessage(context, "Pay error!");
				break;
			}
		}
	};

	public static void setupButtons() {
		// This is the basic way to create a checkout button.
		launchSimplePayment = PayPal.getInstance().getCheckoutButton(context,
				1, 0);
		launchSimplePayment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PayPalPayment payment = simplePayment();

				Intent checkoutIntent = PayPal.getInstance().checkout(payment,
						context, new ResultDelegate());
				((Activity) context).startActivityForResult(checkoutIntent, 1);

			}
		});
		// The checkout button is shown in a title-less dialog.
		dialog = new Dialog(context, android.R.style.Theme_Dialog);
		dialog.setContentView(launchSimplePayment);
		// Hides the dialog theme's title view so only the button shows.
		dialog.findViewById(android.R.id.title).setVisibility(View.GONE);

		dialog.show();
	}

	public static void showFailure() {
		Toast.makeText(context, "Could not initialize the PayPal library.",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * amount must be a decimal string BigDecimal accepts, such as "4.99", or a
	 * NumberFormatException is thrown when the button is clicked. The memo joins orderNumber and
	 * orderId, so "A" and "17" give "A:17".
	 */
	static PayPalPayment simplePayment() {
		PayPalPayment newPayment = new PayPalPayment();
		newPayment.setCurrencyType(PaypalConfig.currency);
		newPayment.setRecipient(PaypalConfig.recipient);
		newPayment.setPaymentType(0);
		newPayment.setMerchantName(PaypalConfig.merchantName);
		newPayment.setIpnUrl(PaypalConfig.ipnUrl); // Set the Instant Payment Notification
		// url.

		newPayment.setSubtotal(new BigDecimal(amount)); // Set the Payment's subtotal.
		PayPalInvoiceData invoice = new PayPalInvoiceData();
		PayPalInvoiceItem item = new PayPalInvoiceItem();
		item.setName(goodsName);
		item.setID(orderId);
		invoice.getInvoiceItems().add(item);
		newPayment.setInvoiceData(invoice);
		newPayment.setCustomID(customID);
		newPayment.setMemo(PaypalConfig.orderNumber+":"+orderId);
		return newPayment;
	}
}
