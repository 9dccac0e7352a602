package fc;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/** Observes a completable: runs onComplete when it completes and hands an error to onError. */
public final class d_2 extends DisposableCompletableObserver {
    public final int kind;
    private final Consumer<? super Throwable> onError;
    private final Action onComplete;

    public d_2(int kind, Consumer<? super Throwable> onError, Action onComplete) {
        this.kind = kind;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void onComplete() {
        try {
            onComplete.run();
        } catch (Throwable e) {
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            onError.accept(e);
        } catch (Throwable inner) {
            RxJavaPlugins.onError(inner);
        }
    }
}
