// Stand-in for Play services' internal ads settable future zzchl: called members only, no network.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

/**
 * A future completed from outside: zzc sets its value, zzd its failure.
 */
public class zzchl<V> extends CompletableFuture<V> {
    public boolean zzc(V value) {
        return complete(value);
    }

    public boolean zzd(Throwable failure) {
        return completeExceptionally(failure);
    }
}
