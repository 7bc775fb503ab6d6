package jp.elvivan.android.sdk.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.elvivan.android.sdk.api.ApiClient;
import jp.elvivan.android.sdk.api.ApiFuture;
import jp.elvivan.android.sdk.api.ApiFutureListener;
import jp.elvivan.android.sdk.api.FutureStatus;
import jp.elvivan.android.sdk.internal.request.http.HttpRequestExecutor;

/**
 * Signs the user in and out. A sign-in asks the user to allow it with their account; then the
 * sign-in service issues a one-time password, the user's approval of it gives a request token,
 * and the request token with the one-time password gives the access token.
 */
public final class AuthManager
{
	private final ApiClient client;
	private final String channelId;

	public AuthManager(ApiClient apiClient, String channel)
	{
		client = apiClient;
		channelId = channel;
	}

	/**
	 * Starts a sign-in on activity's screen; the future ends when the user has allowed it and
	 * the service has answered, or has declined.
	 */
	public final LoginFuture login(Activity activity)
	{
		final LoginFuture login = new LoginFuture();
		final EditText account = new EditText(activity);
		account.setHint("Account");
		account.setSingleLine();
		new AlertDialog.Builder(activity).setTitle("Sign in")
			.setMessage("Allow this game to use your account?").setView(account)
			.setPositiveButton("Allow", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					authorize(account.getText().toString(), login);
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					login.cancel();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					login.cancel();
				}
			})
			.show();
		return login;
	}

	private void authorize(final String account, final LoginFuture login)
	{
		client.getOtp(new ApiFutureListener()
		{
			@Override
			public void onComplete(ApiFuture otp)
			{
				if(otp.getStatus() != FutureStatus.SUCCESS)
				{
					login.setFailure(new IllegalStateException("no one-time password"));
					return;
				}
				try
				{
					Map<String, String> form = new LinkedHashMap<String, String>();
					form.put("otp", (String)otp.getResult());
					form.put("channelId", channelId);
					form.put("account", account);
					String requestToken = HttpRequestExecutor.call("POST", "/authorize", form, null).getString("requestToken");
					client.getAccessToken(requestToken, (String)otp.getResult(), new ApiFutureListener()
					{
						@Override
						public void onComplete(ApiFuture token)
						{
							if(token.getStatus() == FutureStatus.SUCCESS)
							{
								login.setResult(token.getResult());
							}
							else
							{
								login.setFailure(new IllegalStateException("no access token"));
							}
						}
					});
				}
				catch(Exception e)
				{
					login.setFailure(e);
				}
			}
		});
	}

	/** Signs out of this channel, here and at the service. */
	public final void logout()
	{
		client.logout(channelId, null);
	}
}
