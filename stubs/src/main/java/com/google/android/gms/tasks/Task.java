// Stand-in for Google Play services' Task: an already finished result (success, failure or cancel) whose
// listeners run at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public final class Task<T> {
    public interface OnSuccessListener<R> {
        void onSuccess(R result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public interface OnCanceledListener {
        void onCanceled();
    }

    private final T result;
    private final Exception error;
    private final boolean canceled;

    private Task(T result, Exception error, boolean canceled) {
        this.result = result;
        this.error = error;
        this.canceled = canceled;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null, false);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e, false);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (error == null && !canceled) listener.onSuccess(result);
        return this;
    }

    /**
     * The activity is ignored here, so the listener is never removed when the activity stops,
     * unlike the library's activity-scoped listener.
     */
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(listener);
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (error != null) listener.onFailure(error);
        return this;
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(listener);
    }

    public Task<T> addOnCanceledListener(OnCanceledListener listener) {
        if (canceled) listener.onCanceled();
        return this;
    }
}
