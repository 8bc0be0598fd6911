package app.charset;

import java.nio.charset.MalformedInputException;

/**
 * Hex text codec. encode/encodeToString/decodeToString write bytes as hex (flag 1: lower case,
 * otherwise upper case); decode/decodeBytes read hex text (either case) back to bytes.
 */
public final class ByteEncoder {
    private static final char[] LOWER = "0123456789abcdef".toCharArray();
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();

    private ByteEncoder() {
    }

    /** Hex text of the bytes; flags 1 gives lower case, 0 upper case. */
    public static String encode(byte[] data, int flags) {
        char[] digits = (flags & 1) != 0 ? LOWER : UPPER;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = digits[(data[i] >> 4) & 0xf];
            out[2 * i + 1] = digits[data[i] & 0xf];
        }
        return new String(out);
    }

    public static String encodeToString(byte[] data, int flags) {
        return encode(data, flags);
    }

    /** Bytes of hex text (either case); odd length or a non-hex character is malformed. */
    public static byte[] decode(byte[] hex, int flags) throws MalformedInputException {
        if (hex.length % 2 != 0) {
            throw new MalformedInputException(hex.length);
        }
        byte[] out = new byte[hex.length / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex[2 * i], 16);
            int lo = Character.digit(hex[2 * i + 1], 16);
            if (hi < 0 || lo < 0) {
                throw new MalformedInputException(2 * i);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static byte[] decodeBytes(byte[] hex, int flags) throws MalformedInputException {
        return decode(hex, flags);
    }

    public static String decodeToString(byte[] data, int flags) {
        return encode(data, flags);
    }
}
