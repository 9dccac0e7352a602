package jc;

import io.reactivex.rxjava3.core.Observable;

/** The stream that completes at once without items. */
public final class p_2 extends Yb.e_2<Object> {
    public static final p_2 B = new p_2();

    private p_2() {
        super(Observable.empty());
    }
}
