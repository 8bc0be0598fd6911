package app.util3;

import java.nio.charset.StandardCharsets;

/** Text of bytes and values, as URLs and query strings need it. */
public final class ByteCodec {
    private ByteCodec() {
    }

    /** UTF-8 text of length bytes from offset. */
    public static String bytesToString(byte[] data, int offset, int length) {
        return new String(data, offset, length, StandardCharsets.UTF_8);
    }

    /** A value as query text; null is "". */
    public static String valueToString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
