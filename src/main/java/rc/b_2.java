package rc;

import io.reactivex.rxjava3.subjects.PublishSubject;

/** A subject: a stream that passes each value given to onNext on to its current subscribers. */
public final class b_2<T> extends Yb.e_2<T> {
    private final PublishSubject<T> subject;

    public b_2() {
        this(PublishSubject.create());
    }

    private b_2(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public void onNext(T value) {
        subject.onNext(value);
    }
}
