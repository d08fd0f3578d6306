package com.telriza.filmytoday.services;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.nativecode.NativeCodeInitializer;
import com.google.firebase.FirebaseApp;

import java.lang.reflect.InvocationTargetException;

import n3.d_2;
import n3.j_2;
import n3.m_2;
import n3.n_2;

import u2.e_2;

/**
 * Application entry point that runs the one-time setup below, once per process before any
 * component starts.
 */
public class ApplicationClass extends MultiDexApplication {

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached before MultiDex.install runs, so this call comes
        // first.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        v3.b_2.b();
        // A second run only logs a warning and the rest of the setup still runs, so this method
        // must run once per process.
        if (u2.b_2.b) {
            i2.a_2.i(u2.b_2.class,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!");
        } else {
            u2.b_2.b = true;
        }
        n_2.a = true;
        if (!y3.a_2.b()) {
            v3.b_2.b();
            // Set up native code reflectively; fall back to another loader when that fails
            try {
                // init is static, so the receiver is null. Only these three reflective failures
                // trigger the fallback; any other exception propagates.
                NativeCodeInitializer.class.getMethod("init", Context.class).invoke(null, this);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                y3.a_2.a(new d_2(1));
            } finally {
                v3.b_2.b();
            }
        }
        Context applicationContext = getApplicationContext();
        // Holding the m_2 class lock keeps other code synchronized on m_2 from running while the
        // config is built and installed.
        synchronized (m_2.class) {
            v3.b_2.b();
            j_2.a_2 configBuilder = new j_2.a_2(applicationContext, null);
            m_2.j(new j_2(configBuilder, null));
            v3.b_2.b();
        }
        v3.b_2.b();
        // One e_2 instance is shared by both static fields.
        SimpleDraweeView.i = u2.b_2.a = new e_2(applicationContext);
        v3.b_2.b();
        v3.b_2.b();
        FirebaseApp.initializeApp(this);
    }
}
