/*
 * A Completable that lets the source run until a delay on the given scheduler has passed. After
 * that it fails with TimeoutException, or switches to the other Completable if one was given. An
 * AtomicBoolean decides whether the timer or the source acts first, and the later one is ignored,
 * except that a late source error goes to RxJavaHooks. A shared container holds the timer worker,
 * the source subscription and any fallback subscription, and the downstream receives it so it can
 * cancel them all. For example, with a 5 s delay and a source that completes at 3 s, the source
 * sets the flag and completes downstream; at 5 s the timer finds the flag set and does nothing.
 */
package android;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TimeoutOperator implements Completable.OnSubscribe {
    public final Completable source;

    public final long delay;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public final Completable other;

    public TimeoutOperator(Completable source, long delay, TimeUnit unit,
                           Scheduler scheduler, Completable other) {
        this.source = source;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.other = other;
    }

    @Override
    public void call(final CompletableSubscriber subscriber) {
        final CompositeSubscription serial = new CompositeSubscription();

        // The downstream gets the container before anything is subscribed, so cancelling it
        // reaches the timer, the source and the fallback.
        subscriber.onSubscribe(serial);

        final AtomicBoolean once = new AtomicBoolean();

        final Scheduler.Worker w = scheduler.createWorker();
        serial.add(w);

        w.schedule(new Action0() {
            @Override
            public void call() {
                // Acts only if the source has not already completed or failed.
                if (once.compareAndSet(false, true)) {
                    // Here the container is cleared rather than unsubscribed, and the same
                    // container then takes the fallback's subscription.
                    serial.clear();
                    if (other == null) {
                        subscriber.onError(new TimeoutException());
                    } else {
                        other.unsafeSubscribe(new CompletableSubscriber() {
                            @Override
                            public void onSubscribe(Subscription d) {
                                serial.add(d);
                            }

                            @Override
                            public void onError(Throwable e) {
                                serial.unsubscribe();
                                subscriber.onError(e);
                            }

                            @Override
                            public void onCompleted() {
                                serial.unsubscribe();
                                subscriber.onCompleted();
                            }
                        });
                    }
                }
            }
        }, delay, unit);

        source.unsafeSubscribe(new CompletableSubscriber() {

            @Override
            public void onSubscribe(Subscription d) {
                serial.add(d);
            }

            @Override
            public void onError(Throwable e) {
                if (once.compareAndSet(false, true)) {
                    serial.unsubscribe();
                    subscriber.onError(e);
                } else {
                    // The timeout already fired, so this error cannot go downstream. It is passed
                    // to the global RxJava error hook instead of being lost.
                    RxJavaHooks.onError(e);
                }
            }

            @Override
            public void onCompleted() {
                // A completion that arrives after the timeout is dropped.
                if (once.compareAndSet(false, true)) {
                    serial.unsubscribe();
                    subscriber.onCompleted();
                }
            }
        });
    }
}
