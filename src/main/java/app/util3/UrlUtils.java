/*
 * URL string helpers used across the app. They cover query extraction and parsing, building and
 * appending query strings, header parsing, URL comparison, and charset-aware encoding and
 * decoding. appendParams and appendParamsWithEncoding feed appendQueryEntries, which turns map
 * entries into "k=v&k=v" through buildQueryString. appendQueryString then inserts that text before
 * any fragment. The charset helpers delegate to URLEncoder/URLDecoder or to CharsetCodec and
 * report failure as null instead of throwing.
 */
package app.util3;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.charset.CharsetCodec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class UrlUtils {

    /**
     * Charset names passed to the codec calls; tryDecodeUrl tries the same four names in a fixed
     * order.
     */
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_ISO_8859_1 = "ISO-8859-1";
    public static final String CHARSET_GBK = "GBK";
    public static final String CHARSET_UTF16 = "UTF-16";

    public static String decodeUrlSafely(String url) {
        return tryDecodeUrl(url);
    }

    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("https://")) {
            int pos = url.indexOf('/', 8);
            if (pos == -1) {
                url += "/";
            }
        } else if (url.startsWith("http://")) {
            int pos = url.indexOf('/', 7);
            if (pos == -1) {
                url += "/";
            }
        }
        return url;
    }

    /**
     * The fragment is removed first, so a '?' inside it is ignored: "a?b=1#c" gives "b=1", while
     * "a#x?y" gives null. A trailing "?" gives an empty string.
     */
    public static String getQuery(String url) {
        if (url == null) {
            return null;
        }

        // ignore hash part of url
        int pos = url.indexOf('#');
        if (pos != -1) {
            url = url.substring(0, pos);
        }

        pos = url.indexOf('?');
        if (pos != -1) {
            return url.substring(pos + 1);
        }
        return null;
    }

    /**
     * Any failure, such as an unknown charset or a malformed escape, is reported as null, and null
     * input also gives null.
     */
    public static String decodeWithCharset(String src, String charset) {
        try {
            if (src != null) {
                return URLDecoder.decode(src, charset);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 将字符键值对转化成 URL 查询字符串参数。
     *
     * @param entries   键值对
     * @param safeStyle 为 false 时对值做 UTF-8 编码
     * @return 查询字符串参数
     */
    @NonNull
    public static <T> String buildQueryString(Collection<Map.Entry<String, T>> entries, boolean safeStyle) {
        // Keys are appended as they are, and only values pass through encodeUtf8 when requested.
        // Entries a=1 and b=2 give "a=1&b=2", with no leading "?".
        if (CollectionUtils.isCollectionEmpty(entries)) {
            return "";
        }
        StringBuilder joiner = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, T> entry : entries) {
            if (first) {
                first = false;
            } else {
                joiner.append("&");
            }
            String val = ByteCodec.valueToString(entry.getValue());
            if (!safeStyle) {
                val = encodeUtf8(val);
            }
            joiner.append(entry.getKey()).append("=").append(val);
        }
        return joiner.toString();
    }

    /**
     * Each element is a two-item array {key, value}, with no decoding applied. "a&b=&c=1" gives
     * {"a",""}, {"b",""} and {"c","1"}, and "a&&b" adds {"",""} for the empty piece. With no query
     * the result is the immutable empty list; otherwise the returned list is mutable.
     */
    public static List<String[]> parseQueryParams(String url) {
        String query = getQuery(url);
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyList();
        }

        List<String[]> result = new ArrayList<>();
        String[] params = query.split("&");
        if (params.length > 0) {
            for (String p : params) {
                int pos = p.indexOf('=');
                if (pos == -1) {
                    result.add(new String[]{p, ""});
                    continue;
                }

                String k = p.substring(0, pos);

                String v;
                if (pos + 1 < p.length()) {
                    v = p.substring(pos + 1);
                } else {
                    v = "";
                }
                result.add(new String[]{k, v});
            }
        }
        return result;
    }

    /**
     * Any exception from parsing is swallowed and "" is returned in its place.
     */
    public static String getEncodedPath2(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String encodedPath = "";
        try {
            Uri uri = Uri.parse(url);
            encodedPath = uri.getEncodedPath();
        } catch (Throwable t) {
            // ignore
        }
        return encodedPath;
    }

    public static boolean isSameUrl(@Nullable String s1, @Nullable String s2) {
        if (s1 == null || s2 == null) {
            return s1 == null && s2 == null;
        }
        return normalizeUrl(s1).equals(normalizeUrl(s2));
    }

    public static String encodeComponent(String src) {
        return ValueCodec.encodeComponent(src);
    }

    public static boolean isEncoded(String src) {
        return ValueCodec.isEncoded(src);
    }

    /**
     * Text without '%' is returned untouched. The loop keeps the result of the first charset whose
     * decode call does not throw UnsupportedEncodingException; later charsets are tried only when
     * an earlier one throws it. A null or empty decode result falls back to the input.
     */
    public static String tryDecodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.contains("%")) {
            return url;
        }

        List<String> charsetList = Arrays.asList(CHARSET_UTF8, CHARSET_GBK, CHARSET_UTF16, CHARSET_ISO_8859_1);

        String decodeUrl = null;
        for (String charset : charsetList) {
            try {
                decodeUrl = CharsetCodec.decode(url, charset);
                break;
            } catch (UnsupportedEncodingException ignored) {
            }
        }

        if (!TextUtils.isEmpty(decodeUrl)) {
            return decodeUrl;
        }

        return url;
    }

    /**
     * Same as appendParams, so values are appended without UTF-8 encoding.
     */
    @Deprecated
    public static String appendQuery(String url, Map<String, Object> query) {
        return appendParams(url, query);
    }

    /**
     * Returns "" for empty input or when parsing throws.
     */
    public static String getHost2(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                return uri.getHost();
            } catch (Throwable t) {
                // ignore
            }
        }
        return "";
    }

    public static String encodeUtf8(String src) {
        return encodeWithCharset(src, CHARSET_UTF8);
    }

    /**
     * Splits on CRLF and keeps a line only when its ':' is after the first character and something
     * follows it. Values are not trimmed, so "Host: a" gives the value " a", and "X:" is dropped.
     * Input made only of separators splits into zero pieces, and so does input where no line
     * qualifies; both give the immutable empty list.
     */
    @NonNull
    public static List<Pair<String, String>> parseHeaders(String headers) {
        if (TextUtils.isEmpty(headers)) {
            return Collections.emptyList();
        }
        List<Pair<String, String>> result = new ArrayList<>();
        String[] pairs = headers.split("\r\n");
        if (pairs.length == 0) {
            return Collections.emptyList();
        }
        for (String pair : pairs) {
            int pos = pair.indexOf(':');
            if (pos > 0 && pos + 1 < pair.length()) {
                String k = pair.substring(0, pos);
                String v = pair.substring(pos + 1);
                if (!TextUtils.isEmpty(k)) {
                    result.add(new Pair<>(k, v));
                }
            }
        }
        return result.isEmpty() ? Collections.<Pair<String, String>>emptyList() : result;
    }

    public static boolean isSameResource(@Nullable String s1, @Nullable String s2) {
        if (isSameUrl(s1, s2)) {
            return true;
        }
        return isSameUrl(stripQueryAndFragment(s1), stripQueryAndFragment(s2));
    }

    /**
     * A null or empty map returns url unchanged; otherwise values are appended without encoding.
     */
    public static <T> String appendParams(String url, Map<String, T> params) {
        return params == null || params.isEmpty() ? url : appendQueryEntries(url, params.entrySet(), true);
    }

    public static String getPath2(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = "";
        try {
            Uri uri = Uri.parse(url);
            path = uri.getPath();
        } catch (Throwable t) {
            // ignore
        }
        return path;
    }

    /**
     * Uses URLEncoder form encoding, so a space becomes '+', unlike encodeUtf8, which goes through
     * CharsetCodec.
     */
    public static String urlEncodeUtf8(String src) {
        return urlEncode(src, CHARSET_UTF8);
    }

    /**
     * Cuts at whichever of '?' or '#' comes first, so "a#b?c" gives "a". A URL starting with
     * either character gives "".
     */
    public static String stripQueryAndFragment(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        url = url.trim();
        int queryPos = url.indexOf('?');
        int fragmentPos = url.indexOf('#');
        if (queryPos == -1 && fragmentPos == -1) {
            return url;
        }

        int endPos;
        if (queryPos == -1) {
            endPos = fragmentPos;
        } else if (fragmentPos == -1) {
            endPos = queryPos;
        } else {
            endPos = Math.min(queryPos, fragmentPos);
        }

        if (endPos > 0) {
            return url.substring(0, endPos);
        }
        return "";
    }

    /**
     * Uses URLDecoder, so '+' decodes to a space, and failures give null.
     */
    public static String urlDecodeUtf8(String src) {
        return decodeWithCharset(src, CHARSET_UTF8);
    }

    /**
     * Empty input is returned as is; on UnsupportedEncodingException the stack trace is printed
     * and null is returned.
     */
    public static String convertCharset(String str, String charset) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String ret = null;
        try {
            ret = CharsetCodec.convert(str, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * SchemeLinkUtils.encodeLink passes every link through here before wrapping it. An unsupported
     * encoding yields null, and empty input is returned as is.
     */
    public static String normalizeEncoding(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String ret = null;
        try {
            ret = CharsetCodec.normalize(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Empty entries build "", which makes appendQueryString return url unchanged.
     */
    public static <T> String appendQueryEntries(String url, Collection<Map.Entry<String, T>> entries, boolean safeStyle) {
        return appendQueryString(url, buildQueryString(entries, safeStyle));
    }

    /**
     * 将 params 参数以 query 的方式追加到 url 尾部。
     *
     * @param url   被操作的 URL
     * @param query 通常是 "k=v&k=v&..." 形式
     * @return 拼接后的 URL
     */
    public static String appendQueryString(String url, String query) {
        // 查询参数为空时原样返回
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        // A null url is treated as "" once the query is known to be non-empty, so
        // appendQueryString(null, "a=1") gives "?a=1".
        if (url == null) {
            url = "";
        }

        String hash = "";

        // 处理字符串锚点
        int pos = url.indexOf('#');
        // The fragment is set aside and re-appended after the query, so "a?b=1#top" with "c=2"
        // becomes "a?b=1&c=2#top".
        if (pos != -1) {
            hash = url.substring(pos);
            if (pos == 0) {
                url = "";
            } else {
                url = url.substring(0, pos);
            }
        }

        // The separator is "?" when there is no query yet, "&" after existing parameters, and
        // nothing when the URL already ends in "?" or "&".
        String joiner = "?";
        if (url.contains(joiner)) {
            if (url.endsWith(joiner)) {
                joiner = "";
            } else if (url.endsWith("&")) {
                joiner = "";
            } else {
                joiner = "&";
            }
        }

        String head = "";
        // A query that already starts with the chosen separator is not given a second one: "a"
        // with "?c=2" gives "a?c=2".
        if (!TextUtils.isEmpty(joiner) && query.startsWith(joiner)) {
            head = "";
        } else {
            head = joiner;
        }

        return url + head + query + hash;
    }

    /**
     * 按指定字符集解码。
     *
     * @param src     原始字符串
     * @param charset 字符集
     * @return 解码后的字符串，失败时返回 null
     */
    public static String decodeRaw(String src, String charset) {
        // Empty input is returned as is, and an unsupported charset gives null after the stack
        // trace is printed.
        if (TextUtils.isEmpty(src)) {
            return src;
        }

        String ret = null;
        try {
            ret = CharsetCodec.decode(src, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * safeStyle is passed through: false encodes each value with encodeUtf8, and true appends
     * values as they are.
     */
    public static <T> String appendParamsWithEncoding(String url, Map<String, T> params, boolean safeStyle) {
        return params == null || params.isEmpty() ? url : appendQueryEntries(url, params.entrySet(), safeStyle);
    }

    /**
     * Any exception, including an unknown charset, is reported as null, and null input also gives
     * null.
     */
    public static String urlEncode(String src, String charset) {
        if (src != null) {
            try {
                return URLEncoder.encode(src, charset);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static String encodeSafe(String src) {
        return ValueCodec.encodeSafe(src);
    }

    /**
     * Follows the same pattern as decodeRaw: empty input is returned unchanged, and an unsupported
     * charset gives null.
     */
    public static String encodeWithCharset(String src, String charset) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        String ret = null;
        try {
            ret = CharsetCodec.encode(src, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String normalizeValue(String src) {
        return ValueCodec.normalize(src);
    }

}
