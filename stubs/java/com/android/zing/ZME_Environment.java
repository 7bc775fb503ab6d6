/*
 * Stand-in for the Zing Me SDK's server environments.
 */
package com.android.zing;

public enum ZME_Environment {
    PRODUCTION, DEVELOPMENT
}
