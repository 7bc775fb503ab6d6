/*
 * Shows a full-screen translucent dialog with a WebView that loads the given URL and lets the
 * page's JavaScript start a payment through the bridge object registered as "js2java". Each
 * payment handler passes its arguments on to Beldelin or BeldelinSdkMarket and then dismisses the
 * dialog. onCreate builds the spinner and the FrameLayout before calling setUpWebView, because
 * setUpWebView adds the WebView into that layout. The WebView stays hidden until its client
 * reports that the page has finished loading. Closing by the bridge close call, by confirming the
 * back dialog, or on a load error dismisses the dialog and reports Beldelin.purchaseClose.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BeldeLinDialog extends Dialog {
	private static final String TAG = "com.beldelin.platform.android.BeldeLinDialog";

	WebView mWebView;
	private ProgressDialog mSpinner;
	private FrameLayout mContent;
	private String mUrl;
	/**
	 * Stored as passed in because the Amazon and Appota handlers cast it to Activity, so callers
	 * using those channels must pass an Activity or the cast throws.
	 */
	private Context payContext;
	/**
	 * Shared match-parent parameters applied to the WebView so it fills its container.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * Construct
	 * 
	 * @param context
	 *            - Activity Context
	 * @param url
	 *            - URL
	 * 
	 */
	public BeldeLinDialog(Context context, String url) {
		// This theme gives the dialog a full-screen, translucent window with no title bar.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		this.mUrl = url;
		this.payContext = context;
	}

	/**
	 * Requires mContent to be set already, since the finished view tree is added into it; onCreate
	 * keeps that order.
	 */
	private void setUpWebView() {
		LinearLayout webViewContainer = new LinearLayout(getContext());
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebChromeClient(new KlWebChromeClient());
		mWebView.setWebViewClient(new KlWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the inner class below through the name js2java, and only its
		// @JavascriptInterface methods are callable.
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "js2java");
		mWebView.setLayoutParams(FILL);
		// Kept hidden until onPageFinished makes it visible, so nothing from a half-loaded page
		// shows while the spinner is up.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setSavePassword(false);
		// 添加插件支持
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.loadUrl(mUrl);
		webViewContainer.addView(mWebView);
		mContent.addView(webViewContainer);
	}

	// WebView调用接口
	final class JavaScriptInterface {
		// 支付
		@JavascriptInterface
		public void beldelinTaiWanMobile(String payoff_key) {
			// In every payment handler the purchase call comes first and the dismiss second, so
			// the dialog closes even when the purchase call returns at once.
			BeldelinUtil
					.logd(TAG, ":beldelinTaiWanMobile:" + payoff_key);
			Beldelin.twMobilePurchase(payContext,payoff_key);
			BeldeLinDialog.this.dismiss();
		}

		// 支付
		@JavascriptInterface
		public void beldelinGooglePlay(String payoff_key) {
			BeldelinUtil
					.logd(TAG, ":beldelinGooglePlay:" + payoff_key);
			Beldelin.googlePlayPurchase(payContext, payoff_key);
			BeldeLinDialog.this.dismiss();

		}
		
		// 支付
		@JavascriptInterface
		public void beldelinGooglePlayV3(String payoff_key) {
			BeldelinUtil
					.logd(TAG, ":beldelinGooglePlayV3:" + payoff_key);
			Beldelin.googlePlayPurchaseV3(payContext, payoff_key);
			BeldeLinDialog.this.dismiss();
		}
		
		// 支付
		@JavascriptInterface
		public void beldelinAmazon(String payoff_key) {
			BeldelinUtil
					.logd(TAG, ":beldelinAmazon:" + payoff_key);

			// 调用SKD支付
			Beldelin.amazonPurchase((Activity) payContext,payoff_key);
			BeldeLinDialog.this.dismiss();

		}

		@JavascriptInterface
		public void beldelinAppotaSms(String type) {
			BeldelinUtil.logd(TAG, ":beldelinAppota:" + type);
			// Only "sms", "card", "bank" and "paypal" start a purchase; for any other value
			// nothing is started, but the dialog still closes.
			if (type.equals("sms")) {
				// The order id comes from Beldelin.PAY_PARTENERS_ORDER_ID and not from the page,
				// and the third argument is always null.
				BeldelinSdkMarket.AppotaSmsPurchase((Activity) payContext,
						Beldelin.PAY_PARTENERS_ORDER_ID,null);
			} else if (type.equals("card")) {
				BeldelinSdkMarket.AppotaCardPurchase((Activity) payContext,
						Beldelin.PAY_PARTENERS_ORDER_ID,null);
			} else if (type.equals("bank")) {
				BeldelinSdkMarket.AppotaBankPurchase((Activity) payContext,
						Beldelin.PAY_PARTENERS_ORDER_ID,null);
			} else if (type.equals("paypal")) {
				BeldelinSdkMarket.AppotaPaypalPurchase((Activity) payContext,
						Beldelin.PAY_PARTENERS_ORDER_ID,null);
			}
			BeldeLinDialog.this.dismiss();
		}

		// 支付
		@JavascriptInterface
		public void beldelinPayPal(String payoff_key, String payData) {
			BeldelinUtil
					.logd(TAG, ":beldelinAliPay:" + payoff_key + ":"
							+ payData);

			// 调用SKD支付
			Beldelin.paypalPurchase(payContext, payoff_key, payData);
			BeldeLinDialog.this.dismiss();
		}

		// 关闭页面
		@JavascriptInterface
		public void beldelinClose() {
			// Unlike the payment handlers, this path also reports purchaseClose, so the caller
			// learns that the user left without paying.
			BeldeLinDialog.this.dismiss();
			Beldelin.purchaseClose("BeldelinDialog beldelinClose");
		}

		// 支付
		@JavascriptInterface
		public void beldelinKT(String payoff_key, String payData) {
			BeldelinUtil
					.logd(TAG, ":beldelinKT:" + payoff_key + ":" + payData);

			// 调用SKD支付
			Beldelin.kTPurchase(payContext, payoff_key, payData);
			BeldeLinDialog.this.dismiss();
		}

		// 支付
		@JavascriptInterface
		public void beldelinTStore(String payoff_key, String payData) {
			BeldelinUtil.logd(TAG, ":beldelinTStore:" + payoff_key + ":"
					+ payData);

			// 调用SKD支付
			Beldelin.tStorePurchase(payContext, payoff_key, payData);
			BeldeLinDialog.this.dismiss();
		}

		// 支付
		@JavascriptInterface
		public void beldelinTStoreV13(String payoff_key, String payData) {
			BeldelinUtil.logd(TAG, ":beldelinTStore:" + payoff_key + ":"
					+ payData);

			// 调用SKD支付
			Beldelin.tStroePurchaseV13(payContext, payoff_key, payData);
			BeldeLinDialog.this.dismiss();
		}

		// 支付
		@JavascriptInterface
		public void beldelinAlipay(String payoff_key, String payData) {
			BeldelinUtil
					.logd(TAG, ":beldelinAliPay:" + payoff_key + ":"
							+ payData);

			// 调用SKD支付
			Beldelin.alipayPurchase(payContext, payoff_key, payData);
			BeldeLinDialog.this.dismiss();
		}

		@JavascriptInterface
		public void beldelinZingMe(String productId, String itemIDs, String itemNames,
				String itemQuantities, String itemPrices, String totalAmount) {
			BeldelinUtil
					.logd(TAG, ":beldelinZingMe:" + productId + "|" + itemIDs
							+ "|" + itemNames + "|" + itemQuantities + "|" + itemPrices
							+ "|" + totalAmount);
			// The six page strings are forwarded unchanged, with the shared partner order id
			// appended.
			BeldelinSdkMarket.zingMePay(payContext, productId, itemIDs, itemNames, itemQuantities,
					itemPrices, totalAmount, Beldelin.PAY_PARTENERS_ORDER_ID);
			BeldeLinDialog.this.dismiss();
		}

	}

	/**
	 * super is not called, so Back never closes the dialog directly; the user must confirm first.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(Beldelin.NOTICE_LANAGE_1);
		builder.setPositiveButton(Beldelin.NOTICE_LANAGE_2,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming closes the payment dialog and reports the close, the same as
						// the bridge close call.
						BeldeLinDialog.this.dismiss();
						Beldelin.purchaseClose("BeldelinDialog onBackPressed");
					}
				});
		builder.setNegativeButton(Beldelin.NOTICE_LANAGE_3,
				new DialogInterface.OnClickListener() {
					// Cancelling only closes the confirmation, which leaves the payment page open.
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		AlertDialog temp = builder.create();
		temp.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set custom ProgressDialog
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		mSpinner.setCanceledOnTouchOutside(false);
		// The payment dialog is closed only while mWebView is still null; once setUpWebView has
		// run, cancelling just hides the spinner.
		mSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mWebView == null) {
					BeldeLinDialog.this.dismiss();
					Beldelin.purchaseClose("BeldelinDialog Cancel");
				}
			}
		});

		// get rid of the dialog frame
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must exist before setUpWebView runs, which adds the WebView container into it.
		mContent = new FrameLayout(getContext());
		// 设置Webview
		setUpWebView();
		// add webview
		addContentView(mContent, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private class KlWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every link inside this WebView instead of handing it to
			// another app.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
			// Clears the background and shows the WebView that setUpWebView left invisible.
			mContent.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		/**
		 * 页面开始加载时显示进度框
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Runs for each page start, including later navigations, so the spinner reappears on
			// every page change.
			mSpinner.show();
		}

		/**
		 * 加载出错时关闭页面
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any error reported through this callback ends the payment flow and notifies the
			// caller.
			BeldeLinDialog.this.dismiss();
			Beldelin.purchaseClose("BeldelinDialog Network received error");
		}
	}

	private class KlWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// A non-empty message becomes a toast and the alert is cancelled; returning true tells
			// the WebView the alert was handled, so no native dialog appears. A null or empty
			// message returns false and leaves the default handling.
			boolean ok = false;

			if ((message != null) && !"".equals(message)) {
				BeldelinToastUtil.showMessage(payContext, message);
				result.cancel();
				ok = true;
			}
			return ok;
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// A second hiding point besides onPageFinished; dismissing a spinner that is no longer
			// showing does nothing.
			if (progress == 100) {
				mSpinner.dismiss();
			}
		}
	}

}
