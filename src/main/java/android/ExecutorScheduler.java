/*
 * Runs scheduled actions on a given Executor. Each worker from createWorker queues its actions and
 * submits itself to the executor only when its counter goes from idle to busy, then drains the
 * queue one action per pass in run. Actions and pending delays are tracked in the worker's
 * composite subscription, so unsubscribing the worker stops both queued and delayed work. A
 * delayed action waits on a shared scheduled executor service and, once the delay ends, goes
 * through the same immediate path.
 */
package android;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.schedulers.GenericScheduledExecutorService;
import rx.internal.schedulers.ScheduledAction;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Executes work on a supplied {@link Executor java.util.concurrent.Executor}.
 */
public final class ExecutorScheduler extends Scheduler {
    public final Executor executor;

    /**
     * Constructs an ExecutorScheduler which wraps the given Executor.
     * @param executor the executor to wrap
     */
    public ExecutorScheduler(Executor executor) {
        this.executor = executor;
    }

    @Override
    public Worker createWorker() {
        return new ExecutorSchedulerWorker(executor);
    }


    /**
     * The worker is itself the Runnable handed to the executor, and the wip counter keeps at most
     * one drain loop running per worker.
     */
    public static final class ExecutorSchedulerWorker extends Worker implements Runnable {

        public final Executor executor;

        /**
         * Holds actions waiting to run, in offer order; schedule fills it and run drains it.
         */
        public final ConcurrentLinkedQueue<ScheduledAction> queue;

        /**
         * Incremented once per scheduled action and decremented once per pass in run, so the drain
         * loop exits only after it has accounted for every increment.
         */
        public final AtomicInteger wip;

        /**
         * Parent of every ScheduledAction and delayed-task subscription of this worker;
         * unsubscribing it marks the worker unsubscribed.
         */
        public final CompositeSubscription subscriptions = new CompositeSubscription();
        public final ScheduledExecutorService service = GenericScheduledExecutorService.getInstance();

        public ExecutorSchedulerWorker(Executor executor) {
            this.executor = executor;
            this.queue = new ConcurrentLinkedQueue<ScheduledAction>();
            this.wip = new AtomicInteger();
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.isUnsubscribed();
        }

        @Override
        public Subscription schedule(Action0 action) {
            if (subscriptions.isUnsubscribed()) {
                // don't schedule, we are unsubscribed
                return Subscriptions.unsubscribed();
            }
            // The hook may wrap or replace the action, and ScheduledAction gets the composite as
            // its parent so it can be removed from it.
            action = RxJavaHooks.onScheduledAction(action);
            ScheduledAction ea = new ScheduledAction(action, subscriptions);
            // add the ScheduledAction inside our tree of subscriptions
            subscriptions.add(ea);

            queue.offer(ea);
            // Only the call that moves wip from 0 to 1 submits the worker; later calls just queue.
            // For example, three quick calls move wip 0→1→2→3 and submit once, and run then makes
            // three passes down to 0.
            if (wip.getAndIncrement() == 0) {
                try {
                    executor.execute(this);
                } catch (RejectedExecutionException t) {
                    // cleanup if rejected
                    subscriptions.remove(ea);
                    // On rejection the action is untracked and the counter restored before the
                    // error is reported and rethrown.
                    wip.decrementAndGet();
                    RxJavaHooks.onError(t);
                    throw t;
                }
            }
            return ea;
        }

        @Override
        public void unsubscribe() {
            // Unsubscribes every tracked action and drops queued ones, and a running drain loop
            // sees the flag at its next pass and stops.
            subscriptions.unsubscribe();
            queue.clear();
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            // A zero or negative delay goes straight to the immediate path.
            if (delayTime <= 0) {
                return schedule(action);
            }

            if (subscriptions.isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }

            final Action0 decoratedAction = RxJavaHooks.onScheduledAction(action);
            // first holds the timer task, while serial is what the worker tracks and later
            // switches to the real ScheduledAction, so unsubscribing serial cancels whichever
            // stage is current.
            final SerialSubscription first = new SerialSubscription();

            final SerialSubscription serial = new SerialSubscription();
            serial.set(first);
            subscriptions.add(serial);

            // The returned handle removes serial from the composite, which also unsubscribes it
            // and cancels the pending stage.
            final Subscription s = Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    subscriptions.remove(serial);
                }
            });

            // Runs on the timer thread when the delay ends; unless cancelled, it schedules the
            // real action through the executor path and points serial at it.
            ScheduledAction task = new ScheduledAction(new Action0() {

                @Override
                public void call() {
                    if (serial.isUnsubscribed()) {
                        return;
                    }
                    Subscription s2 = schedule(decoratedAction);
                    serial.set(s2);
                    // Only a real ScheduledAction gets s attached, so that its completion removes
                    // serial; the placeholder returned by an unsubscribed worker is skipped.
                    if (s2.getClass() == ScheduledAction.class) {
                        ((ScheduledAction)s2).add(s);
                    }
                }
            });

            first.set(task);
            try {
                // Attaching the timer's future lets unsubscribing the task cancel the pending
                // timer.
                task.add(service.schedule(task, delayTime, unit));
            } catch (RejectedExecutionException t) {
                RxJavaHooks.onError(t);
                throw t;
            }

            return s;
        }

        @Override
        public void run() {
            // Each pass handles at most one queued action and then decrements wip; a schedule call
            // that lands right after the final decrement sees 0 and submits the worker again.
            do {
                if (subscriptions.isUnsubscribed()) {
                    queue.clear();
                    return;
                }
                ScheduledAction sa = queue.poll();
                if (sa == null) {
                    return;
                }
                // Cancelled actions are skipped but still counted, and the composite is checked
                // again just before running so that an unsubscribe between poll and run stops the
                // worker.
                if (!sa.isUnsubscribed()) {
                    if (!subscriptions.isUnsubscribed()) {
                        sa.run();
                    } else {
                        queue.clear();
                        return;
                    }
                }
            } while (wip.decrementAndGet() != 0);
        }
    }
}
