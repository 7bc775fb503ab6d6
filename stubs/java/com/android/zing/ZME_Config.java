/*
 * Stand-in for the Zing Me SDK's app settings: the app's id.
 */
package com.android.zing;

public class ZME_Config {
    final String appId;

    public ZME_Config(String appName, String appId, String secret, ZME_Environment environment,
            boolean keepSession, boolean debug) {
        this.appId = appId;
    }
}
