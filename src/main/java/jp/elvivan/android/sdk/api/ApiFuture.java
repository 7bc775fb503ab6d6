package jp.elvivan.android.sdk.api;

import jp.elvivan.android.sdk.b.b;

/**
 * The result of a call, once its status is no longer PROCESSING. It serves as b as well.
 */
public interface ApiFuture
	extends b
{
	FutureStatus getStatus();

	Object getResult();

	@Override
	default FutureStatus b()
	{
		return getStatus();
	}

	@Override
	default Object c()
	{
		return getResult();
	}
}
