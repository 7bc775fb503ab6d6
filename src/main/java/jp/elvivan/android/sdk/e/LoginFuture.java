package jp.elvivan.android.sdk.e;

import jp.elvivan.android.sdk.api.ApiFuture;
import jp.elvivan.android.sdk.api.ApiFutureListener;
import jp.elvivan.android.sdk.f.AccessToken;
import jp.elvivan.android.sdk.request.RequestFuture;

/**
 * A sign-in's future: getStatus() its status (SUCCESS, CANCELED by the user, FAILED),
 * getAccessToken() the access token once it has succeeded.
 */
public final class LoginFuture
	extends RequestFuture
{
	/** listener hears when the sign-in ends, or at once if it has. */
	public final void addFutureListener(final LoginListener listener)
	{
		addListener(new ApiFutureListener()
		{
			@Override
			public void onComplete(ApiFuture future)
			{
				listener.loginComplete(LoginFuture.this);
			}
		});
	}

	public final AccessToken getAccessToken()
	{
		return (AccessToken)getResult();
	}
}
