/*
 * Timeout that LogoActivity posts ten seconds after it starts a download; unless onStateChanged
 * removes it first, it reports state 16.
 */
package com.games.west.online;

class ResourceStateRunnable implements Runnable {

    final LogoActivity activity;

    ResourceStateRunnable(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // no downloader response within the delay
        activity.onStateChanged(16);
    }
}
