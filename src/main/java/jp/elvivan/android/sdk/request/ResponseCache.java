package jp.elvivan.android.sdk.request;

/**
 * Answers kept from earlier calls, used while enabled.
 */
public interface ResponseCache
{
	boolean isEnabled();

	CachedResponse getCachedResponse();
}
