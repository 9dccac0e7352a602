package jc;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiPredicate;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/** Passes items on to the observer, dropping each whose key equals the previous item's key. */
public final class l<T, K> implements Observer<T> {
    private final Observer<? super T> observer;
    private final Function<? super T, K> keySelector;
    private final BiPredicate<? super K, ? super K> comparer;
    private boolean hasKey;
    private K lastKey;

    public l(Observer<? super T> observer, Function<? super T, K> keySelector, BiPredicate<? super K, ? super K> comparer) {
        this.observer = observer;
        this.keySelector = keySelector;
        this.comparer = comparer;
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onNext(T item) {
        try {
            K key = keySelector.apply(item);
            if (hasKey && comparer.test(lastKey, key)) {
                return;
            }
            hasKey = true;
            lastKey = key;
        } catch (Throwable e) {
            RxJavaPlugins.onError(e);
            return;
        }
        observer.onNext(item);
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }
}
