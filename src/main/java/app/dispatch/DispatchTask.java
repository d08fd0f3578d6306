/*
 * Packages 29 deferred actions as one Runnable: each constructor stores a distinct tag and two
 * argument objects, and run() switches on that tag to cast the objects back and make the matching
 * call. Tags 0 to 27 have their own cases, and tag 28 reaches the default branch. Several
 * constructors put their first argument into secondary rather than primary, so each cast in run()
 * must follow where its constructor stored the value, not the parameter order. All three fields
 * are final and assigned once, so a built task carries no mutable state of its own.
 */
package app.dispatch;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.ViewGroup;

import androidx.appcompat.widget.m_2;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.overlay.zzl;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.common.api.internal.zaco;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.internal.ads.g0_2;
import com.google.android.gms.internal.ads.w4_2;
import com.google.android.gms.internal.ads.zzaeg;
import com.google.android.gms.internal.ads.zzahs;
import com.google.android.gms.internal.ads.zzaln;
import com.google.android.gms.internal.ads.zzaoi;
import com.google.android.gms.internal.ads.zzapf;
import com.google.android.gms.internal.ads.zzavx;
import com.google.android.gms.internal.ads.zzaz;
import com.google.android.gms.internal.ads.zzbcz;
import com.google.android.gms.internal.ads.zzbhs;
import com.google.android.gms.internal.ads.zzcbh;
import com.google.android.gms.internal.ads.zzcgt;
import com.google.android.gms.internal.ads.zzchg;
import com.google.android.gms.internal.ads.zzchl;
import com.google.android.gms.internal.ads.zzcjs;
import com.google.android.gms.internal.ads.zzcnh;
import com.google.android.gms.internal.ads.zzcrf;
import com.google.android.gms.internal.ads.zzcua;
import com.google.android.gms.internal.ads.zzdgl;
import com.google.android.gms.internal.ads.zzdnl;
import com.google.android.gms.internal.ads.zzdp;
import com.google.android.gms.internal.ads.zzdxk;
import com.google.android.gms.internal.ads.zzemf;
import com.google.android.gms.internal.ads.zzewj;
import com.google.android.gms.internal.ads.zzeyc;
import com.google.android.gms.internal.ads.zzffu;
import com.google.android.gms.internal.ads.zzflr;
import com.google.android.gms.internal.ads.zzfls;
import com.google.android.gms.internal.ads.zzfrz;
import com.google.android.gms.internal.ads.zzfsd;
import com.google.android.gms.internal.ads.zzfte;
import com.google.android.gms.internal.ads.zzftf;
import com.google.android.gms.internal.ads.zzvo;
import com.google.android.gms.internal.ads.zzwc;
import com.google.android.gms.internal.consent_sdk.zzk;
import com.google.android.gms.internal.measurement.zzcf;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzab;
import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzgn;
import com.google.android.gms.measurement.internal.zzjn;
import com.google.android.gms.measurement.internal.zzjo;
import com.google.android.gms.measurement.internal.zzks;
import com.google.android.gms.measurement.internal.zzp;
import com.google.android.gms.signin.internal.zak;

