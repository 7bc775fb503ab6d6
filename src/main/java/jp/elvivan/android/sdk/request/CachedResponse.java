package jp.elvivan.android.sdk.request;

/**
 * A kept answer.
 */
public final class CachedResponse
{
	public Object result;
}
