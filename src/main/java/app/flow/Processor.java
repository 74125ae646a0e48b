/*
 * A stage that is both a Subscriber of T and a Publisher of R.
 */
package app.flow;

public interface Processor<T,R> extends Subscriber<T> , Publisher<R>{


}
