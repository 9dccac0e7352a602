/*
 * The private constructor leaves INSTANCE as the only object of the class.
 */
package novalue;

/** The value of a stream that carries no value. */
public final class NoValue {
    public static final NoValue INSTANCE = new NoValue();

    private NoValue() {
    }
}
