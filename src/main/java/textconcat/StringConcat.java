/*
 * Static helper that joins strings in order, with no separator.
 */
package textconcat;

/** Joins texts. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
