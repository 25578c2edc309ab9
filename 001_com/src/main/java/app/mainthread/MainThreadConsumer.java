package app.mainthread;

import task.Task;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadConsumer<T> extends Task<T> {
    public boolean postToMain;

    protected MainThreadConsumer() {
        // Passes null to the Task constructor, unlike ActionConsumer, which forwards its tag.
        super(null);
    }

    public abstract void deliver(T value);

    // Delivers on the main looper when postToMain is set, otherwise on the calling thread.
    @Override
    public void consume(T value) {
        if (this.postToMain) {
            // Posting always queues, so deliver runs after consume returns, even on the main
            // thread.
            new Handler(Looper.getMainLooper())
                    .post(() -> this.deliver(value));
        } else {
            this.deliver(value);
        }
    }
}
