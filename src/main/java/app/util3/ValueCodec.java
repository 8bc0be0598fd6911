package app.util3;

import android.net.Uri;

import java.util.regex.Pattern;

/** Percent-encoding of one URL component. */
public final class ValueCodec {
    private static final Pattern ESCAPE = Pattern.compile("%[0-9A-Fa-f]{2}");

    private ValueCodec() {
    }

    /** UTF-8 percent-encoding of everything but letters, digits and -_.!~*'(). */
    public static String encodeComponent(String src) {
        return src == null ? null : Uri.encode(src);
    }

    /** True when the text already holds a percent escape. */
    public static boolean isEncoded(String src) {
        return src != null && ESCAPE.matcher(src).find();
    }

    /** Encodes the text unless it already holds escapes. */
    public static String encodeSafe(String src) {
        return isEncoded(src) ? src : encodeComponent(src);
    }

    /** Decodes any escapes, then encodes once, so the text ends up encoded exactly once. */
    public static String normalize(String src) {
        return src == null ? null : encodeComponent(Uri.decode(src));
    }
}
