package it.dorlatro.sdk.init;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the tracking start learnt from the server: the app's status (null until it answers),
 * whether events go over SSL, and the device identifiers that it asked for.
 */
final class SdkState
{
	static Integer appStatus	= null;
	static boolean useSsl		= true;
	static final Map<String,String> identifiers = new ConcurrentHashMap<String,String>();
}
