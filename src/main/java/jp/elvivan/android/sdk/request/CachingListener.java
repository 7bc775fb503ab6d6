/*
 * Listener that RequestManager attaches to each newly created future while its cache is enabled;
 * it keeps the request and the cache and, on completion, tests for a successful, non-null result.
 */
package jp.elvivan.android.sdk.request;

import jp.elvivan.android.sdk.api.ApiFuture;
import jp.elvivan.android.sdk.api.ApiFutureListener;
import jp.elvivan.android.sdk.api.FutureStatus;

final class CachingListener
	implements ApiFutureListener
{
	private final ApiRequest request;
	private final ResponseCache session;

	CachingListener(ApiRequest apirequest, ResponseCache cache)
	{
		request = apirequest;
		session = cache;
	}

	@Override
	public final void onComplete(ApiFuture future)
	{
		if(future.getStatus() == FutureStatus.SUCCESS && future.getResult() != null)
		{
			ResponseCache targetSession = session;
			ApiRequest completedRequest = request;
		}
	}
}
