/*
 * Rx observer for the token upload that ignores completion, responses and errors; onError and
 * onNext only reject a null argument.
 */
package com.telriza.filmytoday.services;

import com.telriza.filmytoday.models.ServerResponse;

import kotlin.jvm.internal.Intrinsics;

import rx.Observer;

public final class SaveTokenObserver implements Observer<ServerResponse> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public void onNext(ServerResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
    }
}
