/*
 * Stand-in for the Zing Credits SDK's server environments.
 */
package com.android.zingcredits;

public enum ZC_Environment {
    PRODUCTION, DEVELOPMENT
}
