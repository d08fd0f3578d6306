// Stand-in for Play services' internal ads services zzt: called members only, no network.
package com.google.android.gms.ads.internal;

import android.util.Log;

/**
 * zzg returns the one Services object: it logs reported exceptions and holds the settings.
 */
public class zzt {
    private static final Services services = new Services();

    public static Services zzg() {
        return services;
    }

    public static class Services {
        public Settings settings = new Settings();

        /** Reports an exception caught at the given place: logs it. */
        public void zzk(Throwable throwable, String place) {
            Log.w("Ads", place, throwable);
        }

        /** Reports an exception caught at the given place: logs it. */
        public void zzl(Throwable throwable, String place) {
            Log.w("Ads", place, throwable);
        }

        public Settings zzp() {
            return settings;
        }
    }

    public static class Settings {
        public Values values = new Values();

        public Values zzn() {
            return values;
        }
    }

    /**
     * zzd returns the stored value, null until one is set.
     */
    public static class Values {
        public String value;

        public String zzd() {
            return value;
        }
    }
}
