/*
 * Stand-in for the Zing Me SDK's app settings: the app's name, id and secret, and the environment.
 */
package com.android.zing;

public class ZME_Config {
    final String appName;
    final String appId;
    final String secret;
    final ZME_Environment environment;

    public ZME_Config(String appName, String appId, String secret, ZME_Environment environment,
            boolean keepSession, boolean debug) {
        this.appName = appName;
        this.appId = appId;
        this.secret = secret;
        this.environment = environment;
    }
}
