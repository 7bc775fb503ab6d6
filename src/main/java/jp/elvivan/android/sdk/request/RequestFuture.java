package jp.elvivan.android.sdk.request;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.elvivan.android.sdk.api.ApiFuture;
import jp.elvivan.android.sdk.api.ApiFutureListener;
import jp.elvivan.android.sdk.api.FutureStatus;

/**
 * A call's future: it ends once, and each listener hears once, also one added after the end.
 * Listeners hear on the thread that ends the call, or on the one that adds them late.
 */
public class RequestFuture
	implements ApiFuture
{
	private final List<ApiFutureListener> listeners = new ArrayList<ApiFutureListener>();
	private FutureStatus status = FutureStatus.PROCESSING;
	private Object result;

	public final void addListener(ApiFutureListener listener)
	{
		synchronized(this)
		{
			if(status == FutureStatus.PROCESSING)
			{
				listeners.add(listener);
				return;
			}
		}
		listener.onComplete(this);
	}

	public final void setResult(Object value)
	{
		complete(FutureStatus.SUCCESS, value);
	}

	public final void setFailure(Throwable cause)
	{
		Log.w("RequestFuture", "call failed", cause);
		complete(FutureStatus.FAILED, null);
	}

	public final void cancel()
	{
		complete(FutureStatus.CANCELED, null);
	}

	private void complete(FutureStatus end, Object value)
	{
		List<ApiFutureListener> waiting;
		synchronized(this)
		{
			if(status != FutureStatus.PROCESSING)
			{
				return;
			}
			status = end;
			result = value;
			waiting = new ArrayList<ApiFutureListener>(listeners);
			listeners.clear();
		}
		for(ApiFutureListener listener : waiting)
		{
			listener.onComplete(this);
		}
	}

	@Override
	public final synchronized FutureStatus getStatus()
	{
		return status;
	}

	@Override
	public final synchronized Object getResult()
	{
		return result;
	}
}
