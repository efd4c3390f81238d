package android;

import rx.Subscription;
import rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subscription that can contain multiple other Subscriptions and will unsubscribe from
 * all of them together when its {@link #unsubscribe} method is called.
 */
public final class CompositeSubscription implements Subscription {

    /**
     * Created lazily and guarded by this. Set to null after unsubscribe or clear.
     */
    public Set<Subscription> subscriptions;
    /**
     * Volatile so the unlocked fast-path checks see an unsubscribe made on another thread.
     */
    public volatile boolean unsubscribed;

    /**
     * Constructs an empty CompositeSubscription.
     */
    public CompositeSubscription() {

    }

    /**
     * Constructs a CompositeSubscription and adds the given subscriptions to it.
     * @param subscriptions the subscriptions to add
     */
    public CompositeSubscription(Subscription... subscriptions) {
        // Duplicates collapse in the set. Unlike add, entries are kept even when already
        // unsubscribed.
        this.subscriptions = new HashSet<Subscription>(Arrays.asList(subscriptions));
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Adds a new {@link Subscription} to this {@code CompositeSubscription} if the
     * {@code CompositeSubscription} is not yet unsubscribed. If the {@code CompositeSubscription} <em>is</em>
     * unsubscribed, {@code add} will indicate this by explicitly unsubscribing the new {@code Subscription} as
     * well.
     *
     * @param subscription
     *            the {@link Subscription} to add
     */
    public void add(final Subscription subscription) {
        // A subscription that is already unsubscribed is ignored, so it is never stored.
        if(subscription.isUnsubscribed()) return;

        // Unlocked check first. It is repeated under the lock because another thread may
        // unsubscribe in between.
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(subscription);
                    return;
                }
            }
        }
        // Reached only when this composite is unsubscribed. The newcomer is unsubscribed at once
        // instead of being kept.
        subscription.unsubscribe();
    }

    /**
     * Adds multiple {@link Subscription}s to this {@code CompositeSubscriptiom} if the {@code CompositeSubscription}
     * is not yet unsubscribed. If the {@code CompositeSubscription} <em>is</em> unsubscribed,
     * {@code add} will indicate this by explicitly unsubscribing the new {@code Subscription} as
     * well.
     *
     * @param subscriptions the Subscriptions to add
     */
    public void addAll(Subscription... subscriptions) {
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (this.subscriptions == null) {
                        this.subscriptions = new HashSet<Subscription>(subscriptions.length);
                    }
                    for (Subscription s : subscriptions) {
                        if (!s.isUnsubscribed()) {
                            this.subscriptions.add(s);
                        }
                    }
                    return;
                }
            }
        }
        // call after leaving the synchronized block so we're not holding a lock while executing this
        for (Subscription s : subscriptions) {
            s.unsubscribe();
        }
    }

    /**
     * Removes a {@link Subscription} from this {@code CompositeSubscription}, and unsubscribes the
     * {@link Subscription}.
     *
     * @param subscription
     *            the {@link Subscription} to remove
     */
    public void remove(final Subscription subscription) {
        if (!unsubscribed) {
            boolean unsubscribe = false;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                // Unsubscribe happens only if the entry was present, so removing twice or removing
                // an unknown subscription does nothing.
                unsubscribe = subscriptions.remove(subscription);
            }
            if (unsubscribe) {
                // if we removed successfully we then need to call unsubscribe on it (outside of the lock)
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Unsubscribes any subscriptions that are currently part of this {@code CompositeSubscription} and remove
     * them from the {@code CompositeSubscription} so that the {@code CompositeSubscription} is empty.
     */
    public void clear() {
        // Unlike unsubscribe, clear leaves the composite open, so later add calls still store
        // their subscriptions.
        if (!unsubscribed) {
            Set<Subscription> unsubscribe = null;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                unsubscribe = subscriptions;
                subscriptions = null;
            }
            unsubscribeAll(unsubscribe);
        }
    }

    /**
     * Returns true if this composite is not unsubscribed and contains subscriptions.
     * @return {@code true} if this composite is not unsubscribed and contains subscriptions.
     */
    public boolean hasSubscriptions() {
        if (!unsubscribed) {
            synchronized (this) {
                return !unsubscribed && subscriptions != null && !subscriptions.isEmpty();
            }
        }
        return false;
    }

    /**
     * Unsubscribes this {@code CompositeSubscription} and any {@link Subscription}s that are currently a
     * part of it.
     * <p>
     * Once a {@code CompositeSubscription} has been unsubscribed all other {@link Subscription}s that are added
     * will be immediately unsubscribed.
     */
    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Set<Subscription> unsubscribe = null;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                // The flag is set and the set is detached under the lock. Callbacks then run
                // outside it, and any remove they call returns early.
                unsubscribed = true;
                unsubscribe = subscriptions;
                subscriptions = null;
            }
            unsubscribeAll(unsubscribe);
        }
    }

    /**
     * A null set means nothing was ever added. Errors are collected and passed to
     * Exceptions.throwIfAny only after every entry has been tried.
     */
    public static void unsubscribeAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }
        // we will collect all errors so that one failure doesn't prevent the others from unsubscribing
        List<Throwable> es = null;
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        Exceptions.throwIfAny(es);
    }
}
