// Stand-in for the ads SDK's AdError: no network.
package com.google.android.gms.ads;

/**
 * An error with a code and a message.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
