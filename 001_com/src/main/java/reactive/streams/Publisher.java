/*
 * Source contract: subscribe attaches a Subscriber2 that accepts this element type or any
 * supertype.
 */
package reactive.streams;

public interface Publisher<T> {
    void subscribe(Subscriber2<? super T> subscriber);
}