import handler.ErrorHandler;
import handler.ResponseHandler;
import callback.ValueCallback;
import task.CallbackRunnable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run() and of toString(); every constructor assigns a different value
     * from 0 to 28, so the constructor chosen fixes the action.
     */
    public final int tag;
    /**
     * Holds one of the two arguments; its runtime type depends on the tag, and run() casts it
     * without checking, so a wrong pairing shows up as a ClassCastException only when the task
     * runs.
     */
    public final Object primary;
    public final Object secondary;

    public DispatchTask(Future future, zzfrz callback) {
        this.tag = 21;

        this.primary = future;
        this.secondary = callback;
    }

    /**
     * The array is stored by reference, so changes made to it before run() executes change the
     * bytes that are written.
     */
    public DispatchTask(OutputStream outputStream, byte[] bytes) {
        this.tag = 8;

        this.primary = outputStream;
        this.secondary = bytes;
    }

    /**
     * Tag 28 has no explicit case in run() and is handled by the default branch, so adding a new
     * tag requires a new case, or it would be sent to this action.
     */
    public DispatchTask(AppMeasurementDynamiteService service, m_2 argument) {
        this.tag = 28;
        this.secondary = service;
        this.primary = argument;
    }

    public DispatchTask(g0_2 player, zzahs message) {
        this.tag = 2;

        this.primary = player;
        this.secondary = message;
    }

    public DispatchTask(zaco client, zak response) {
        this.tag = 1;

        this.secondary = client;
        this.primary = response;
    }

    public DispatchTask(DialogHolder dialogHolder, Drawable drawable) {
        this.tag = 0;

        this.primary = dialogHolder;
        this.secondary = drawable;
    }

    public DispatchTask(zzaoi source, String message) {
        this.tag = 3;
        this.secondary = source;
        this.primary = message;
    }

    public DispatchTask(zzavx player, Surface surface) {
        this.tag = 5;

        this.secondary = player;
        this.primary = surface;
    }

    public DispatchTask(zzavx player, zzapf item) {
        this.tag = 4;
        this.secondary = player;
        this.primary = item;
    }

    public DispatchTask(zzbhs initializer, OnInitializationCompleteListener initializationCompleteListener) {
        this.tag = 7;
        this.primary = initializer;
        this.secondary = initializationCompleteListener;
    }

    public DispatchTask(zzchl result, Future future) {
        this.tag = 6;
        this.primary = result;
        this.secondary = future;
    }

    public DispatchTask(zzcjs target, String str) {
        this.tag = 9;

        this.primary = target;
        this.secondary = str;
    }

    public DispatchTask(zzcnh target, Map map) {
        this.tag = 10;

        this.primary = target;
        this.secondary = map;
    }

    public DispatchTask(zzcrf owner, Runnable runnable) {
        this.tag = 11;

        this.primary = owner;
        this.secondary = runnable;
    }

    public DispatchTask(zzcua target, JSONObject json) {
        this.tag = 12;

        this.primary = target;
        this.secondary = json;
    }

    public DispatchTask(zzdgl emitter, Object obj) {
        this.tag = 13;

        this.primary = emitter;
        this.secondary = obj;
    }

    public DispatchTask(zzvo target, zzwc job) {
        this.tag = 22;
        this.secondary = target;
        this.primary = job;
    }

    public DispatchTask(zzdnl target, ViewGroup viewGroup) {
        this.tag = 15;

        this.primary = target;
        this.secondary = viewGroup;
    }

    public DispatchTask(zzdp target, zzaz value) {
        this.tag = 14;


        this.primary = target;
        this.secondary = value;
    }

    public DispatchTask(zzdxk source, zzchl result) {
        this.tag = 16;

        this.primary = source;
        this.secondary = result;
    }

    public DispatchTask(zzffu target, String str) {
        this.tag = 20;

        this.primary = target;
        this.secondary = str;
    }

    public DispatchTask(zzgn service, zzab property) {
        this.tag = 24;

        this.secondary = service;
        this.primary = property;
    }

    public DispatchTask(zzgn service, zzp metadata) {
        this.tag = 25;

        this.secondary = service;
        this.primary = metadata;
    }

    public DispatchTask(zzjn connection, ComponentName componentName) {
        this.tag = 27;
        this.secondary = connection;
        this.primary = componentName;
    }

    public DispatchTask(ValueCallback callback, zzk source) {
        this.tag = 23;
        this.primary = callback;
        this.secondary = source;
    }

    public DispatchTask(w4_2 wrapper, zzbcz payload) {
        this.tag = 17;

        this.primary = wrapper;
        this.secondary = payload;
    }

    public DispatchTask(w4_2 wrapper, zzbcz payload, ResponseHandler responseHandler) {
        this.tag = 18;


        this.primary = wrapper;
        this.secondary = payload;
    }

    public DispatchTask(w4_2 wrapper, zzbcz payload, ErrorHandler errorHandler) {
        this.tag = 19;
        this.primary = wrapper;
        this.secondary = payload;
    }

    public DispatchTask(AppMeasurementDynamiteService service,
        zzcf receiver) {
        this.tag = 26;
        this.secondary = service;
        this.primary = receiver;
    }

    @Override
    public final void run() {
        // Each case returns right after its call, so no branch falls through into the next one's
        // casts.
        switch (this.tag) {
            case 0:
                DialogHolder dialogHolder = (DialogHolder) this.primary;
                ((zzl) dialogHolder.overlay).zzb.getWindow().setBackgroundDrawable((Drawable) this.secondary);
                return;
            case 1:
                zaco.zaf((zaco) this.secondary, (zak) this.primary);
                return;
            case 2:
                // Only the message is used here; the static call receives it without the stored
                // player object.
                zzahs message = (zzahs) this.secondary;
                try {
                    g0_2.G(message);
                    return;
                } catch (zzaeg e) {
                    // The checked zzaeg is logged and then rethrown as an unchecked
                    // RuntimeException, because run() cannot declare checked exceptions; the
                    // failure therefore escapes this task.
                    zzaln.zzb("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            case 3:
            case 4:
                break;
            case 5:
                zzavx.zza((zzavx) this.secondary).zzo((Surface) this.primary);
                return;
            case 6:
                // Cancellation is passed one way: when the stored zzchl has been cancelled, the
                // stored Future is cancelled with interruption allowed, and when it has not,
                // nothing happens.
                if (((zzchl) this.primary).isCancelled()) {
                    ((Future) this.secondary).cancel(true);
                }
                return;
            case 7:
                ((zzbhs) this.primary).zzu((OnInitializationCompleteListener) this.secondary);
                return;
            case 8: {
                OutputStream outputStream = (OutputStream) this.primary;
                byte[] bytes = (byte[]) this.secondary;
                // Reading CREATOR makes sure the parcel class is initialized.
                Parcelable.Creator<zzcbh> creator = zzcbh.CREATOR;
                DataOutputStream stream = null;
                try {
                    // Wrapping the raw stream gives writeInt, which writes the length as four
                    // big-endian bytes.
                    stream = new DataOutputStream(outputStream);
                    // Frames the payload with a length prefix: a 300-byte array produces the bytes
                    // 00 00 01 2C followed by the 300 data bytes, 304 in total, so the reader can
                    // tell how much to read. A null array throws NullPointerException here, which
                    // the IOException handler does not catch, though the finally block still runs.
                    stream.writeInt(bytes.length);
                    stream.write(bytes);
                } catch (IOException e) {
                    zzcgt.zzg("Error transporting the ad response", e);
                    zzt.zzg().zzk(e, "LargeParcelTeleporter.pipeData.1");
                } finally {
                    // Closing the wrapper also closes the stream it wraps, so exactly one close is
                    // needed; the raw stream is closed directly only if the wrapper was never
                    // assigned. Either way, the stream is closed whether the write succeeded or
                    // failed.
                    if (stream == null) {
                        IOUtils.closeQuietly(outputStream);
                    } else {
                        IOUtils.closeQuietly(stream);
                    }
                }
                return;
            }
            case 9:
                ((zzcjs) this.primary).zzO((String) this.secondary);
                return;
            case 10:
                ((zzcnh) this.primary).zzu((Map) this.secondary);
                return;
            case 11:
                // Hands the owner and runnable to the zzchg.zze executor inside a CallbackRunnable
                // and returns at once; any work done there runs later and does not block this
                // task.
                zzchg.zze.execute(new CallbackRunnable((zzcrf) this.primary, (Runnable) this.secondary));
                return;
            case 12:
                ((zzcua) this.primary).zzf((JSONObject) this.secondary);
                return;
            case 13:
                zzdgl emitter = (zzdgl) this.primary;
                Object obj = this.secondary;
                try {
                    emitter.zza(obj);
                }
                catch (Throwable th) {
                    zzt.zzg().zzl(th, "EventEmitter.notify");
                    zze.zzb("Event emitter exception.", th);
                }
                return;
            case 14:
                ((zzdp) this.primary).zzn((zzaz) this.secondary);
                return;
            case 15:
                ((zzdnl) this.primary).zze((ViewGroup) this.secondary);
                return;
            case 16:
                zzchl result = (zzchl) this.secondary;
                // The string is read when the task runs, not when it is built, so it reflects the
                // state at that moment.
                String value = zzt.zzg().zzp().zzn().zzd();
                // TextUtils.isEmpty treats null and "" alike, so either one completes the result
                // with a new Exception through zzd, and any other string is passed to zzc.
                if (!TextUtils.isEmpty(value)) {
                    result.zzc(value);
                    return;
                } else {
                    result.zzd(new Exception());
                    return;
                }
            case 17: {
                // Cases 17, 18 and 19 share the same wrapper and payload layout and differ only in
                // the class that wrapper.e is cast to and the static accessor used, so the tag
                // must match the actual type of that field.
                w4_2 wrapper = (w4_2) this.primary;
                zzbcz payload = (zzbcz) this.secondary;
                zzemf.zzd((zzemf) wrapper.e).zze().zzbD(payload);
                return;
            }
            case 18: {
                w4_2 wrapper = (w4_2) this.primary;
                zzbcz payload = (zzbcz) this.secondary;
                zzewj.zzd((zzewj) wrapper.e).zzbD(payload);
                return;
            }
            case 19: {
                w4_2 wrapper = (w4_2) this.primary;
                zzbcz payload = (zzbcz) this.secondary;
                zzeyc.zze((zzeyc) wrapper.e).zzbD(payload);
                return;
            }
            case 20:
                ((zzffu) this.primary).zzc((String) this.secondary);
                return;
            case 21:
                Future future = (Future) this.primary;
                // The zzfte check lets a failure already recorded on the future be reported
                // straight to zzfrz.zza without going through zzfsd.zzq below; a null result means
                // no such failure and falls through.
                if (future instanceof zzfte) {
                    Throwable failure = zzftf.zza((zzfte) future);
                    if (failure != null) {
                        ((zzfrz) this.secondary).zza(failure);
                        return;
                    }
                }
                Object outcome;
                try {
                    // An ExecutionException is unwrapped so the callback receives its cause, while
                    // a RuntimeException or Error is passed on as it is; each failure path
                    // returns, so zzb sees the outcome only when zzq returns normally.
                    outcome = zzfsd.zzq(future);
                } catch (ExecutionException e3) {
                    ((zzfrz) this.secondary).zza(e3.getCause());
                    return;
                } catch (RuntimeException | Error e2) {
                    ((zzfrz) this.secondary).zza(e2);
                    return;
                }
                ((zzfrz) this.secondary).zzb(outcome);
                return;
            case 22:
                try {
                    // The put call can block and throw InterruptedException; in that case the job
                    // is not queued.
                    zzvo.zza((zzvo) this.secondary).put((zzwc) this.primary);
                    return;
                } catch (InterruptedException interrupted) {
                    // Restoring the interrupt flag keeps the interruption visible to code further
                    // up the stack, because catching the exception clears it.
                    Thread.currentThread().interrupt();
                    return;
                }
            case 23:
                ((ValueCallback) this.primary).onValue(((zzk) this.secondary).zza());
                return;
            case 24:
                // zzA is called before the stored zzab is inspected; then a null from zzc.zza()
                // selects zzM, and any other value selects zzR.
                zzgn.zzc((zzgn) this.secondary).zzA();
                if (((zzab) this.primary).zzc.zza() == null) {
                    zzgn.zzc((zzgn) this.secondary).zzM((zzab) this.primary);
                    return;
                } else {
                    zzgn.zzc((zzgn) this.secondary).zzR((zzab) this.primary);
                    return;
                }
            case 25:
                // Case 25 runs zzA first as well, then works on the zzks object returned by
                // zzgn.zzc.
                zzgn.zzc((zzgn) this.secondary).zzA();
                zzks store = zzgn.zzc((zzgn) this.secondary);
                zzp metadata = (zzp) this.primary;
                store.zzaz().zzg();
                store.zzB();
                // Preconditions.checkNotEmpty throws for a null or empty zza, so nothing below
                // runs with a missing key, and no consent is written.
                Preconditions.checkNotEmpty(metadata.zza);
                zzag consent = zzag.zzb(metadata.zzv);
                // The stored value is read before zzT writes the new one, so the comparison below
                // uses the state from before this call.
                zzag storedConsent = store.zzh(metadata.zza);
                // Logs the key and the newly built consent before they are stored.
                store.zzay().zzj().zzc("Setting consent, package, consent", metadata.zza, consent);
                store.zzT(metadata.zza, consent);
                // zzP receives the metadata only when zzm, called on the new consent with the
                // stored one, returns true; otherwise the consent is still stored, but nothing
                // further happens.
                if (consent.zzm(storedConsent)) {
                    store.zzP(metadata);
                    return;
                }
                return;
            case 26:
                ((AppMeasurementDynamiteService) this.secondary).zza.zzt().zzt((zzcf) this.primary);
                return;
            case 27:
                zzjo.zzo(((zzjn) this.secondary).zza, (ComponentName) this.primary);
                return;
            default:
                ((AppMeasurementDynamiteService) this.secondary).zza.zzq().zzU((m_2) this.primary);
        }
    }

    @Override
    public String toString() {
        // Only tag 21 gets a custom description; every other tag uses the default
        // Object.toString().
        if (21 != this.tag) {
            return super.toString();
        }
        // For tag 21 the helper output includes the stored zzfrz callback, which makes the pending
        // completion recognisable in logs.
        zzflr toStringHelper = zzfls.zza(this);
        toStringHelper.zza((zzfrz) this.secondary);
        return toStringHelper.toString();
    }
}
