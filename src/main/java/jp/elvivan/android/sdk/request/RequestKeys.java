/*
 * Builds the key RequestManager uses to merge in-flight requests: the apiType ordinal plus
 * whichever parameters tell calls of that type apart.
 */
package jp.elvivan.android.sdk.request;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestKeys
{

	/**
	 * Shared by all threads; getAndIncrement hands each unmergeable request a distinct suffix.
	 */
	private static final AtomicInteger counter = new AtomicInteger(0);

	public static final String buildKey(ApiRequest apirequest)
	{
		// A null request yields a null key.
		if(apirequest == null)
		{
			return null;
		}
		switch(apirequest.apiType)
		{
		case GET_ACCESS_TOKEN:
		case GET_MY_PROFILE:
		case GET_OTP:
		case LOGOUT:
		case REFRESH_ACCESS_TOKEN:
			return (new StringBuilder()).append(apirequest.apiType.ordinal()).toString();

		case GET_FAVORITE_FRIENDS:
		case GET_FRIENDS:
		case GET_SAME_CHANNEL_FRIENDS:
		case GET_GROUPS:
		case GET_GROUP_MEMBERS:
			// GET_FRIENDS with start 0 and display 20 gives "<ordinal>_0_20", so two such calls in
			// flight at once share one future.
			return (new StringBuilder()).append(apirequest.apiType.ordinal()).append("_").append(apirequest.getStart()).append("_").append(apirequest.getDisplay()).toString();

		case UPLOAD_PROFILE_IMAGE:
			return (new StringBuilder()).append(apirequest.apiType.ordinal()).append("_").append(apirequest.getFilePath()).toString();

		default:
			// requests that may not be merged get a unique key
			return (new StringBuilder()).append(apirequest.apiType.ordinal()).append("_").append(counter.getAndIncrement()).toString();
		}

	}
}
