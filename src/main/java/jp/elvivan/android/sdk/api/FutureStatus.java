package jp.elvivan.android.sdk.api;

/**
 * Where a call stands: PROCESSING until it ends in one of the others.
 */
public enum FutureStatus
{
	PROCESSING,
	SUCCESS,
	FAILED,
	CANCELED
}
