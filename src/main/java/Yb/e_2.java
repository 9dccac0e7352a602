package Yb;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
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
}
