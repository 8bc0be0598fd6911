/*
 * Reports whether a string is null, empty, or, after trimming, equals the literal text null or
 * undefined.
 */
package com.belmetor.basic.library.ixdato.core.impls.jvm;

import android.text.TextUtils;

public class JsStringUtils {
    public static boolean isNullOrUndefined(String str) {
        // Whitespace-only text such as "  " is neither empty to TextUtils nor one of the two
        // words, so it returns false.
        return TextUtils.isEmpty(str) || "null".equals(str.trim()) || "undefined".equals(str.trim());
    }
}
