package jp.elvivan.android.sdk.f;

import java.util.List;

/**
 * A page of users: e the users on it.
 */
public final class k
{
	public final List<j> e;

	public k(List<j> users)
	{
		e = users;
	}
}
