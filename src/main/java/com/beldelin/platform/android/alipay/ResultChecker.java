/*
 * Splits the secure-pay answer into the signed text and its signature, then has Rsa.doCheck verify
 * them against the public key held in PartnerConfig; the constructor only stores the answer and
 * checkSign does all the work.
 */
package com.beldelin.platform.android.alipay;

/**
 * Checks the signature of the secure-pay app's answer,
 * resultStatus={..};memo={..};result={content&sign_type="RSA"&sign="..."}, with Alipay's public
 * key.
 */
public class ResultChecker {
	/** The answer carries nothing signed, as a cancelled payment. */
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	public int checkSign() {
		int start = mContent.indexOf("result={");
		// lastIndexOf takes the final brace, so braces inside the result body stay in it; a final
		// brace before the marker counts as invalid.
		int end = mContent.lastIndexOf("}");
		if (start < 0 || end < start) {
			return RESULT_INVALID_PARAM;
		}
		String result = mContent.substring(start + "result={".length(), end);
		int signType = result.indexOf("&sign_type=");
		int sign = result.indexOf("&sign=\"");
		if (signType < 0 || sign < 0 || !result.endsWith("\"")) {
			return RESULT_INVALID_PARAM;
		}
		// Everything before &sign_type= is what was signed, and the signature lies between &sign="
		// and the closing quote: result a=1&sign_type="RSA"&sign="XYZ" gives signed a=1 and
		// signature XYZ.
		String signed = result.substring(0, signType);
		String signature = result.substring(sign + "&sign=\"".length(), result.length() - 1);
		return Rsa.doCheck(signed, signature, PartnerConfig.RSA_ALIPAY_PUBLIC)
				? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
	}
}
