package de;

/** String helpers. */
public final class i_2 {
    private i_2() {
    }

    /** Whether both strings are equal (or both null), ignoring case when asked. */
    public static boolean G0(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) return a == b;
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }
}
