package fc;

import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/** Observes a stream: hands each item to the consumer; an error goes to RxJava's error handler. */
public final class f_2<T> extends DisposableObserver<T> {
    private final bc.e_2<T> consumer;

    public f_2(bc.e_2<T> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onNext(T item) {
        try {
            consumer.accept(item);
        } catch (Throwable e) {
            dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        RxJavaPlugins.onError(e);
    }

    @Override
    public void onComplete() {
    }
}
