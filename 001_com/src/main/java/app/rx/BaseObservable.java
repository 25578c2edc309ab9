package app.rx;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.internal.operators.observable.ObservableAutoConnect;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class BaseObservable<T> extends ConnectableObservable<T> {

    public abstract void connect(Consumer<? super Disposable> observer);

    /**
     * Same as takeOn, with an observer that ignores the connection.
     */
    public Observable<T> take(int consumeCount) {
        return this.takeOn(consumeCount, Functions.emptyConsumer());
    }

    public Observable<T> shareSource() {
        return RxJavaPlugins.onAssembly(new ObservableRefCount<>(this));
    }

    public Observable<T> takeOn(int consumeCount, Consumer<? super Disposable> observer) {
        // Non-positive count: connect right away instead of wrapping.
        if (consumeCount <= 0) {
            this.connect(observer);
            return RxJavaPlugins.onAssembly((Observable<T>) this);
        }
        // Positive count: this source, the count and the observer go into an auto-connect wrapper.
        return RxJavaPlugins.onAssembly(new ObservableAutoConnect<>(this, consumeCount, observer));
    }

    public Observable<T> takeFirst() {
        // Shorthand for take with a count of one.
        return this.take(1);
    }
}
