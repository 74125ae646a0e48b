/*
 * Source of T values, whose subscribe accepts subscribers of T or any supertype.
 */
package app.flow;

public interface Publisher<T>  {

    void subscribe(Subscriber<? super T> subscriber);

}
