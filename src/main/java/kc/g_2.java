package kc;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

/** The result of the single the mapper gives for the source's result. The last argument is unused. */
public final class g_2<T, R> extends Yb.k_2<R> {
    public g_2(SingleSource<T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper, int unused) {
        super(Single.wrap(source).flatMap(mapper));
    }
}
