// Stand-in for Play services' internal measurement conditional property zzab: called members only, no network.
package com.google.android.gms.measurement.internal;

/**
 * A conditional user property; zzc is the property, whose zza is its value (null until set).
 */
public class zzab {
    public Property zzc = new Property();

    public static class Property {
        public Object value;

        public Object zza() {
            return value;
        }
    }
}
