package jp.elvivan.android.sdk.api;

/**
 * The result of a call, once its status is no longer PROCESSING.
 */
public interface ApiFuture
{
	FutureStatus getStatus();

	Object getResult();
}
