package Yb;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.functions.Functions;

/** A single result: an RxJava Single that hands its subscribers on to the source it wraps. */
public class k_2<T> extends Single<T> {
    private final SingleSource<T> source;

    public k_2(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }

    /** The one result. */
    public static <T> k_2<T> b(T value) {
        return new k_2<>(Single.just(value));
    }

    /** The result mapped. */
    public <R> k_2<R> c(Function<? super T, ? extends R> mapper) {
        return new k_2<>(map(mapper));
    }

    /** Completes when the completable the function gives for the result completes. */
    public Completable e(Function<? super T, ? extends CompletableSource> mapper) {
        return flatMapCompletable(mapper);
    }

    /** Subscribes to the source on the scheduler. */
    public k_2<T> i(Scheduler scheduler) {
        return new k_2<>(subscribeOn(scheduler));
    }

    /** The result as a stream. */
    public e_2<T> j() {
        return new e_2<>(toObservable());
    }

    /** Runs it, ignoring the result; errors are left to the error handlers upstream. */
    public Disposable f() {
        return subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }
}
