package it.dorlatro.sdk.init;

import android.os.Build;
import android.provider.Settings;

/**
 * The device's identifiers, by the names the tracking server asks for.
 */
final class DeviceInfo
{
	/**
	 * The value of a named identifier; empty when the device has none or the name is unknown.
	 */
	static String getIdentifier(String name)
	{
		String value = null;
		if("android_id".equals(name)) value = Settings.Secure.getString(Util.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		else if("model".equals(name)) value = Build.MODEL;
		else if("os_version".equals(name)) value = Build.VERSION.RELEASE;
		return value == null ? "" : value;
	}
}
