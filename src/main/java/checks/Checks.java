/*
 * Static helpers that throw NullPointerException with a message naming the value, plus an equality
 * check that accepts nulls.
 */
package checks;

/** Null and equality checks for parameters and results. */
public final class Checks {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Checks() {
    }

    /** Throws NullPointerException naming the parameter when it is null. */
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Throws NullPointerException with the expression's text when its result is null. */
    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Equality that holds for two nulls. */
    public static boolean areEqual(Object first, Object second) {
        // The first argument's equals decides. (null, null) is true, (null, x) is false, and (x,
        // null) gives whatever x.equals(null) returns.
        return first == null ? second == null : first.equals(second);
    }
}
