// Stand-in for Play services' internal measurement store zzks: called members only, no network.
package com.google.android.gms.measurement.internal;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each package's consent (zzT stores it, zzh reads it back, null when none). The other
 * void calls do nothing unless overridden.
 */
public class zzks {
    private final Map<String, zzag> consents = new HashMap<>();
    public Worker worker = new Worker();
    public Logger logger = new Logger();

    public void zzA() {
    }

    public void zzB() {
    }

    public void zzM(zzab property) {
    }

    public void zzR(zzab property) {
    }

    public void zzP(zzp metadata) {
    }

    public zzag zzh(String packageName) {
        return consents.get(packageName);
    }

    public void zzT(String packageName, zzag consent) {
        consents.put(packageName, consent);
    }

    public Worker zzaz() {
        return worker;
    }

    public Logger zzay() {
        return logger;
    }

    /**
     * zzg checks that the call runs on the worker; there is no separate worker here.
     */
    public static class Worker {
        public void zzg() {
        }
    }

    public static class Logger {
        public Level level = new Level();

        public Level zzj() {
            return level;
        }
    }

    /**
     * Logs a message with two values.
     */
    public static class Level {
        public void zzc(String message, Object first, Object second) {
            Log.d("Measurement", message + ": " + first + ", " + second);
        }
    }
}
