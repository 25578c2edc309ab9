package task;

/**
 * A unit of work that produces a value and hands it on: run() is consume(produce()).
 */
public abstract class Task<T> implements Runnable {
    protected final String tag;

    public Task(String tag) {
        this.tag = tag;
    }

    public abstract T produce();

    public abstract void consume(T value);

    @Override
    public void run() {
        consume(produce());
    }
}
