package dc;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.functions.Functions;

/** Shared functions. */
public final class b_2 {
    /** The action that does nothing. */
    public static final Action e = Functions.EMPTY_ACTION;

    /** The identity function. */
    public static final io.reactivex.rxjava3.functions.Function<Object, Object> a = Functions.identity();

    /** Equality of two values. */
    public static final io.reactivex.rxjava3.functions.BiPredicate<Object, Object> f = java.util.Objects::equals;

    private b_2() {
    }
}
