package com.beldelin.platform.android.alipay;

/**
 * The Alipay partner's settings: its partner and seller ids, its private key (PKCS#8 in Base64)
 * that signs orders and Alipay's public key (X.509 in Base64) that checks the answers. None are
 * built in: the game gives them through AlipayApi.alipayInit.
 */
public class PartnerConfig {
	public static String PARTNER = "";
	public static String SELLER = "";
	public static String RSA_PRIVATE = "";
	public static String RSA_ALIPAY_PUBLIC = "";
	/** The service location that the settings are for. */
	public static String LOCATION = "";

	public static void init(String serviceLocation) {
		LOCATION = serviceLocation == null ? "" : serviceLocation;
	}
}
