/*
 * Stand-in for the NearMe game center SDK's settings: the app's key and secret, and the
 * process-wide debug, orientation and rate (coins per unit of money) settings.
 */
package com.nearme.gamecenter.open.api;

public class GameCenterSettings {
    public static boolean isDebugModel;
    public static boolean isOritationPort;
    public static String rate;

    public String app_key;
    public String app_secret;
}
