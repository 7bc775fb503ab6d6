package jp.elvivan.android.sdk.f;

/**
 * A user's profile: the mid, the display name, the picture's address.
 */
public final class User
{
	public final String mid;
	public final String displayName;
	public final String pictureUrl;

	public User(String mid, String displayName, String pictureUrl)
	{
		this.mid = mid;
		this.displayName = displayName;
		this.pictureUrl = pictureUrl;
	}
}
