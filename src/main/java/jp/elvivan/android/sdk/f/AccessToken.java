package jp.elvivan.android.sdk.f;

/**
 * An access token: the user's mid, the token, and when it expires (ms since 1970).
 */
public final class AccessToken
{
	public final String mid;
	public final String accessToken;
	public final long expire;

	public AccessToken(String mid, String accessToken, long expire)
	{
		this.mid = mid;
		this.accessToken = accessToken;
		this.expire = expire;
	}
}
