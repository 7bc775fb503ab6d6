package jp.elvivan.android.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import jp.elvivan.android.sdk.api.ApiClient;
import jp.elvivan.android.sdk.e.AuthManager;
import jp.elvivan.android.sdk.request.RequestManager;

/**
 * The sign-in SDK: init(Context) sets it up once, with the channel id from the application's
 * meta-data jp.elvivan.sdk.ChannelId; getInstance() is the one set up. Every call goes through its
 * RequestManager.
 */
public final class SdkContext
{
	private static SdkContext instance;

	private final RequestManager client = new RequestManager();
	private final AuthManager authManager;

	private SdkContext(String channelId)
	{
		authManager = new AuthManager(client, channelId);
	}

	public static synchronized void init(Context context)
	{
		if(instance != null)
		{
			return;
		}
		Bundle meta = null;
		try
		{
			meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// no meta-data: no channel id
		}
		instance = new SdkContext(meta == null ? null : String.valueOf(meta.get("jp.elvivan.sdk.ChannelId")));
	}

	public static synchronized SdkContext getInstance()
	{
		return instance;
	}

	/** The sign-in API. */
	public final ApiClient getApiClient()
	{
		return client;
	}

	/** Signs the user in and out. */
	public final AuthManager getAuthManager()
	{
		return authManager;
	}
}
