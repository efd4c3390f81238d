package android;

import rx.functions.Action1;

/**
 * Receives the value an observable delivers.
 */
public abstract class ValueCallback<T> implements Action1<T> {
}
