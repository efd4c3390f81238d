/*
 * Makes a Single deliver its result or error on a worker of the given scheduler rather than on the
 * source's thread. The outcome is kept in a field, and the subscriber schedules itself as the
 * task. When it runs, call forwards the outcome downstream and then releases the worker.
 */
package android;

import rx.Scheduler;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action0;

public final class ObserveOnOnSubscribe<T> implements Single.OnSubscribe<T> {

    public final Single.OnSubscribe<T> source;

    public final Scheduler scheduler;

    public ObserveOnOnSubscribe(Single.OnSubscribe<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void call(SingleSubscriber<? super T> t) {
        Scheduler.Worker w = scheduler.createWorker();
        ObserveOnSubscriber<T> s = new ObserveOnSubscriber<T>(t, w);
        // Both the worker and the intermediate subscriber are added to the downstream subscriber,
        // so unsubscribing downstream cancels a pending delivery and the source subscription.
        t.add(w);
        t.add(s);

        source.call(s);
    }

    public static final class ObserveOnSubscriber<T> extends SingleSubscriber<T> implements Action0 {
        public final SingleSubscriber<? super T> downstream;

        public final Scheduler.Worker worker;

        public Throwable error;
        public T value;

        public ObserveOnSubscriber(SingleSubscriber<? super T> downstream, Scheduler.Worker worker) {
            this.downstream = downstream;
            this.worker = worker;
        }

        @Override
        public void onSuccess(T t) {
            value = t;
            worker.schedule(this);
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            worker.schedule(this);
        }

        @Override
        public void call() {
            try {
                Throwable e = error;
                // An error takes priority over a value. Each field is cleared after it is read, so
                // the subscriber no longer holds the outcome once it has been delivered.
                if (e != null) {
                    error = null;
                    downstream.onError(e);
                } else {
                    T v = value;
                    value = null;
                    downstream.onSuccess(v);
                }
            } finally {
                // The worker is released even if the downstream callback throws.
                worker.unsubscribe();
            }
        }
    }
}
