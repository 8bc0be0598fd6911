/*
 * Encrypts and decrypts text with AES, either in GCM mode using the shared Base64 key and IV, or
 * in ECB mode with PKCS5 padding using the key alone. The string methods turn text into bytes, run
 * the byte methods and Base64-encode the result, and decryption runs the same path in reverse. The
 * key and IV live in static fields shared by every caller, so setKey, and setIv for GCM, must run
 * before any call. On null input or any failure, the string methods return null instead of
 * throwing.
 */
package crypto2;

import android.annotation.TargetApi;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static final String algorithm = "AES";
    /**
     * Base64 text of the GCM IV, null until setIv runs and decoded again on every GCM call.
     */
    public static String iv = null;
    /**
     * Base64 text of the key; its decoded length of 16, 24 or 32 bytes picks AES-128, -192 or
     * -256, and any other length makes init throw.
     */
    public static String key = null;
    public static final String transformation = "AES/GCM/NoPadding";
    public static final String transformation2 = "AES/ECB/PKCS5Padding";

    public static void setKey(String value) {
        key = value;
    }

    public static void setIv(String value) {
        iv = value;
    }

    @RequiresApi(api = 19)
    public static String encryptGcm(String text) {
        if (text != null) {
            try {
                // GCM appends a 16-byte tag, so 5 bytes of text become 21 bytes and 28 Base64
                // characters; trim drops the trailing newline that flag 0 (DEFAULT) adds.
                return Base64.encodeToString(encryptGcmBytes(text.getBytes(), getKeyBytes(), getIvBytes()), 0).trim();
            } catch (Exception e) {
                // An unset key, a wrong key length or a malformed IV all end here and yield null.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @TargetApi(19)
    public static String decryptGcm(String text) {
        if (text != null) {
            try {
                // The last 16 bytes are checked as the tag, so a changed ciphertext, key or IV
                // throws and gives null; bytes are read back with the same default charset that
                // getBytes used.
                return new String(decryptGcmBytes(Base64.decode(text, 0), getKeyBytes(), getIvBytes()));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static String encryptEcb(String text) {
        if (text != null) {
            try {
                // PKCS5 pads to whole 16-byte blocks: 5 bytes become 16 bytes and 24 Base64
                // characters, while exactly 16 bytes gain a full padding block and become 32.
                return Base64.encodeToString(encryptEcbBytes(text.getBytes()), 0).trim();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static String decryptEcb(String text) {
        if (text != null) {
            try {
                // Returns null when the decoded length is not a multiple of 16 or when the padding
                // fails to check after decryption.
                return new String(decryptEcbBytes(Base64.decode(text, 0)));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @RequiresApi(api = 19)
    public static byte[] encryptGcmBytes(byte[] data, byte[] keyBytes, byte[] ivBytes) throws Exception {
        // 128 is the tag length in bits, and ivBytes is used as the GCM nonce exactly as given.
        return encryptWithSpec(data, keyBytes, new GCMParameterSpec(128, ivBytes), transformation);
    }

    @RequiresApi(api = 19)
    public static byte[] decryptGcmBytes(byte[] data, byte[] keyBytes, byte[] ivBytes) throws Exception {
        return decryptWithSpec(data, keyBytes, new GCMParameterSpec(128, ivBytes), transformation);
    }

    public static byte[] encryptEcbBytes(byte[] data) throws Exception {
        // A null spec makes encryptWithSpec use init without parameters, because ECB takes no IV.
        return encryptWithSpec(data, getKeyBytes(), null, transformation2);
    }

    public static byte[] decryptEcbBytes(byte[] data) throws Exception {
        return decryptWithSpec(data, getKeyBytes(), null, transformation2);
    }

    public static byte[] encryptWithSpec(byte[] data, byte[] keyBytes, AlgorithmParameterSpec parameterSpec, String transformationName) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, algorithm);
        Cipher instance = Cipher.getInstance(transformationName);
        // Mode 1 is Cipher.ENCRYPT_MODE; a new Cipher is built on each call, so calls share no
        // cipher state.
        if (parameterSpec == null) {
            instance.init(1, secretKeySpec);
        } else {
            instance.init(1, secretKeySpec, parameterSpec);
        }
        return instance.doFinal(data);
    }

    public static byte[] decryptWithSpec(byte[] data, byte[] keyBytes, AlgorithmParameterSpec parameterSpec, String transformationName) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, algorithm);
        Cipher instance = Cipher.getInstance(transformationName);
        if (parameterSpec == null) {
            // Mode 2 is Cipher.DECRYPT_MODE; apart from that, the steps match encryptWithSpec.
            instance.init(2, secretKeySpec);
        } else {
            instance.init(2, secretKeySpec, parameterSpec);
        }
        return instance.doFinal(data);
    }

    public static byte[] getKeyBytes() {
        // Decodes the static key on each call, and a malformed Base64 key throws from here.
        return Base64.decode(key, 0);
    }

    public static byte[] getIvBytes() {
        return Base64.decode(iv, 0);
    }
}
