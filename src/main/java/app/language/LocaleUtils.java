/*
 * Compares locales and language strings loosely, and maps language names or tags to a small fixed
 * set of supported locales. sameLanguage and sameLocale pass the language part to
 * sameLanguageCode, and sameLocale also checks the country without regard to case through
 * sameText. localeFromTag and normalizeTag match names and tags in the same order, but
 * localeFromTag then returns a Locale constant and falls back to the caller's default for anything
 * it does not support.
 */
package app.language;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.Objects;

public class LocaleUtils {
    /**
     * These are the display names and tags that localeFromTag and normalizeTag recognise. Apart
     * from hindiName, those methods repeat the strings as literals, so changing a value here does
     * not change what they accept.
     */
    public static final String vietnameseName = "Ti\u1ebfng Vi\u1ec7t";
    public static final String englishCode = "en";
    public static final String indonesianTag = "id-ID";
    public static final String indonesianName = "Bahasa Indonesia";
    public static final String hindiTag = "hi-IN";
    public static final String vietnameseTag = "vi-VN";
    public static final String hindiName = "\u0939\u093f\u0902\u0926\u0940";
    public static final String englishName = "English";

    public  static  final Locale hindiLocale = new Locale("hi", "IN");
    public static final Locale englishLocale = Locale.ENGLISH;
    public static final Locale arabicLocale = new Locale("ar");
    public static final Locale indonesianLocale = new Locale("id", "ID");
    public static  Locale vietnameseLocale = new Locale("vi","VN");

    /**
     * Compares two strings with null safety and falls back to a case-insensitive comparison in the
     * default locale. Null and empty strings each match only themselves, so null against "" gives
     * false.
     */
    public static boolean sameText(@Nullable String a, @Nullable String b) {
        if (TextUtils.equals(a, b)) {
            return true;
        } else if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            return TextUtils.equals(a.toLowerCase(), b.toLowerCase());
        } else {
            return false;
        }
    }

    public static boolean sameLanguage(@Nullable Locale a, @Nullable Locale b) {
        if (Objects.equals(a, b)) {
            return true;
        } else if (a != null && b != null) {
            return sameLanguageCode(a.getLanguage(), b.getLanguage());
        } else {
            return false;
        }
    }

    /**
     * Two codes match when the Locale constructor normalises them to the same language, so "EN"
     * and "en" agree. A null or empty code matches only an identical value.
     */
    public static boolean sameLanguageCode(@Nullable String a, @Nullable String b) {
        if (TextUtils.equals(a, b)) {
            return true;
        } else if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            return TextUtils.equals((new Locale(a)).getLanguage(), (new Locale(b)).getLanguage());
        } else {
            return false;
        }
    }

    /**
     * Both the language and the country must match, so "en" with no country and en-US count as
     * different locales. The case of the country is ignored.
     */
    public static boolean sameLocale(@Nullable Locale a, @Nullable Locale b) {
        if (Objects.equals(a, b)) {
            return true;
        } else if (a != null && b != null) {
            return sameLanguageCode(a.getLanguage(), b.getLanguage()) && sameText(a.getCountry(), b.getCountry());
        } else {
            return false;
        }
    }

    public static Locale localeFromTag(@Nullable String tag, Locale defaultLocale) {
        String normalized;
        if (TextUtils.isEmpty(tag)) {
            normalized = "";
        } else {
            // Names are checked before tags. The Hindi and Indonesian names must match exactly,
            // while every other name and tag here is compared without regard to case.
            if (hindiName.equals(tag)) {
                normalized = "hi-IN";
            } else if ("hi-IN".equalsIgnoreCase(tag)) {
                normalized = "hi-IN";
            } else if ("Bahasa Indonesia".equals(tag)) {
                normalized = "id-ID";
            } else if ("id-ID".equalsIgnoreCase(tag)) {
                normalized = "id-ID";
            } else if ("English".equalsIgnoreCase(tag)) {
                normalized = "en";
            } else if ("en".equalsIgnoreCase(tag)) {
                normalized = "en";
            } else if ("Ti\u1ebfng Vi\u1ec7t".equalsIgnoreCase(tag)) {
                normalized = "vi-VN";
            } else if ("vi-VN".equalsIgnoreCase(tag)) {
                normalized = "vi-VN";
            } else if (tag.length() == 2) {
                normalized = tag.toLowerCase();
            } else {
                normalized = null;
            }
        }

        tag = normalized;
        if (TextUtils.isEmpty(tag)) {
            return defaultLocale;
        } else {
            switch (tag) {
                case "hi-IN":
                    return hindiLocale;
                case "ar":
                    return new Locale("ar");
                case "id-ID":
                    return indonesianLocale;
                case "en":
                    return Locale.ENGLISH;
                case "vi-VN":
                    return vietnameseLocale;
                default:
                    return defaultLocale;
            }
        }
    }

    /**
     * Matches in the same way as localeFromTag but returns the canonical tag. An unsupported
     * two-letter code comes back lowercased, so "FR" gives "fr", while longer unknown tags give
     * defaultTag.
     */
    public static String normalizeTag(@Nullable String tag, String defaultTag) {
        if (TextUtils.isEmpty(tag)) {
            return defaultTag;
        } else if (hindiName.equals(tag)) {
            return "hi-IN";
        } else if ("hi-IN".equalsIgnoreCase(tag)) {
            return "hi-IN";
        } else if ("Bahasa Indonesia".equals(tag)) {
            return "id-ID";
        } else if ("id-ID".equalsIgnoreCase(tag)) {
            return "id-ID";
        } else if ("English".equalsIgnoreCase(tag)) {
            return "en";
        } else if ("en".equalsIgnoreCase(tag)) {
            return "en";
        } else if ("Ti\u1ebfng Vi\u1ec7t".equalsIgnoreCase(tag)) {
            return "vi-VN";
        } else if ("vi-VN".equalsIgnoreCase(tag)) {
            return "vi-VN";
        } else {
            return tag.length() == 2 ? tag.toLowerCase() : defaultTag;
        }
    }
}
