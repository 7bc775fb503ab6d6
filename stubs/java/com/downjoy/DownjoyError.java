/* Stand-in for the Downjoy SDK's error (com.downjoy): a code and its message. */
package com.downjoy;

public class DownjoyError extends Exception {
    private final int code;

    public DownjoyError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getMErrorCode() {
        return code;
    }

    public String getMErrorMessage() {
        return getMessage();
    }
}
