package bc;

/** A function of one value (RxJava's Function). */
public interface g_2<T, R> extends io.reactivex.rxjava3.functions.Function<T, R> {
}
