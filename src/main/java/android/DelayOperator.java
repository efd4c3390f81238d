/*
 * An RxJava 1 operator that passes each item straight through until a delay elapses on the given
 * scheduler, then completes the downstream and unsubscribes. The worker is added to the downstream
 * subscriber, so unsubscribing downstream also cancels the pending completion.
 */
package android;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.observers.SerializedSubscriber;

import java.util.concurrent.TimeUnit;

public final class DelayOperator<T> implements Observable.Operator<T, T> {
    public final long delay;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public DelayOperator(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super T> t) {
        Scheduler.Worker w = scheduler.createWorker();

        t.add(w);

        // Serializing keeps the source's onNext and the timed onCompleted on the worker thread
        // from overlapping downstream.
        DelaySubscriber<T> subscriber = new DelaySubscriber<T>(new SerializedSubscriber<T>(t));
        w.schedule(subscriber, delay, unit);

        return subscriber;
    }

    public static final class DelaySubscriber<T> extends Subscriber<T> implements Action0 {

        public final Subscriber<? super T> downstream;

        public DelaySubscriber(Subscriber<? super T> downstream) {
            super(downstream);
            this.downstream = downstream;
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);

            unsubscribe();
        }

        @Override
        public void onCompleted() {
            downstream.onCompleted();

            unsubscribe();
        }

        /**
         * Runs on the worker when the delay elapses. It ends the stream whether or not the source
         * has finished.
         */
        @Override
        public void call() {
            onCompleted();
        }
    }
}
