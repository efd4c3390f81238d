/*
 * An RxJava 1 operator that drops every item and passes only completion and errors to the
 * downstream subscriber. One shared instance serves all types; it is made by the Holder class and
 * cast on request, which works because no item ever reaches the child.
 */
package android;

import rx.Observable;
import rx.Subscriber;

public class NoOpOperator<T> implements Observable.Operator<T, T> {

    public static final class Holder {

        public static final NoOpOperator<?> INSTANCE = new NoOpOperator<Object>();
    }

    @SuppressWarnings("unchecked")
    public static <T> NoOpOperator<T> getInstance() {
        return (NoOpOperator<T>)Holder.INSTANCE;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {

        Subscriber<T> wrapper = new Subscriber<T>() {
            @Override
            public void onNext(T o) {
            }

            @Override
            public void onCompleted() {
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                child.onError(e);
            }
        };
        // Adding the wrapper to the child means that unsubscribing downstream also unsubscribes
        // the upstream.
        child.add(wrapper);
        return wrapper;
    }
}
