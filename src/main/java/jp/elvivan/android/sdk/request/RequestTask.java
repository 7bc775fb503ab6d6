/*
 * Runs one submitted request on the executor. It first tries a cached response when the manager's
 * cache is enabled, and otherwise executes the request through the manager's transport. Any
 * throwable from the transport is recorded as the future's failure.
 */
package jp.elvivan.android.sdk.request;

final class RequestTask
	implements Runnable
{
	private final RequestManager manager;
	private final String key;
	private final ApiRequest request;
	private final RequestFuture result;

	RequestTask(RequestManager requestmanager, String requestKey, ApiRequest apirequest, RequestFuture future)
	{
		manager = requestmanager;
		key = requestKey;
		request = apirequest;
		result = future;
	}

	@Override
	public final void run()
	{
		try
		{
			try
			{
				ResponseCache session = manager.getSession();
				CachedResponse cached = null;
				if(session != null)
				{
					if(session.isEnabled())
					{
						cached = session.getCachedResponse();
					}
				}
				// A cache hit completes the future without the network; the return still passes
				// through finally.
				if(cached != null && cached.result != null)
				{
					result.setResult(cached.result);
					return;
				}
			}
			catch(Throwable ignored)
			{
				// a failed cache lookup falls through to the real request
			}
			try
			{
				manager.transport.execute(request, result);
				return;
			}
			catch(Throwable throwable)
			{
				result.setFailure(throwable);
				return;
			}
		}
		finally
		{
			// Runs on every path, including cache hits and failures, so a key never stays pending
			// after its task ends.
			manager.removePending(key);
		}
	}
}
