package jp.elvivan.android.sdk.f;

/**
 * A user's profile: c the mid, d the display name, e the picture's address.
 */
public final class j
{
	public final String c;
	public final String d;
	public final String e;

	public j(String mid, String displayName, String pictureUrl)
	{
		c = mid;
		d = displayName;
		e = pictureUrl;
	}
}
