package kc;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Function;

/** Turns any result into a completion, ignoring the result. */
public final class h_2 implements Function<Object, CompletableSource> {
    public static final h_2 a = new h_2();

    @Override
    public CompletableSource apply(Object result) {
        return Completable.complete();
    }
}
