// Stand-in for the ads SDK's AdError: no network.
package com.google.android.gms.ads;

/**
 * An error with a message.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
