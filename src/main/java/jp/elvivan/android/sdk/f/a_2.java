package jp.elvivan.android.sdk.f;

/**
 * An access token: a the user's mid, b the token, c when it expires (ms since 1970).
 */
public final class a_2
{
	public final String a;
	public final String b;
	public final long c;

	public a_2(String mid, String token, long expire)
	{
		a = mid;
		b = token;
		c = expire;
	}
}
