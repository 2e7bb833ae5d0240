package unnamed;

import java.util.Arrays;

/** Null-safe equality and hashing. */
public class ObjectUtils {
    public static boolean isEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
