/*
 * Adds an MD5 verify entry to a parameter map. The values are concatenated in ascending key order
 * and a fixed suffix is appended. The hex digest is then stored under the key verify in a sorted
 * copy, which is what gets returned.
 */
package app.jsbridge;

import androidx.annotation.Nullable;

import app.hash.Md5Util;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class ParamSigner {

    public static class KeyComparator implements Comparator<String> {

        @Override
        public int compare(String str, String str2) {
            return str.compareTo(str2);
        }
    }

    @Nullable
    public static Map<String, Object> sortByKey(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        TreeMap treeMap = new TreeMap(new KeyComparator());
        treeMap.putAll(map);
        return treeMap;
    }

    public static Map<String, Object> signParams(Map<String, Object> map) {
        if (map != null) {
            // The result is the sorted TreeMap copy, so the caller's map is left unmodified. Null
            // or empty input is returned as is, without a verify entry.
            if (!map.isEmpty() && (map = sortByKey(map)) != null) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // Only values enter the digest, so {a=1, b=23} and {a=12, b=3} both
                    // concatenate to 123 before the suffix is added.
                    sb.append(entry.getValue());
                }
                sb.append("#YOUR_VERIFY_KEY#");
                String stringDigestHex = Md5Util.stringDigestHex(sb.toString());
                map.put("verify", stringDigestHex);
            }
        }
        return map;
    }
}
