package dc;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.functions.Functions;

/** Shared functions. */
public final class b_2 {
    /** The action that does nothing. */
    public static final Action e = Functions.EMPTY_ACTION;

    private b_2() {
    }
}
