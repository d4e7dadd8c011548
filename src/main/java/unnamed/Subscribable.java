/*
 * Lets an observer of T or of a supertype subscribe.
 */
package unnamed;

public interface Subscribable<T> {
    void subscribe(Observer2<? super T> observer);
}
