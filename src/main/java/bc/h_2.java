package bc;

/** A test of one value (RxJava's Predicate). */
public interface h_2<T> extends io.reactivex.rxjava3.functions.Predicate<T> {
}
