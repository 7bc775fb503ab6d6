/*
 * Implements the API client by turning each call into an ApiRequest and passing it to submit.
 * submit looks up a pending future by key, so identical requests made while one is running share
 * one future and one network run. A new future gets a RequestTask on a cached thread pool. The
 * task executes the request through transport and, when done, removes the key through
 * removePending. pendingRequests is guarded by this object's monitor.
 */
package jp.elvivan.android.sdk.request;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import jp.elvivan.android.sdk.api.ApiClient;
import jp.elvivan.android.sdk.api.ApiFuture;
import jp.elvivan.android.sdk.api.ApiFutureListener;
import jp.elvivan.android.sdk.api.ApiType;
import jp.elvivan.android.sdk.internal.request.http.HttpRequestExecutor;

public final class RequestManager
	implements ApiClient
{
	/**
	 * Maps request key to the RequestFuture of a request still running; it is read and written
	 * only inside synchronized(this).
	 */
	private final Map pendingRequests           = new HashMap();
	private final Executor executor             = Executors.newCachedThreadPool();
			final RequestExecutor transport   = new HttpRequestExecutor();
	/**
	 * While null or disabled, submit adds no caching listener and RequestTask makes no cache
	 * lookup.
	 */
	private ResponseCache session = null;

	private ApiFuture submit(ApiRequest request, ApiFutureListener listener)
	{
		if(request == null)
		{
			throw new IllegalArgumentException("request is null.");
		}
		String key = RequestKeys.buildKey(request);
		boolean isNew = false;
		RequestFuture future = null;
		synchronized(this)
		{
			try {
				future = (RequestFuture)pendingRequests.get(key);
			} catch (Exception e) {}
			// Only the first caller for a key creates the future and starts a task; later callers
			// with the same key only add their listener.
			if(future == null)
			{
				isNew = true;
				future = new RequestFuture();
				if(session != null && session.isEnabled())
				{
					future.addListener(new CachingListener(request, session));
				}
				pendingRequests.put(key, future);
			}
		}
		// The task is handed to the executor after the lock is released, so the monitor is not
		// held while scheduling.
		if(isNew) {
			executor.execute(new RequestTask(this, key, request, future));
		}
		if(listener != null) {
			future.addListener(listener);
		}
		return future;
	}

	public final ResponseCache getSession()
	{
		return session;
	}

	@Override
	public final ApiFuture getFriends(int start, int display, ApiFutureListener listener)
	{
		ApiRequest request = new ApiRequest(ApiType.GET_FRIENDS);
		request.setStart(start);
		request.setDisplay(display);
		return submit(request, listener);
	}

	@Override
	public final ApiFuture getAccessToken(String requestToken, String otp, ApiFutureListener listener)
	{
		ApiRequest request = new ApiRequest(ApiType.GET_ACCESS_TOKEN);
		request.setRequestToken(requestToken);
		request.setOtp(otp);
		return submit(request, listener);
	}

	@Override
	public final ApiFuture logout(String logoutTarget, ApiFutureListener listener)
	{
		ApiRequest request = new ApiRequest(ApiType.LOGOUT);
		request.setLogoutTarget(logoutTarget);
		return submit(request, listener);
	}

	@Override
	public final ApiFuture getOtp(ApiFutureListener listener)
	{
		ApiRequest request = new ApiRequest(ApiType.GET_OTP);
		return submit(request, listener);
	}

	@Override
	public final ApiFuture postEvent(String mids[], int toChannel, String postEventType, Map content, Map push, ApiFutureListener listener)
	{
		ApiRequest request = new ApiRequest(ApiType.POST_EVENT);
		request.setMids(mids);
		request.setToChannel(toChannel);
		request.setPostEventType(postEventType);
		request.setContent(content);
		request.setPush(push);
		return submit(request, listener);
	}

	/**
	 * Called from RequestTask's finally block, so a later call with the same key starts a new
	 * request instead of joining a finished future.
	 */
	final void removePending(String key)
	{
		synchronized(this)
		{
			pendingRequests.remove(key);
		}
	}

	@Override
	public final ApiFuture getMyProfile(ApiFutureListener listener)
	{
		ApiRequest request = new ApiRequest(ApiType.GET_MY_PROFILE);
		return submit(request, listener);
	}
}
