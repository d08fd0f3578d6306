package task;

import com.google.android.gms.internal.ads.zzcrf;

/**
 * Wraps a runnable given with its owner; running it runs the wrapped runnable.
 */
public final class CallbackRunnable implements Runnable {
    public final Runnable runnable;

    public CallbackRunnable(zzcrf owner, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
