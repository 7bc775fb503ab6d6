/*
 * Holds the Xiaomi app info that XiaomiSdk.init creates; null before that.
 */
package com.beldelin.platform.android.gamecenter.xiaomi;

import com.xiaomi.gamecenter.sdk.entry.GameAppInfo;

/**
 * 小米应用信息，XiaomiSdk.init 之后才有
 */
public class XiaomiApp {
	public static GameAppInfo appInfo;
}
