package it.dorlatro.sdk.init;

import java.util.Map;
import java.util.SortedMap;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * The tracking SDK's settings, set once at start, and its helpers: preferences, request URLs and
 * the error log.
 */
public final class Util
{
	/** The tracking address; the app id, the app key and the request's parameters follow it. */
	public static String trackingUrl	= null;
	public static String appId			= null;
	public static String appKey			= null;
	/** The application, whose preferences and device the SDK reads. */
	public static Context context		= null;

	private static final String TAG			= "StartupTask";
	private static final String PREFERENCES	= "it.dorlatro.sdk";

	static String loadPreference(String key)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
	}

	static void savePreference(String key, String value)
	{
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * The tracking address with the app id, the app key and the parameters, in their order, as its query.
	 */
	static String buildUrl(SortedMap<String,Object> params)
	{
		StringBuilder url = new StringBuilder().append(trackingUrl);
		url.append("?app_id=").append(Uri.encode(appId)).append("&app_key=").append(Uri.encode(appKey));
		for(Map.Entry<String,Object> param : params.entrySet())
		{
			url.append('&').append(Uri.encode(param.getKey())).append('=').append(Uri.encode(String.valueOf(param.getValue())));
		}
		return url.toString();
	}

	static void logError(String message)
	{
		Log.e(TAG, message);
	}

	/**
	 * True once the tracking start has been answered with status 1.
	 */
	static boolean isInitialized()
	{
		return SdkState.appStatus != null && SdkState.appStatus.intValue() == 1;
	}
}
