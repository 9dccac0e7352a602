package jc;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.BiPredicate;
import io.reactivex.rxjava3.functions.Function;

/** The source's items, dropping each whose key equals the previous item's key. */
public final class m<T, K> extends Yb.e_2<T> {
    /** The last argument is unused. */
    public m(ObservableSource<T> source, Function<? super T, K> keySelector, BiPredicate<? super K, ? super K> comparer,
            int unused) {
        super(Observable.wrap(source).distinctUntilChanged((a, b) -> comparer.test(keySelector.apply(a), keySelector.apply(b))));
    }
}
