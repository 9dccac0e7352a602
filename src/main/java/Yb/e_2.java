package Yb;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;
import java.util.concurrent.TimeUnit;

/** A stream: an RxJava Observable that hands its subscribers on to the source it wraps. */
public class e_2<T> extends Observable<T> {
    private final ObservableSource<T> source;

    public e_2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /** A stream of the one item. */
    public static <T> e_2<T> i(T item) {
        return new e_2<>(Observable.just(item));
    }

    /** The items of both streams, merged as they come. */
    public static <T> e_2<T> k(ObservableSource<? extends T> first, ObservableSource<? extends T> second) {
        return new e_2<>(Observable.merge(first, second));
    }

    /** One item (0L) after the delay. */
    public static e_2<Long> u(long delay, TimeUnit unit, Scheduler scheduler) {
        return new e_2<>(Observable.timer(delay, unit, scheduler));
    }

    /** Each item mapped. */
    public <R> e_2<R> j(Function<? super T, ? extends R> mapper) {
        return new e_2<>(map(mapper));
    }

    /** An error becomes the item the function gives for it, and the stream completes. */
    public e_2<T> o(Function<? super Throwable, ? extends T> itemForError) {
        return new e_2<>(onErrorReturn(itemForError));
    }

    /** The item first, then this stream's items. */
    public e_2<T> q(T item) {
        return new e_2<>(startWithItem(item));
    }

    /** The latest items of both streams, combined each time either gives one. */
    public static <A, B, R> e_2<R> b(ObservableSource<? extends A> first, ObservableSource<? extends B> second,
            BiFunction<? super A, ? super B, ? extends R> combiner) {
        return new e_2<>(Observable.combineLatest(first, second, combiner));
    }

    /** The items of all the streams, merged as they come. */
    @SafeVarargs
    public static <T> e_2<T> l(ObservableSource<? extends T>... sources) {
        return new e_2<>(Observable.mergeArray(sources));
    }

    /** The items of the streams the function gives for each item, merged, at most that many at once. */
    @SuppressWarnings("unchecked")
    public e_2<Object> g(Function<? super T, ?> mapper, int maxConcurrency) {
        return new e_2<>(flatMap(item -> (ObservableSource<Object>) mapper.apply(item), maxConcurrency));
    }

    /** The items of the streams the function gives for each item, merged. */
    public <R> e_2<R> t(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return new e_2<>(flatMap(mapper));
    }

    /** Each running result of folding the items into the seed (the seed itself is not given). */
    public <R> e_2<R> v(R seed, BiFunction<R, ? super T, R> accumulator) {
        return new e_2<>(scan(seed, accumulator).skip(1));
    }

    /** The items, delivered on the scheduler. */
    public e_2<T> n(Scheduler scheduler) {
        return new e_2<>(observeOn(scheduler));
    }

    /** The items, each one different from the one before. */
    public e_2<T> p() {
        return new e_2<>(distinctUntilChanged());
    }

    /** Subscribes the observer. */
    public void r(Observer<? super T> observer) {
        subscribe(observer);
    }
}
