// Stand-in for Play services' internal measurement consent zzag: called members only, no network.
package com.google.android.gms.measurement.internal;

import java.util.Objects;

/**
 * A consent setting read from its text. zzm tells whether this consent differs from another
 * (or from none).
 */
public class zzag {
    private final String value;

    private zzag(String value) {
        this.value = value;
    }

    public static zzag zzb(String value) {
        return new zzag(value);
    }

    public boolean zzm(zzag other) {
        return other == null || !Objects.equals(value, other.value);
    }
}
