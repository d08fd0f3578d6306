// Stand-in for Play services' internal ads executors zzchg: called members only, no network.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * zze runs each task on its own background thread (one daemon thread, tasks in order).
 */
public class zzchg {
    public static final ExecutorService zze = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "zzchg.zze");
            thread.setDaemon(true);
            return thread;
        }
    });
}
