/*
 * Sends each new Firebase messaging token to the app's server. onNewToken passes the token to
 * save, which builds a CreateService client from ServiceGenerator and wraps the token in a
 * DefaultObject created from the application context. It then fires saveToken asynchronously, with
 * SaveTokenObserver receiving the outcome. No result is stored, so a failed upload is not retried.
 */
package com.telriza.filmytoday.services;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.telriza.filmytoday.network.CreateService;
import com.telriza.filmytoday.network.DefaultObject;
import com.telriza.filmytoday.network.ServiceGenerator;

import kotlin.jvm.internal.Intrinsics;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // A null token throws here, before the super call and before any request is built.
        Intrinsics.checkNotNullParameter(token, "p0");
        super.onNewToken(token);
        save(token);
    }

    public final void save(String token) {
        Intrinsics.checkNotNullParameter(token, "token");

        CreateService createService = ServiceGenerator.getClient().create(CreateService.class);

        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        DefaultObject obj = new DefaultObject(applicationContext);
        // The token goes into the request object's regid field, which is what saveToken sends.
        obj.setRegid(token);
        // The request is subscribed on Schedulers.io() and observed on the main thread. The observer discards
        // both the response and any error.
        createService.saveToken(obj).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveTokenObserver());
    }
}
