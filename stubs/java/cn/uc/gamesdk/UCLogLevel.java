/*
 * Stand-in for the UC game SDK's log levels.
 */
package cn.uc.gamesdk;

public enum UCLogLevel {
    DEBUG, WARN, ERROR
}
