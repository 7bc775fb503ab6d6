package jp.elvivan.android.sdk.b;

import jp.elvivan.android.sdk.api.ApiFuture;
import jp.elvivan.android.sdk.api.ApiFutureListener;

/**
 * A listener under the short name: a(b) hears when the call ends.
 */
public interface d
	extends ApiFutureListener
{
	void a(b future);

	@Override
	default void onComplete(ApiFuture future)
	{
		a(future);
	}
}
