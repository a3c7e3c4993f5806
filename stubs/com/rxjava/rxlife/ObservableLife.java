// Stand-in for RxLife's lifecycle-bound Observable: subscribes with results on the main
// thread and disposes the subscription when the owner reaches ON_DESTROY.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Lifecycle lifecycle = owner.getLifecycle();
        CompositeDisposable holder = new CompositeDisposable();
        Watcher watcher = new Watcher(lifecycle, holder);
        holder.add(upstream.observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    holder.dispose();
                    onMain(watcher::detach);
                })
                .subscribe(onNext, onError));
        onMain(watcher::attach);
        return holder;
    }

    private static void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    private static final class Watcher implements LifecycleEventObserver {
        private final Lifecycle lifecycle;
        private final CompositeDisposable holder;

        Watcher(Lifecycle lifecycle, CompositeDisposable holder) {
            this.lifecycle = lifecycle;
            this.holder = holder;
        }

        void attach() {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                holder.dispose();
            } else if (!holder.isDisposed()) {
                lifecycle.addObserver(this);
            }
        }

        void detach() {
            lifecycle.removeObserver(this);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                holder.dispose();
                detach();
            }
        }
    }
}
