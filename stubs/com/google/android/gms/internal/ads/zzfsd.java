// Stand-in for Play services' internal ads futures zzfsd: called members only, no network.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * zzq waits for a future's value without giving up on interrupts (the interrupt is kept).
 */
public class zzfsd {
    public static <V> V zzq(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
