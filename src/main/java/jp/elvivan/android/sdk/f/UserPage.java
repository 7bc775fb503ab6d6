package jp.elvivan.android.sdk.f;

import java.util.List;

/**
 * A page of users: the users on it.
 */
public final class UserPage
{
	public final List<User> users;

	public UserPage(List<User> users)
	{
		this.users = users;
	}
}
