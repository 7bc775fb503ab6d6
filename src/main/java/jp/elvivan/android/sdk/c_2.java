package jp.elvivan.android.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import jp.elvivan.android.sdk.api.ApiClient;
import jp.elvivan.android.sdk.e.a_2;
import jp.elvivan.android.sdk.request.RequestManager;

/**
 * The sign-in SDK: a(Context) sets it up once, with the channel id from the application's
 * meta-data jp.elvivan.sdk.ChannelId; a() is the one set up. Every call goes through its
 * RequestManager.
 */
public final class c_2
{
	private static c_2 instance;

	private final RequestManager client = new RequestManager();
	private final a_2 authManager;

	private c_2(String channelId)
	{
		authManager = new a_2(client, channelId);
	}

	public static synchronized void a(Context context)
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
		instance = new c_2(meta == null ? null : String.valueOf(meta.get("jp.elvivan.sdk.ChannelId")));
	}

	public static synchronized c_2 a()
	{
		return instance;
	}

	/** The sign-in API. */
	public final ApiClient b()
	{
		return client;
	}

	/** Signs the user in and out. */
	public final a_2 c()
	{
		return authManager;
	}
}
