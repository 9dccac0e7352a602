package kotlin.jvm.internal;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/** Helpers: what a subscribe that failed throws. */
public final class j_2 {
    private j_2() {
    }

    /** Rethrows a fatal error, reports the error to RxJava's handler and gives a NullPointerException with the message, caused by it. */
    public static NullPointerException h(Throwable fatalCheck, Throwable reported, String message, Throwable cause) {
        Exceptions.throwIfFatal(fatalCheck);
        RxJavaPlugins.onError(reported);
        NullPointerException npe = new NullPointerException(message);
        npe.initCause(cause);
        return npe;
    }
}
