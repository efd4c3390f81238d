/*
 * Callback interface whose single method takes five typed arguments.
 */
package android;

import rx.functions.Action;

public interface Action5<T1, T2, T3, T4, T5> extends Action {
    /**
     * 回调接口
     */
    void call(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
}
