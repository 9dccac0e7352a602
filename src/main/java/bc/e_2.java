package bc;

/** A consumer of values (RxJava's Consumer). */
public interface e_2<T> extends io.reactivex.rxjava3.functions.Consumer<T> {
}
