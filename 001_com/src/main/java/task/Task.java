package task;

/**
 * A named unit of work: running it produces a value and hands it to consume.
 */
public abstract class Task<T> implements Runnable {
    public final String tag;

    public Task(String tag) {
        this.tag = tag;
    }

    public abstract T produce();

    public abstract void consume(T t);

    @Override
    public void run() {
        consume(produce());
    }
}
