package qk;

/** A delegated property (Kotlin's KProperty), as handed to its delegate. */
public interface j_2 {
}
