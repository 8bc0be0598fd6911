/*
 * Encrypts and decrypts text with DES in CBC mode with PKCS5 padding, using a key and IV kept as
 * Base64 text in static fields shared by all callers. Text passes through getBytes, the byte
 * methods and Base64. Unlike the AES helper, failures and null text throw to the caller instead of
 * returning null.
 */
package crypto2;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    public static final String algorithm = "DES";
    public static String iv = null;
    public static String key = null;
    public static final String transformation = "DES/CBC/PKCS5Padding";

    public static void setKey(String value) {
        key = value;
    }

    public static void setIv(String value) {
        iv = value;
    }

    public static String encrypt(String text) throws Exception {
        // The data is padded to 8-byte blocks, so 5 bytes become 8 bytes and 12 Base64 characters;
        // trim removes the trailing newline.
        return Base64.encodeToString(encryptBytes(text.getBytes(), getKeyBytes(), getIvBytes()), 0).trim();
    }

    public static String decrypt(String text) throws Exception {
        return new String(decryptBytes(Base64.decode(text, 0), getKeyBytes(), getIvBytes()));
    }

    public static byte[] encryptBytes(byte[] data, byte[] keyBytes, byte[] ivBytes) throws Exception {
        Cipher instance = Cipher.getInstance(transformation);
        // Mode 1 encrypts, and the IV must be 8 bytes, the DES block size, or init throws.
        instance.init(1, new SecretKeySpec(keyBytes, algorithm), new IvParameterSpec(ivBytes));
        return instance.doFinal(data);
    }

    public static byte[] decryptBytes(byte[] data, byte[] keyBytes, byte[] ivBytes) throws Exception {
        Cipher instance = Cipher.getInstance(transformation);
        // Mode 2 decrypts and needs the same key and IV that encryption used.
        instance.init(2, new SecretKeySpec(keyBytes, algorithm), new IvParameterSpec(ivBytes));
        return instance.doFinal(data);
    }

    public static byte[] getKeyBytes() {
        return Base64.decode(key, 0);
    }

    public static byte[] getIvBytes() {
        return Base64.decode(iv, 0);
    }
}
