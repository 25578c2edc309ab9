package app.mainthread;

import task.Task;

public abstract class ActionConsumer<T> extends Task<T> {
    public ActionConsumer(String tag) {
        super(tag);
    }

    public ActionConsumer() {
        this("ActionConsumer");
    }

    private volatile boolean done;

    /** Whether the scheduler ran it or cancelled it. */
    public boolean isDone() {
        return done;
    }

    public void markDone() {
        done = true;
    }

    public abstract void run();

    // Runs the action; there is no value to return.
    @Override
    public T produce() {
        this.run();
        return null;
    }

    /**
     * Does nothing, since the value from produce is always null.
     */
    @Override
    public void consume(T t) {
    }
}
