package app.rx;

import Oo8oo8O.O0o00O08;

import io.reactivex.Observable;

import oO8000OOo0.o00o8;

import ooo0Oo08O.O8O008OO0;
import ooo0Oo08O.O8OO00oOo;

public abstract class BaseObservable<T> extends Observable<T> {

    public abstract void subscribeActual(O0o00O08<? super o00o8> observer);

    /**
     * Same as takeOn, with the observer taken from oO0Oooo0.oO.
     */
    public Observable<T> take(int consumeCount) {
        return this.takeOn(consumeCount, oO0Oooo0.oO.O0o00O08());
    }

    public Observable<T> shareSource() {
        return O08o0OoO.oO.o00oO8oO8o(new O8O008OO0<>(this));
    }

    public Observable<T> takeOn(int consumeCount, O0o00O08<? super o00o8> observer) {
        // Non-positive count: call subscribeActual right away instead of wrapping.
        if (consumeCount <= 0) {
            this.subscribeActual(observer);
            return O08o0OoO.oO.O00o8O80(this);
        }
        // Positive count: this source, the count and the observer go into an O8OO00oOo wrapper.
        return O08o0OoO.oO.o00oO8oO8o(new O8OO00oOo<>(this, consumeCount, observer));
    }

    public Observable<T> takeFirst() {
        // Shorthand for take with a count of one.
        return this.take(1);
    }
}
