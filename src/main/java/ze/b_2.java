package ze;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Map helpers. */
public final class b_2 {
    private b_2() {
    }

    /** A read-only copy of the map, in its order. */
    public static <K, V> Map<K, V> y(Map<? extends K, ? extends V> map) {
        return Collections.unmodifiableMap(new LinkedHashMap<K, V>(map));
    }
}
