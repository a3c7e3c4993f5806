// Stand-in for RxLife's lifecycle converter: turns an Observable into an ObservableLife bound
// to a LifecycleOwner (used as obs.to(RxLife.toMain(owner))).
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife<T> implements ObservableConverter<T, ObservableLife<T>> {
    private final LifecycleOwner owner;

    private RxLife(LifecycleOwner owner) {
        this.owner = owner;
    }

    public static <T> RxLife<T> toMain(LifecycleOwner owner) {
        return new RxLife<>(owner);
    }

    @Override
    public ObservableLife<T> apply(Observable<T> upstream) {
        return new ObservableLife<>(upstream, owner);
    }
}
