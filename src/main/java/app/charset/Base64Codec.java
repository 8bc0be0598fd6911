/*
 * Converts between raw bytes or strings and single-line Base64 text, standard or URL-safe, mostly
 * through android.util.Base64 and partly through ByteEncoder. Decoders differ on failure: some
 * return null, some an empty string, and decodeBase64Bytes passes the library's
 * IllegalArgumentException on to the caller.
 */
package app.charset;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.MalformedInputException;

public abstract class Base64Codec {

    public static String encodeBytes(final byte[] data) {
        // NO_WRAP keeps the output on one line; Base64 output is plain ASCII, so the
        // default-charset String keeps it unchanged.
        byte[] encodeBytes = Base64.encode(data, Base64.NO_WRAP);
        return new String(encodeBytes);
    }

    public static String encodeUrlSafeBytes(final byte[] data) {
        // URL_SAFE swaps '+' and '/' for '-' and '_', so the text can sit in a URL or file name.
        byte[] encodeBytes = Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP);
        return new String(encodeBytes);
    }

    public static String encodeUrlSafeString(final String data, String charsetName) throws UnsupportedEncodingException {
        byte[] encodeBytes = Base64.encode(data.getBytes(charsetName), Base64.URL_SAFE | Base64.NO_WRAP);
        return new String(encodeBytes);
    }

    public static String encodeString(final String data, String charsetName) throws UnsupportedEncodingException {
        byte[] encodeBytes = Base64.encode(data.getBytes(charsetName), Base64.NO_WRAP);
        return new String(encodeBytes);
    }

    public static String encodeStringDefault(final String data) {
        byte[] encodeBytes = Base64.encode(data.getBytes(), Base64.NO_WRAP);
        return new String(encodeBytes);
    }

    public static byte[] decodeBase64(final String base64String) {
        try {
            // US-ASCII is required on every Java platform, so the catch is not expected to run;
            // bad Base64 is not caught here.
            byte[] encodeBytes = Base64.decode(base64String.getBytes("US-ASCII"), Base64.DEFAULT);
            return encodeBytes;
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
        return null;
    }

    public static byte[] decodeBase64Bytes(final byte[] base64Data) {
        return Base64.decode(base64Data, Base64.DEFAULT);
    }

    public static byte[] decodeBytesSafe(final String base64String) {
        try {
            // Any exception from ByteEncoder is turned into null.
            byte[] buf = ByteEncoder.decodeBytes(base64String.getBytes(), 0);
            return buf;
        } catch (Exception e) {
            return null;
        }
    }

    public static String decodeStringWithCharset(final String base64String, String charsetName) {
        try {
            byte[] encodeBytes = Base64.decode(base64String.getBytes("US-ASCII"), Base64.DEFAULT);
            // Bad Base64 and an unknown charset both end in an empty string rather than an
            // exception.
            return new String(encodeBytes, charsetName);
        } catch (UnsupportedEncodingException
                | IllegalArgumentException uee) {
            uee.printStackTrace();
        }
        return "";
    }

    public static String decodeBytesDefault(final byte[] data) {
        return decodeToString(data, Base64.DEFAULT);
    }

    public static String decodeToCharset(final String base64String, String charsetName) {
        byte[] bufByte = null;
        try {
            // Only MalformedInputException is caught; it leaves bufByte null, which yields an
            // empty string below.
            bufByte = ByteEncoder.decodeBytes(base64String.getBytes(), 0);
        } catch (MalformedInputException inputException) {
        }

        if (bufByte == null) {
            return "";
        }

        try {
            return new String(bufByte, charsetName);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset falls back to the default charset rather than failing.
            return new String(bufByte);
        }
    }

    public static String decodeToString(final byte[] data, final int option) {
        // Null or empty input returns an empty string without calling ByteEncoder.
        if (data == null || data.length == 0) {
            return "";
        }
        return ByteEncoder.decodeToString(data, option);
    }
}
