package jp.elvivan.android.sdk.e;

/**
 * Hears once when a sign-in ends.
 */
public interface LoginListener
{
	void loginComplete(LoginFuture future);
}
