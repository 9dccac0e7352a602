package kotlin.jvm.internal;

/** Exceptions. */
public final class j_2 {
    private j_2() {
    }

    /** A NullPointerException with the message, caused by the failure. */
    public static NullPointerException h(Throwable failure, Throwable unused, String message, Throwable cause) {
        NullPointerException exception = new NullPointerException(message);
        exception.initCause(cause);
        return exception;
    }
}
