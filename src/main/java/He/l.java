package He;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;

/** Requests. */
public final class l {
    private l() {
    }

    /** Runs the request; a failure goes to the handler and the request then ends with Unit. */
    public static Yb.k_2<Object> x(Single<?> request, Consumer<Throwable> handler) {
        return new Yb.k_2<>(request.<Object>map(result -> result).onErrorReturn(error -> {
            handler.accept(error);
            return kotlin.Unit.INSTANCE;
        }));
    }
}
