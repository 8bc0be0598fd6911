/*
 * Computes MD5 digests of files, streams, strings and byte arrays, and the *Hex variants render
 * them as text through ByteEncoder.encode(digest, 1). The file path opens a FileInputStream, hands
 * it to streamDigest and closes it afterwards, while the string paths turn text into bytes and go
 * through bytesDigest. Failures are folded into the result instead of thrown: a null or missing
 * input is hashed as empty input, and an empty digest array means hashing itself failed, which the
 * text variants turn into an empty string.
 */
package app.hash;

import androidx.annotation.Nullable;

import app.charset.ByteEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final int bufferSize = 16 * 1024;

    @Nullable
    public static String fileDigestHex(@Nullable  File f) {
        // A null or missing file still yields a full 16-byte digest of empty input, so the
        // empty-string branch is reached only when streamDigest failed.
        byte[] digest = fileDigest(f);
        if (digest == null || digest.length == 0) {
            return "";
        }
        return ByteEncoder.encode(digest, 1);
    }


    public static byte[] fileDigest(File f) {
        FileInputStream fis = null;
        if (f != null) {
            try {
                fis = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                // Just ignore it,
                // Has handle in following line.
            }
        }

        // fis is null if f was null or could not be opened, and streamDigest then hashes nothing.
        byte[] digest = streamDigest(fis);

        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                // Just ignore it
            }
        }
        return digest;
    }

    public static byte[] streamDigest(InputStream stream) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte buffer[] = new byte[bufferSize];
            int readLen;
            // A null stream skips the loop, and the stream is not closed here because the caller
            // owns it.
            while (stream != null && (readLen = stream.read(buffer)) > 0) {
                digest.update(buffer, 0, readLen);
            }

            return digest.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            return new byte[0];
        }
    }

    @Nullable
    public static String stringDigestHex(@Nullable String data) {
        // getBytes() uses the platform default charset, so the same text can hash differently
        // where that charset differs; stringDigestHexCharset pins the encoding instead.
        byte[] bytes = data == null ? null : data.getBytes();
        return bytesDigestHex(bytes);
    }

    @Nullable
    public static String stringDigestHexCharset(@Nullable String data, String encoding) throws UnsupportedEncodingException {
        byte[] bytes = data == null ? null : data.getBytes(encoding);
        return bytesDigestHex(bytes);
    }

    @Nullable
    public static String bytesDigestHex(@Nullable byte[] data) {
        byte[] digest = bytesDigest(data);
        if (digest == null || digest.length == 0) {
            return "";
        }

        return ByteEncoder.encode(digest, 1);
    }

    public static byte[] bytesDigest(@Nullable byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (data != null) {
                digest.update(data);
            }

            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }

}
