package Zb;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/** Holds disposables and disposes them together (RxJava's CompositeDisposable). */
public final class a_2 implements b_2 {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The argument is unused. */
    public a_2(int unused) {
    }

    public void a(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
