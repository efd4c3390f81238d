/*
 * Checks the package's Rx helper classes, one per test, under Robolectric, by running each on real
 * or virtual schedulers and reading the outcome through TestSubscriber, latches and assertions.
 * Tests on real threads wait with a two-second limit, so a hang fails the test instead of blocking
 * the run; the delay test uses TestScheduler, where time moves only when the test advances it.
 */
package android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.functions.Action0;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import rx.subscriptions.Subscriptions;

@RunWith(RobolectricTestRunner.class)
public class RxPartsTest {

    @Test
    public void compositeSubscriptionUnsubscribesWhatItHolds() {
        CompositeSubscription composite = new CompositeSubscription();
        Subscription kept = Subscriptions.empty();
        Subscription removed = Subscriptions.empty();
        composite.add(kept);
        composite.add(removed);
        // remove both drops and unsubscribes the subscription, while the one still held keeps
        // hasSubscriptions true.
        composite.remove(removed);
        assertTrue(removed.isUnsubscribed());
        assertTrue(composite.hasSubscriptions());

        // clear unsubscribes the held subscriptions but leaves the composite open for later adds.
        composite.clear();
        assertTrue(kept.isUnsubscribed());
        assertFalse(composite.isUnsubscribed());

        // After unsubscribe the composite is closed: a subscription added later is unsubscribed at
        // once and not kept.
        composite.unsubscribe();
        Subscription late = Subscriptions.empty();
        composite.add(late);
        assertTrue(late.isUnsubscribed());
        assertFalse(composite.hasSubscriptions());
    }

    @Test
    public void executorSchedulerRunsNowAndLaterOnTheExecutor() throws Exception {
        // The executor has one thread, so the immediate and the delayed action must both run on
        // it; the name check below proves it.
        ExecutorScheduler scheduler = new ExecutorScheduler(Executors.newSingleThreadExecutor());
        rx.Scheduler.Worker worker = scheduler.createWorker();
        final CountDownLatch ran = new CountDownLatch(2);
        final List<String> threads = new ArrayList<>();
        Action0 action = new Action0() {
            @Override
            public void call() {
                threads.add(Thread.currentThread().getName());
                ran.countDown();
            }
        };
        worker.schedule(action);
        worker.schedule(action, 20, TimeUnit.MILLISECONDS);
        assertTrue(ran.await(2, TimeUnit.SECONDS));
        assertEquals(threads.get(0), threads.get(1));

        worker.unsubscribe();
        // Once the worker is unsubscribed, schedule hands back an already unsubscribed
        // subscription.
        assertTrue(worker.schedule(action).isUnsubscribed());
    }

    @Test
    public void delayOperatorCompletesWhenTheDelayEnds() {
        TestScheduler scheduler = new TestScheduler();
        TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        // The source emits 1 and never completes, so the completion seen after 30 virtual
        // milliseconds comes from the delay operator itself, while the value passes at once.
        Observable.just(1).concatWith(Observable.<Integer>never())
                .lift(new DelayOperator<Integer>(30, TimeUnit.MILLISECONDS, scheduler))
                .subscribe(subscriber);
        subscriber.assertValue(1);
        subscriber.assertNotCompleted();
        scheduler.advanceTimeBy(30, TimeUnit.MILLISECONDS);
        subscriber.assertCompleted();
    }

    @Test
    public void timeoutOperatorFailsOrSwitchesToTheFallback() {
        Completable late = Completable.never();
        TestSubscriber<Object> failed = new TestSubscriber<>();
        // A source that never ends, a 20 ms limit and no fallback: the subscriber must get a
        // TimeoutException.
        Completable.create(new TimeoutOperator(late, 20, TimeUnit.MILLISECONDS, Schedulers.computation(), null))
                .subscribe(failed);
        failed.awaitTerminalEvent(2, TimeUnit.SECONDS);
        failed.assertError(TimeoutException.class);

        TestSubscriber<Object> switched = new TestSubscriber<>();
        // With Completable.complete() as the fallback, the same timeout ends in completion with no
        // error.
        Completable.create(new TimeoutOperator(late, 20, TimeUnit.MILLISECONDS, Schedulers.computation(), Completable.complete()))
                .subscribe(switched);
        switched.awaitTerminalEvent(2, TimeUnit.SECONDS);
        switched.assertCompleted();
        switched.assertNoErrors();
    }

    @Test
    public void noOpOperatorDropsItemsButKeepsTheEnd() {
        TestSubscriber<Integer> completed = new TestSubscriber<>();
        // Both values are dropped, yet completion still arrives; the second case shows that an
        // error is passed through as well.
        Observable.just(1, 2).lift(NoOpOperator.<Integer>getInstance()).subscribe(completed);
        completed.assertNoValues();
        completed.assertCompleted();

        TestSubscriber<Integer> failed = new TestSubscriber<>();
        Observable.<Integer>error(new IllegalStateException()).lift(NoOpOperator.<Integer>getInstance()).subscribe(failed);
        failed.assertError(IllegalStateException.class);
    }

    @Test
    public void observeOnDeliversTheResultOnTheScheduler() throws Exception {
        final AtomicReference<String> thread = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        Single.create(new ObserveOnOnSubscribe<String>(new Single.OnSubscribe<String>() {
            @Override
            public void call(rx.SingleSubscriber<? super String> s) {
                s.onSuccess("v");
            }
        }, Schedulers.newThread())).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String value) {
                thread.set(Thread.currentThread().getName() + ":" + value);
                done.countDown();
            }
        });
        assertTrue(done.await(2, TimeUnit.SECONDS));
        // The value arrives on a thread whose name differs from the test thread's, carrying the
        // emitted v.
        assertFalse(thread.get().startsWith(Thread.currentThread().getName() + ":"));
        assertTrue(thread.get().endsWith(":v"));
    }
}
