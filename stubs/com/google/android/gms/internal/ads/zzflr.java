// Stand-in for Play services' internal ads toString helper zzflr: called members only, no network.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds "ClassName{value, value}": zza adds a value, toString gives the text.
 */
public class zzflr {
    private final String className;
    private final List<Object> values = new ArrayList<>();

    zzflr(String className) {
        this.className = className;
    }

    public zzflr zza(Object value) {
        values.add(value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(className).append('{');
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(values.get(i));
        }
        return builder.append('}').toString();
    }
}
