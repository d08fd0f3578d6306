// Stand-in for Play services' AppMeasurementDynamiteService: called members only, no network.
package com.google.android.gms.measurement.internal;

import androidx.appcompat.widget.m_2;

import com.google.android.gms.internal.measurement.zzcf;

/**
 * Holds the measurement object zza; its zzt and zzq return the parts that take a receiver and an
 * m_2. Their void calls do nothing unless overridden.
 */
public class AppMeasurementDynamiteService {
    public Measurement zza = new Measurement();

    public static class Measurement {
        public Receivers receivers = new Receivers();
        public Calls calls = new Calls();

        public Receivers zzt() {
            return receivers;
        }

        public Calls zzq() {
            return calls;
        }
    }

    public static class Receivers {
        public void zzt(zzcf receiver) {
        }
    }

    public static class Calls {
        public void zzU(m_2 argument) {
        }
    }
}
