/*
 * Null-tolerant checks on strings, collections, maps and arrays. Each empty check treats null and
 * size zero alike, and each contains helper returns false for a null or empty container before it
 * searches.
 */
package util;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValueUtils {

    public static <E> boolean isSetEmpty(Set<E> valueSet) {
        return valueSet == null || valueSet.size() == 0;
    }

    public static String removeWhitespace(String string) {
        if (!TextUtils.isEmpty(string)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < string.length(); i++) {
                char c = string.charAt(i);
                // Keeps only characters above code 32, so spaces, tabs, newlines and other ASCII
                // control characters are removed while non-ASCII spaces stay; " a b " becomes
                // "ab". Null or empty input is returned as given.
                if (c > (char) 32) {
                    builder.append(c);
                }
            }
            return builder.toString();
        }
        return string;
    }

    public static boolean isDigits(String digits) {
        // Only ASCII 0 to 9 count, so null, empty, "-1" and "1.5" all give false, while "007"
        // gives true.
        if (!TextUtils.isEmpty(digits)) {
            char[] digitsArray = digits.toCharArray();
            for (char digitsItem : digitsArray) {
                if (digitsItem < '0' || digitsItem > '9') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static <E> boolean listContains(List<E> list, E item) {
        return !isListEmpty(list) && list.contains(item);
    }

    public static <E> boolean arrayContains(E[] array, E item) {
        if (isArrayEmpty(array)) {
            return false;
        }
        for (E t : array) {
            // Identity is tried before equals, so a null item matches a null element.
            if (t == item) {
                return true;
            }
            if (t != null && t.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public static <K, V> boolean isMapEmpty(Map<K, V> valueMap) {
        return valueMap == null || valueMap.size() == 0;
    }

    public static <E> boolean setContains(Set<E> valuesSet, E item) {
        return !isSetEmpty(valuesSet) && valuesSet.contains(item);
    }

    public static <K, V> boolean mapContainsKey(Map<K, V> map, K key) {
        return !isMapEmpty(map) && (setContains(map.keySet(), key));
    }

    public static <E> boolean isListEmpty(List<E> valueList) {
        return valueList == null || valueList.size() == 0;
    }

    public static <K, V> boolean mapContainsValue(Map<K, V> map, V length) {
        if (isMapEmpty(map)) {
            return false;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (entry != null) {
                V value = entry.getValue();
                // Uses the same identity-then-equals check as arrayContains on each non-null
                // entry's value, so a null argument finds a null value.
                if (value == length) {
                    return true;
                }
                if (value != null && value.equals(length)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static <E> boolean isArrayEmpty(E[] array) {
        return array == null || array.length == 0;
    }


}
