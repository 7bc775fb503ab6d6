package jp.elvivan.android.sdk.e;

/**
 * Hears once when a sign-in ends.
 */
public interface d
{
	void loginComplete(b future);
}
