package util;

/** Hash codes built from several fields. */
public final class HashUtil {
    private HashUtil() {
    }

    /** Folds the object's hash (0 for null) into the running hash. */
    public static int combine(Object object, int hash) {
        return 31 * hash + (object == null ? 0 : object.hashCode());
    }
}
