/*
 * Fixes ThreadSource's type parameter to Thread and adds no members.
 */
package unnamed;

public interface ThreadObserver extends ThreadSource<Thread> {

}
