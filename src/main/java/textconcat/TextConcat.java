/*
 * Static helper that joins its strings in order, with nothing between them.
 */
package textconcat;

/** Joins texts. */
public final class TextConcat {
    private TextConcat() {
    }

    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
