package jc;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.Callable;

/** The callable's result, computed when subscribed. The kind is unused. */
public final class J_2<T> extends Yb.k_2<T> {
    public J_2(int kind, Callable<? extends T> callable) {
        super(Single.fromCallable(callable));
    }
}
