package jp.elvivan.android.sdk.api;

/**
 * Hears once when a call ends.
 */
public interface ApiFutureListener
{
	void onComplete(ApiFuture future);
}
