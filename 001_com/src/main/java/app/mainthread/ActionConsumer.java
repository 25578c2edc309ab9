package app.mainthread;

import task.Task;

public abstract class ActionConsumer<T> extends Task<T> {
    public ActionConsumer(String tag) {
        super(tag);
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
