package rc;

import io.reactivex.rxjava3.subjects.PublishSubject;

/** A relay: a stream that passes on each value given to it to its current subscribers. */
public final class f_2<T> extends Yb.e_2<T> {
    private final PublishSubject<T> subject;

    public f_2() {
        this(PublishSubject.create());
    }

    private f_2(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public static <T> f_2<T> y() {
        return new f_2<>();
    }

    /** Passes the value on. */
    public void e(T value) {
        subject.onNext(value);
    }
}
