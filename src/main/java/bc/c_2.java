package bc;

/** A function of two values (RxJava's BiFunction). */
public interface c_2<T1, T2, R> extends io.reactivex.rxjava3.functions.BiFunction<T1, T2, R> {
}
