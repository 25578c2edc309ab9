/*
 * Receiver side with four callbacks: a Subscription handoff, each value, an error, and completion.
 */
package reactive.streams;

public interface Subscriber2<T> {
    void onComplete();

    void onError(Throwable throwable);

    void onNext(T value);

    void onSubscribe(Subscription subscription);
}
