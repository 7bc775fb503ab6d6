package com.beldelin.platform.android.gamecenter.anzhi;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede, ECB, PKCS5 padding) of the Anzhi user API's data, Base64 text, keyed with
 * the first 24 bytes of the app's secret (padded with zeros).
 */
public class Des3Util {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encrypt(String text, String secret) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, secret).doFinal(
					text.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalArgumentException("3DES: " + e.getMessage(), e);
		}
	}

	public static String decrypt(String text, String secret) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, secret).doFinal(
				Base64.decode(text, Base64.DEFAULT)), UTF8);
	}

	private static Cipher cipher(int mode, String secret) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(secret.getBytes(UTF8), 24), "DESede"));
		return cipher;
	}
}
