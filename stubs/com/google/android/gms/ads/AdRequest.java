// Stand-in for the ads SDK's AdRequest and its Builder: no network.
package com.google.android.gms.ads;

/**
 * A request with nothing in it; only built and handed to a load.
 */
public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
