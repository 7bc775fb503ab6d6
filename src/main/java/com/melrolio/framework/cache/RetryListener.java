/*
 * Wraps a caller's listener so that a null result fetches the same key again, at attempts 0, 1 and
 * 2, before the null is finally passed on.
 */
package com.melrolio.framework.cache;

class RetryListener implements Cache.ResultListener{
    final Cache cache;
    private final Cache.ResultListener listener;
    private final int attempt;

    RetryListener(Cache cache, int attempt, Cache.ResultListener listener) {
        this.cache = cache;
        this.attempt = attempt;
        this.listener = listener;
    }

    @Override
    public void onResult(Object key, Object value) {
        if (value == null && attempt<2) {
            cache.fetch(key, listener, attempt + 1);
        } else {
            listener.onResult(key, value);
        }
    }
}
