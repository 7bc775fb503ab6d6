package jp.elvivan.android.sdk.e;

import jp.elvivan.android.sdk.api.ApiFuture;
import jp.elvivan.android.sdk.api.ApiFutureListener;
import jp.elvivan.android.sdk.api.FutureStatus;
import jp.elvivan.android.sdk.f.a_2;
import jp.elvivan.android.sdk.request.RequestFuture;

/**
 * A sign-in's future: d() its status (SUCCESS, CANCELED by the user, FAILED), g() the access
 * token once it has succeeded.
 */
public final class b
	extends RequestFuture
{
	/** listener hears when the sign-in ends, or at once if it has. */
	public final void a(final d listener)
	{
		addListener(new ApiFutureListener()
		{
			@Override
			public void onComplete(ApiFuture future)
			{
				listener.loginComplete(b.this);
			}
		});
	}

	public final FutureStatus d()
	{
		return getStatus();
	}

	public final a_2 g()
	{
		return (a_2)getResult();
	}
}
