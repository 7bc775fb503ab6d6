package com.beldelin.platform.android;

/**
 * The data of a platform reply, as JSON text.
 */
public class BeldelinDataEntity {
    private final String data;

    BeldelinDataEntity(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
