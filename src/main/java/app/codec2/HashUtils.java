/*
 * Computes message digests with java.security.MessageDigest and renders them as hex through
 * HexCodec. digestString encodes its text as UTF-8 and is what the named sha/md5 helpers call,
 * while streams are read in 8 KB chunks. Any failure is caught and printed, which leaves a null
 * digest that toHex turns into an empty string, so callers get "" rather than an exception.
 */
package app.codec2;

import java.io.InputStream;
import java.security.MessageDigest;

import codec.HexCodec;

public class HashUtils {
    public static final String ENCODING_UTF8 = "UTF-8";
    public static final String SHA512 = "SHA-512";
    public static final String SHA256 = "SHA-256";


    public static final String SHA1 = "SHA-1";
    public static final String MD5 = "MD5";


    public static String sha512(String content){
            return digestString(content,SHA512);
    }

    public static String digestStream(InputStream physicalStream,String algorithm) {
        byte[] digest = null;
        int length;
        try {
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            byte[] buff = new byte[8192];
            while ((length = physicalStream.read(buff)) != -1) {
                instance.update(buff, 0, length);
            }
            // Closes the caller's stream once it has been read to the end, so the stream cannot be
            // reused after this call.
            physicalStream.close();
            digest = instance.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toHex(digest);
    }

    public static byte[] digestBytes(byte[] buffer,String algorithm) {
        try {
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            instance.update(buffer);
            return instance.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String sha256(String content){
        return digestString(content,SHA256);
    }

    public static String digestString(String text,String algorithm) {
        byte[] digest = null;
        try {
            digest = digestBytes(text.getBytes(ENCODING_UTF8),algorithm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toHex(digest);
    }


    public static String md5(String content){
        return digestString(content,MD5);
    }

    public static String sha1(String content){
        return digestString(content,SHA1);
    }


    public static String sha512Md5(String content) {
        // Applies MD5 to the raw SHA-512 digest bytes, not to their hex text. Content is encoded
        // with the platform default charset rather than UTF-8, and a null from a failed first step
        // passes through to an empty result.
        return toHex(HashUtils.digestBytes(HashUtils.digestBytes(content.getBytes(), SHA512), MD5));
    }


    public static String toHex(byte []data){
        String digestCode = "";
        // Null and empty arrays both map to "", which is how a failed digest shows up to callers.
        if (data != null && data.length != 0) {
           digestCode=HexCodec.encode(data);
        }
        return digestCode;

    }


}
