/*
 * Callbacks for a subscription, its items, an error and completion.
 */
package unnamed;

public interface Subscriber {
    void onComplete();

    void onError(Throwable th);

    void onNext(Object obj);

    void onSubscribe(Subscription subscription);
}
