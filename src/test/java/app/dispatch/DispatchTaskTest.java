/*
 * Builds DispatchTask through the constructor its argument types select, runs it on the calling
 * thread, and checks what it did per tag. The checks cover the calls it makes, what it writes and
 * what it completes, fails or leaves alone. State reached through the static zzt chain outlives a
 * test, so it is reset after each one.
 */
package app.dispatch;

import static org.junit.Assert.*;

import android.app.Application;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzchl;
import com.google.android.gms.internal.ads.zzdgl;
import com.google.android.gms.internal.ads.zzdxk;
import com.google.android.gms.internal.ads.zzfrz;
import com.google.android.gms.internal.ads.zzfte;
import com.google.android.gms.measurement.internal.zzab;
import com.google.android.gms.measurement.internal.zzgn;
import com.google.android.gms.measurement.internal.zzks;
import com.google.android.gms.measurement.internal.zzp;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 17: DispatchTask's own logic per tag, against the stand-ins (error paths log through android.util.Log). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatchTaskTest {
  /**
   * The tag 16 test writes this value, and the next test would otherwise read it.
   */
  @After
  public void clearSettings() {
    zzt.zzg().zzp().zzn().value = null;
  }

  /** Records what the callback was told. */
  static class Told implements zzfrz<Object> {
    final List<Object> calls = new ArrayList<>();

    public void zza(Throwable failure) { calls.add("failure " + failure.getMessage()); }

    public void zzb(Object value) { calls.add("value " + value); }

    /**
     * A fixed name, so the tag 21 test can find the callback in DispatchTask's text.
     */
    @Override public String toString() { return "told"; }
  }

  /** A future whose failure is recorded up front; reading its value is a fault then. */
  static class Recorded extends zzfte implements java.util.concurrent.Future<Object> {
    final Throwable failure;

    /**
     * The failure is returned from zza before anything reads the future; isDone is always true, so
     * the future counts as finished.
     */
    Recorded(Throwable failure) { this.failure = failure; }

    @Override protected Throwable zza() { return failure; }

    public boolean cancel(boolean b) { return false; }

    public boolean isCancelled() { return false; }

    public boolean isDone() { return true; }

    public Object get() {
      assertNull("a recorded failure is reported without reading", failure);
      return "read";
    }

    public Object get(long t, java.util.concurrent.TimeUnit u) { return get(); }
  }

  @Test
  public void tag8WritesTheLengthThenTheBytesAndClosesTheStream() {
    boolean[] closed = {false};
    ByteArrayOutputStream out = new ByteArrayOutputStream() {
      @Override public void close() { closed[0] = true; }
    };
    new DispatchTask(out, new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}).run();
    // Expects a four-byte big-endian length before the data: ten bytes give 0, 0, 0, 10 followed
    // by 1 to 10, fourteen bytes in all.
    assertArrayEquals(new byte[] {0, 0, 0, 10, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, out.toByteArray());
    assertTrue(closed[0]);

    closed[0] = false;
    OutputStream failing = new OutputStream() {
      @Override public void write(int b) throws IOException { throw new IOException("gone"); }

      @Override public void close() { closed[0] = true; }
    };
    // A write that throws must not leave the stream open; close is checked after the run returns.
    new DispatchTask(failing, new byte[] {1}).run();
    assertTrue("closed after a failed write too", closed[0]);
  }

  @Test
  public void tag6PassesOnlyACancelWithInterrupt() {
    List<Boolean> cancels = new ArrayList<>();
    CompletableFuture<Object> target = new CompletableFuture<Object>() {
      @Override public boolean cancel(boolean mayInterrupt) { cancels.add(mayInterrupt); return true; }
    };
    zzchl<Object> result = new zzchl<>();
    new DispatchTask(result, target).run();
    // While the result is not cancelled, running the task leaves the target alone.
    assertEquals(0, cancels.size());
    result.cancel(false);
    new DispatchTask(result, target).run();
    // The result was cancelled with false, yet the target receives cancel(true).
    assertEquals(List.of(true), cancels);
  }

  @Test
  public void tag21TellsExactlyOneOfFailureOrOutcome() {
    Told told = new Told();
    new DispatchTask(new Recorded(new IllegalStateException("recorded")), told).run();
    new DispatchTask(new Recorded(null), told).run();
    new DispatchTask(CompletableFuture.completedFuture("done"), told).run();
    new DispatchTask(CompletableFuture.failedFuture(new IOException("cause")), told).run();
    CompletableFuture<Object> cancelled = new CompletableFuture<>();
    cancelled.cancel(true);
    new DispatchTask(cancelled, told).run();
    // One call per run, in run order: the recorded failure, the read value, the completed value,
    // the cause of the failed future rather than a wrapper, and a failure with no message for the
    // cancelled future.
    assertEquals(List.of("failure recorded", "value read", "value done", "failure cause", "failure null"), told.calls);

    String detailed = new DispatchTask(cancelled, told).toString();
    assertTrue("tag 21 names its callback: " + detailed, detailed.contains("told"));
    // Other tags keep Object's default text, class name and hash.
    String other = new DispatchTask(new zzdgl(), "x").toString();
    assertTrue(other, other.startsWith("app.dispatch.DispatchTask@"));
  }

  @Test
  public void tag16CompletesWithTheStoredValueOrFailsWhenEmpty() throws Exception {
    zzchl<String> result = new zzchl<>();
    zzt.zzg().zzp().zzn().value = "stored";
    new DispatchTask(new zzdxk(), result).run();
    assertEquals("stored", result.get());

    // Both an empty string and null count as no stored value, and the result fails instead of
    // completing.
    for (String empty : new String[] {"", null}) {
      zzchl<String> failed = new zzchl<>();
      zzt.zzg().zzp().zzn().value = empty;
      new DispatchTask(new zzdxk(), failed).run();
      assertTrue(failed.isCompletedExceptionally());
    }
  }

  @Test
  public void tag13HandsTheEventOnAndKeepsItsExceptionIn() {
    List<Object> events = new ArrayList<>();
    new DispatchTask(new zzdgl() {
      @Override public void zza(Object event) { events.add(event); }
    }, "event").run();
    assertEquals(List.of("event"), events);
    // There is no assertion here: the test passes only if run() returns normally although the
    // emitter throws.
    new DispatchTask(new zzdgl() {
      @Override public void zza(Object event) { throw new IllegalStateException("emitter fault"); }
    }, "event").run();
  }

  @Test
  public void tag24And25PickTheStoreCallFromTheValueAndTheConsent() {
    List<String> calls = new ArrayList<>();
    zzgn service = new zzgn();
    service.zza = new zzks() {
      @Override public void zzM(zzab property) { calls.add("M"); }

      @Override public void zzR(zzab property) { calls.add("R"); }

      @Override public void zzP(zzp metadata) { calls.add("P " + metadata.zzv); }
    };
    zzab property = new zzab();
    // The first run has no value in zzc, so it calls zzM; once a value is set, the same property
    // calls zzR.
    new DispatchTask(service, property).run();
    property.zzc.value = "set";
    new DispatchTask(service, property).run();

    zzp metadata = new zzp();
    metadata.zza = "a.package";
    // G1 twice and then G2 give only two zzP calls: a run whose consent repeats the previous one
    // calls nothing.
    for (String consent : new String[] {"G1", "G1", "G2"}) {
      metadata.zzv = consent;
      new DispatchTask(service, metadata).run();
    }
    assertEquals(List.of("M", "R", "P G1", "P G2"), calls);

    metadata.zza = "";
    // An empty package name makes run() throw instead of calling the store.
    assertThrows(IllegalArgumentException.class, () -> new DispatchTask(service, metadata).run());
  }
}
