package jp.elvivan.android.sdk.request;

/**
 * Carries a request to the sign-in API and ends its future with the answer; what it throws
 * ends the future as failed.
 */
public interface RequestExecutor
{
	void execute(ApiRequest request, RequestFuture future) throws Exception;
}
