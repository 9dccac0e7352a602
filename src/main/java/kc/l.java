package kc;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Supplier;

/** The result of a completable: the supplier's value when it completes, or else the value given. */
public final class l<T> extends Yb.k_2<T> {
    public l(CompletableSource source, Supplier<? extends T> supplier, T value) {
        super(supplier != null ? Completable.wrap(source).toSingle(supplier) : Completable.wrap(source).toSingleDefault(value));
    }
}
