/*
 * Process-wide setup: multidex is installed while the base context attaches, then Fresco and
 * Firebase are initialized once in onCreate, before any activity is created.
 */
package com.telriza.filmytoday.services;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;

public class ApplicationClass extends MultiDexApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the context attached by the super call, so it must come after it.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this);
        FirebaseApp.initializeApp(this);
    }
}
