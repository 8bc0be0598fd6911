package app.util3;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

public class SchemeLinkUtils {

    public static final String HTTPD_SCHEME = "httpd";
    public static final String HTTPD_PREFIX = HTTPD_SCHEME + "://";
    /**
     * Matching is exact and case-sensitive; only surrounding spaces are trimmed from the scheme
     * before the lookup.
     */
    public static final HashSet<String> SUPPORTED_SCHEMES = new HashSet<>(Arrays.asList("httpd", "httpx", "tdlnk", "vidlnk", "vblnk"));

    /**
     * The link must be non-null. pos <= 0 rejects text without "://" and text with nothing before
     * it, and a link that ends right after "://" yields null. A single trailing "/" is dropped
     * only when the text ends in "pa/" or "=/". Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is turned into null.
     */
    public static byte[] decodePayload(String link) {
        int pos = link.indexOf("://");
        if (pos <= 0) {
            return null;
        }
        pos += 3;
        if (pos >= link.length()) {
            return null;
        }
        String base64 = link.substring(pos);
        if (!TextUtils.isEmpty(base64) && (base64.endsWith("pa/") || base64.endsWith("=/"))) {
            base64 = base64.substring(0, base64.length() - 1);
        }
        try {
            return Base64.decode(base64.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The link is trimmed and passed through UrlUtils.normalizeEncoding before it is wrapped.
     * NO_WRAP keeps line breaks out of the Base64 text, so the result stays on a single line.
     */
    public static String encodeLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        // 载荷格式：AA + 链接 + ??ZZ
        byte[] encode = ("AA" + UrlUtils.normalizeEncoding(link.trim()) + "??" + "ZZ").getBytes(StandardCharsets.UTF_8);
        String value = Base64.encodeToString(encode, Base64.NO_WRAP);
        return HTTPD_PREFIX + value;
    }

    public static String decodeLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        // A payload of four bytes or fewer holds nothing beyond the two markers, so it gives null.
        byte[] data = decodePayload(link);
        if (data == null || data.length <= 4) {
            return null;
        }
        // 去掉首尾各两个字节的标记
        String url = ByteCodec.bytesToString(data, 2, data.length - 4).trim();
        if (!TextUtils.isEmpty(url)) {
            // Cutting at the last "??" removes the one that encodeLink writes before "ZZ". For the
            // payload "AAx??ZZ" the middle text is "x??", the index is 1 and the result is "x"; a
            // "??" at index 0 leaves "".
            int pos = url.lastIndexOf("??");
            if (pos != -1) {
                if (pos > 0) {
                    url = url.substring(0, pos);
                } else {
                    url = "";
                }
            }
        }
        return url;
    }

    public static boolean isSupportedScheme(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        int idx = link.indexOf("://");
        if (idx <= 0) {
            return false;
        }
        String scheme = link.substring(0, idx).trim();
        return SUPPORTED_SCHEMES.contains(scheme);
    }

    public static boolean isQuLink(String quLink) {
        if (TextUtils.isEmpty(quLink)) {
            return false;
        }
        int idx = quLink.indexOf("://QU");
        if (idx <= 0) {
            return false;
        }
        String scheme = quLink.substring(0, idx).trim();
        return SUPPORTED_SCHEMES.contains(scheme);
    }
}
