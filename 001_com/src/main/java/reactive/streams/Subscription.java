/*
 * Handle given to Subscriber2.onSubscribe, offering request with a long count, and cancel.
 */
package reactive.streams;

public interface Subscription {
    void cancel();

    void request(long count);
}
