package com.melrolio.app;

/**
 * Marks the game's own activities.
 */
public interface ActivityMarker {
}
