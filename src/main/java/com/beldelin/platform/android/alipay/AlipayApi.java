/*
 * Builds a signed payment request for the Alipay secure-pay client and reports its result.
 * alipayInit stores the partner, seller and RSA keys in static PartnerConfig fields. toPay copies
 * the order values into instance fields, builds an '&'-joined order string, RSA-signs it, appends
 * the signature and sign type, and launches the payer with mHandler. The result comes back to
 * mHandler as message 1, which dismisses the progress dialog, checks signature and status, shows a
 * dialog and closes the purchase.
 */
package com.beldelin.platform.android.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.net.URLEncoder;

public class AlipayApi {
	/**
	 * Shown while the payer is running; closeProgress dismisses it when a result arrives or before
	 * a new one is shown.
	 */
	private ProgressDialog mProgress = null;// 动画进度条

	Context mContext = null;
	static String TAG = "AlipayApi";

	/**
	 * Order values are written by toPay just before getOrderInfo reads them, and they stay set
	 * after the call.
	 */
	String GOODS_NAME = "";

	String PRICE = "";
	String NOTIFY_URL = "";
	String T_ID = "";

	public AlipayApi(Context context) {
		mContext = context;
		PartnerConfig.init(Beldelin.SERVICE_LOCATION);
	}

	/**
	 * The credentials are static, so they apply to every AlipayApi instance; toPay shows "配置错误"
	 * until a non-empty partner and seller are set here.
	 */
	public static void alipayInit(Context context, String partner,
			String seller, String rsa_private, String rsa_alipay_public) {
		PartnerConfig.PARTNER = partner;
		PartnerConfig.SELLER = seller;
		PartnerConfig.RSA_PRIVATE = rsa_private;
		PartnerConfig.RSA_ALIPAY_PUBLIC = rsa_alipay_public;

	}

	/**
	 * check the account info
	 *
	 */
	private boolean checkInfo() {
		String partner = PartnerConfig.PARTNER;
		String seller = PartnerConfig.SELLER;

		if (partner == null || partner.length() <= 0 || seller == null
				|| seller.length() <= 0) {
			return false;
		}

		return true;
	}

	/**
	 * get the charset
	 *
	 */
	private String getCharset() {
		StringBuilder _info = new StringBuilder();
		_info.append("charset=\"utf-8\"");
		return _info.toString();
	}

	/**
	 * create the order info. 创建订单信息
	 *
	 */
	private String getOrderInfo() {
		// Values are quoted and joined by '&' without escaping. Example:
		// partner="p"&seller="s"&out_trade_no="T1"&subject="g"&body="g
		// 价格:1.00"&total_fee="1.00"&notify_url="u".
		StringBuilder _info = new StringBuilder();


		_info.append("partner=\"").append(PartnerConfig.PARTNER).append("\"");
		_info.append("&");
		_info.append("seller=\"").append(PartnerConfig.SELLER).append("\"");
		_info.append("&");
		_info.append("out_trade_no=\"").append(T_ID).append("\"");
		_info.append("&");
		_info.append("subject=\"").append(GOODS_NAME).append("\"");
		_info.append("&");
		_info.append("body=\"").append(GOODS_NAME).append(" 价格:").append(PRICE)
				.append("\"");
		_info.append("&");
		_info.append("total_fee=\"").append(PRICE).append("\"");
		_info.append("&");
		_info.append("notify_url=\"").append(NOTIFY_URL).append("\"");


		return _info.toString();
	}


	/**
	 * get the sign type we use. 获取签名方式
	 *
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 *
	 * @param signType
	 *            签名方式
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String signType, String content) {
		// Always signs with RSA and PartnerConfig.RSA_PRIVATE, which matches the sign_type="RSA"
		// that toPay appends.
		return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
	}

	/**
	 * 生成签名后的订单信息并调起支付宝安全支付
	 * 
	 */
	public void toPay(String tID, String goodsName, String price, String notifyUrl) {
		MobileSecurePayHelper helper = new MobileSecurePayHelper(mContext);
		boolean isMobile_spExist = helper.detectMobile_sp();
		// Without the secure-pay component, the call ends here and shows no message.
		if (isMobile_spExist) {
			if (!checkInfo()) {
				Toast.makeText(mContext, "配置错误", Toast.LENGTH_SHORT).show();
				return;
			}
			GOODS_NAME = goodsName;
			PRICE = price;
			NOTIFY_URL = notifyUrl;
			T_ID = tID;
			try {

				String orderInfo = getOrderInfo();

				String signType = getSignType();
				String strsign = sign(signType, orderInfo);
				// Only the signature is URL-encoded as UTF-8; the order values go into orderInfo
				// as they are.
				strsign = URLEncoder.encode(strsign, "UTF-8");
				// 完整的符合支付宝参数规范的订单信息
				String payInfo = orderInfo + "&sign=" + "\"" + strsign + "\""
						+ "&" + getSignType();

				// The 1 passed to msp.pay is the message code that mHandler handles; a progress
				// dialog is shown only when pay returns true.
				MobileSecurePayer msp = new MobileSecurePayer();
				// start pay for this order.
				if (msp.pay(payInfo, mHandler, 1,
						(Activity) mContext)) {
					// 显示Progress
					closeProgress();
					// The old dialog is closed first, so mProgress never loses track of a visible
					// one.
					mProgress = BaseHelper.showProgress(mContext, null,
							"正在支付", false, true);
				}
			} catch (Exception ex) {
				Toast.makeText(mContext, "Failure calling remote service",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 关闭进度框 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * the handler use to receive the pay result. 这里接收支付结果，支付宝手机端同步通知
	 * 
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
					case 1:
						closeProgress();

						BeldelinUtil.logd(AlipayApi.TAG, strRet);
						try {
							// 获取交易状态码，具体状态代码请参看文档
							String contentString = "resultStatus={";
							// Example: for "resultStatus={9000};memo={}" the start is 0 + 14 = 14
							// and "};memo=" is found at 18, giving "9000"; if "};memo=" is
							// missing, substring throws and the raw result is shown by the catch
							// below.
							int imemoStart = strRet.indexOf("resultStatus=");
							imemoStart += contentString.length();
							int imemoEnd = strRet.indexOf("};memo=");
							String tradeStatus = strRet.substring(imemoStart, imemoEnd);

							// 先验签通知
							ResultChecker resultChecker = new ResultChecker(strRet);
							// A check result of 1 is treated as tampered data; success needs a
							// result of 2 together with status 9000, so every other combination
							// reports failure.
							int retVal = resultChecker.checkSign();
							// 验签失败
							if (retVal == 1) {
								BaseHelper.showDialog((Activity) mContext,
										"提示", "您的订单信息已被非法篡改。",
										android.R.drawable.ic_dialog_alert);
							} else {// 再结合验签结果判断交易状态码
								if (tradeStatus.equals("9000") && retVal == 2)//判断交易状态码，只有9000表示交易成功
									BaseHelper.showDialog((Activity) mContext, "提示", "支付成功。", android.R.drawable.ic_dialog_info);
								else
									BaseHelper.showDialog((Activity) mContext, "提示", "支付失败。", android.R.drawable.ic_dialog_info);

							}
						} catch (Exception e) {
							BaseHelper.showDialog((Activity) mContext, "提示", strRet,
									android.R.drawable.ic_dialog_info);
						}

						// Reached for every message 1, whether the payment succeeded, failed or
						// could not be parsed.
						Beldelin.purchaseClose("alipay onPaymentCompleted");
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
			}
		}
	};

}
