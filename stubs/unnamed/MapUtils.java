// Stand-in for the Kotlin collections helper that SwitchLambda's copied save-state case calls: a map copy.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    /** A copy of the map, in its iteration order. */
    public static Map toMap(Map map) {
        return new LinkedHashMap(map);
    }
}
