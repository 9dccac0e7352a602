package Ja;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/** A stream of the list's items, in order. The kind is unused. */
public final class d0_2<T> extends Yb.e_2<T> {
    public d0_2(int kind, List<? extends T> items) {
        super(Observable.fromIterable(items));
    }
}
