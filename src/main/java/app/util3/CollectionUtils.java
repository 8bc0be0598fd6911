/*
 * Static helpers for collections: null-tolerant size and emptiness checks, factories for map
 * entries and hash sets, iterator-based filtering, and boxing of a long array into a list.
 */
package app.util3;

import androidx.annotation.NonNull;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CollectionUtils {

    /**
     * Callback used by removeIf; returning true marks the element for removal.
     */
    public interface Predicate<E> {
        boolean matches(E t);
    }

    /**
     * A null collection is treated as size 0, in the same way the two emptiness checks below treat
     * null as empty.
     */
    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * The returned entry can be changed through setValue, while immutableEntryOf's entry throws
     * UnsupportedOperationException on setValue.
     */
    public static <K, V> Map.Entry<K, V> entryOf(K key, V value) {
        return new AbstractMap.SimpleEntry<K, V>(key, value);
    }

    public static <K, V> Map.Entry<K, V> immutableEntryOf(K key, V value) {
        return new AbstractMap.SimpleImmutableEntry<K, V>(key, value);
    }

    /**
     * Duplicate values collapse, so newHashSet("a", "a") has size 1.
     */
    @SafeVarargs
    public static <T> Set<T> newHashSet(T... values) {
        return new HashSet<T>(Arrays.asList(values));
    }

    /**
     * Returns a read-only view over a freshly built HashSet that no other code holds.
     */
    @SafeVarargs
    public static <T> Set<T> unmodifiableSetOf(T... values) {
        return Collections.unmodifiableSet(newHashSet(values));
    }

    /**
     * Removes elements through the iterator, so the collection must be non-null and its iterator
     * must support remove. Returns true when at least one element was dropped.
     */
    public static <E> boolean removeIf(Collection<E> collection, @NonNull Predicate<E> predicate) {
        boolean modified = false;
        Iterator<E> it = collection.iterator();
        while (it.hasNext()) {
            if (predicate.matches(it.next())) {
                it.remove();
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Boxes each value, in order, into a list presized to the array length; an empty array yields
     * an empty mutable list.
     */
    public static List<Long> toLongList(long... numbers) {
        List<Long> result = new ArrayList<>(numbers.length);
        if (numbers.length > 0) {
            for (long number : numbers) {
                result.add(number);
            }
        }
        return result;
    }
}
