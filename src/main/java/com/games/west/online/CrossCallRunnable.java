/*
 * Holds a command number and its JSON parameters so that CrossDelegate.dispatchCommand can run
 * later, on whatever thread runs this runnable.
 */
package com.games.west.online;

import com.melrolio.framework.log.Logger;

import org.json.JSONObject;

final class CrossCallRunnable implements Runnable {

    final int command;

    final JSONObject params;

    CrossCallRunnable(int command, JSONObject params) {
        this.command = command;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            CrossDelegate.dispatchCommand(command, params);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
