package jp.elvivan.android.sdk.b;

import jp.elvivan.android.sdk.api.FutureStatus;

/**
 * A call's result under its short names: b() its status, c() its result. ApiFuture is one.
 */
public interface b
{
	FutureStatus b();

	Object c();
}
