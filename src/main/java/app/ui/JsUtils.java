/*
 * String helpers for the bridge: a test for values that mean nothing after crossing from
 * JavaScript, and escaping for text placed inside single-quoted JavaScript strings.
 */
package app.ui;

import android.text.TextUtils;

public class JsUtils {

    public static final String JS_PREFIX = "javascript:";

    /**
     * The test ignores case, so "NULL" and "Undefined" also count as empty.
     */
    public static boolean isNullOrUndefined(String text) {
        // TextUtils.isEmpty(null)=true
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text) || "undefined".equalsIgnoreCase(text);
    }

    public static String escapeJs(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Fast path: text with no quote, backslash or line break is returned unchanged.
        if (!content.contains("\\") && !content.contains("'")
                && content.indexOf('\n') < 0 && content.indexOf('\r') < 0) {
            return content;
        }
        int sz;
        sz = content.length();
        if (sz >= 4096) {
            // long text: reserve exactly one extra char per escaped char
            for (int i = 0; i < content.length(); i++) {
                if ("'\\\n\r".indexOf(content.charAt(i)) != -1) {
                    sz++;
                }
            }
            sz += 15;
        } else {
            sz += 31;
        }
        // Rounding down to a multiple of 16 drops at most 15, which the added 15 or 31 covers. For
        // example, 10 chars give 41, which rounds to 32.
        StringBuilder buffer = new StringBuilder(sz / 16 * 16);
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);

            if ("'\\".indexOf(ch) != -1) {
                buffer.append('\\');
                buffer.append(ch);
            } else if (ch == '\n') {
                buffer.append("\\n");
            } else if (ch == '\r') {
                buffer.append("\\r");
            } else {
                buffer.append(ch);
            }

        }
        return buffer.toString();
    }

}
