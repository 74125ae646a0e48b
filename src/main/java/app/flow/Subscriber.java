package app.flow;

/**
 * Receives what a Publisher emits, after subscribe: onNext per item, then onError or onComplete.
 */
public interface Subscriber<T> {

    void onNext(T item);

    void onError(Throwable throwable);

    void onComplete();

}
