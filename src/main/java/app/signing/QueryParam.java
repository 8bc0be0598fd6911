/*
 * Key/value pair used as signing input, ordered by key and then by value, so that sorting gives
 * the same order for the same set.
 */
package app.signing;

import androidx.annotation.NonNull;

public class QueryParam implements Comparable<QueryParam> {
    public final String key;
    public final String value;

    public QueryParam(@NonNull String key, String value) {
        this.key = key;
        // A null value becomes the empty string, so equals, hashCode and compareTo never
        // dereference a null value. The key must be non-null.
        this.value = value == null ? "" : value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QueryParam)) {
            return false;
        }
        final QueryParam other = (QueryParam) obj;
        return other.key.equals(key) && other.value.equals(value);
    }

    @Override
    public int hashCode() {
        return key.hashCode() + value.hashCode();
    }

    @Override
    public int compareTo(@NonNull QueryParam another) {
        int result = this.key.compareTo(another.key);
        // Example: (a,2) sorts before (b,1), and (a,1) sorts before (a,2).
        return (0 != result) ? result : this.value.compareTo(another.value);
    }

}
