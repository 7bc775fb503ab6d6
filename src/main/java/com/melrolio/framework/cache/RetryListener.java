package com.melrolio.framework.cache;

class RetryListener implements Cache.ResultListener{
    final Cache cache;
    private final Cache.ResultListener listener;
    private final int attempt;

    RetryListener(Cache c, int s, Cache.ResultListener l) {
        cache = c;
        attempt = s;
        listener = l;
    }

    @Override
    public void onResult(Object key, Object value) {
        // Attempts 0 and 1 fetch again, so at most three loads run before a null reaches the
        // listener.
        if (value == null && attempt<2) {
            cache.fetch(key, listener, attempt + 1);
        } else {
            listener.onResult(key, value);
        }
    }
}
