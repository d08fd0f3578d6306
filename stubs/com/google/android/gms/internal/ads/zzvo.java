// Stand-in for Play services' internal ads worker zzvo: called members only, no network.
package com.google.android.gms.internal.ads;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds a queue of jobs; zza returns it.
 */
public class zzvo {
    public final BlockingQueue<zzwc> queue = new LinkedBlockingQueue<>();

    public static BlockingQueue<zzwc> zza(zzvo worker) {
        return worker.queue;
    }
}
