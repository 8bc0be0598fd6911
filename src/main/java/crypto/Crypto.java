/*
 * AES-CBC text encryption that puts a random 16-byte IV in front of the ciphertext and
 * Base64-encodes the pair. BaseCipher holds the shared encrypt and decrypt flow and leaves key and
 * Cipher creation to subclasses. The two singleton subclasses differ in padding name, and the
 * PKCS5 one also wraps its output in double quotes. Both build their key through loadKeyBytes,
 * which decodes the secret from the app custom options on first use and caches it in the static
 * key field. The static encrypt and decrypt shortcuts go through the PKCS5 singleton.
 */
package crypto;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.signing.RequestSigner;

import com.xl.basic.appcustom.base.AppCustomBase;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    /**
     * Cached key text: loadKeyBytes fills it while it is null or empty and reuses it afterwards,
     * so assigning it directly changes the key for every later call.
     */
    public static String key;

    public static byte[] getKeyBytes() {
        return Crypto.loadKeyBytes();
    }

    /**
     * Output from this shortcut carries the surrounding quotes that Pkcs5Cipher.encryptBytes adds.
     */
    public static String encrypt(String data) throws Exception {
        return pkcs5Cipher().encrypt(data);
    }

    public static String decrypt(String data) throws Exception {
        return pkcs5Cipher().decrypt(data);
    }

    public static interface CipherCodec {
        String encrypt(String data) throws Exception;

        String encryptBytes(byte[] in) throws Exception;

        String decrypt(String data) throws Exception;

        String decryptBytes(byte[] in) throws Exception;
    }

    public abstract static class BaseCipher implements CipherCodec {

        public static Random random = new SecureRandom();

        @Override
        public final String encrypt(String data) throws Exception {
            return encryptBytes(data.getBytes(StandardCharsets.UTF_8));
        }

        /** Output is Base64 of the random IV followed by the ciphertext. */
        @Override
        public String encryptBytes(byte[] in) throws Exception {
            // A fresh IV on each call makes encrypting the same text twice give different output;
            // decryption reads the IV back from the first ivLength bytes.
            byte[] iv = new byte[ivLength];
            random.nextBytes(iv);
            ByteArrayOutputStream writer = new ByteArrayOutputStream(in.length + ivLength);
            writer.write(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = keySpec();
            Cipher cipher = newCipher();
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // With the AES ciphers here, padding rounds the ciphertext up to a whole 16-byte
            // block: a 5-byte input gives 16 bytes, 32 bytes with the IV, and 44 Base64
            // characters.
            writer.write(cipher.doFinal(in));
            return Base64.encodeToString(writer.toByteArray(), Base64.NO_WRAP);
        }

        @Override
        public final String decrypt(String data) throws Exception {
            // Base64 text is plain ASCII, so the platform default charset gives the same bytes
            // here.
            return decryptBytes(data.getBytes());
        }

        @Override
        public String decryptBytes(byte[] encrypted) throws Exception {
            byte[] raw = Base64.decode(encrypted, Base64.NO_WRAP);
            // The first 16 decoded bytes are the IV; everything after them is ciphertext, which
            // doFinal below reads by offset and length.
            IvParameterSpec ivSpec = new IvParameterSpec(raw, 0, ivLength);
            SecretKeySpec keySpec = keySpec();
            Cipher cipher = newCipher();
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] ret = cipher.doFinal(raw, ivLength, raw.length - ivLength);
            return new String(ret);
        }

        /**
         * Instance field set at construction and used by both paths; the writer and the reader
         * must use the same width or the IV and ciphertext split in the wrong place.
         */
        public final int ivLength = 16;

        /**
         * Called on every encrypt and decrypt, so a changed key takes effect on the next call.
         */
        public abstract SecretKeySpec keySpec();

        public abstract Cipher newCipher() throws NoSuchAlgorithmException, NoSuchPaddingException;

    }

    public static class Pkcs5Cipher extends BaseCipher {

        /**
         * Shared instance returned by pkcs5Cipher; the class keeps no per-instance state beyond
         * ivLength, so sharing is enough.
         */
        public static Pkcs5Cipher INSTANCE = new Pkcs5Cipher();

        @Override
        public SecretKeySpec keySpec() {
            // Key bytes are the UTF-8 encoding of the cached key text; cipher.init rejects a
            // length AES does not accept.
            return new SecretKeySpec(getKeyBytes(), "AES");
        }

        @Override
        public Cipher newCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
            return Cipher.getInstance("AES/CBC/PKCS5Padding");
        }

        /** Same as the base encoding, but the result is wrapped in double quotes. */
        @Override
        public String encryptBytes(byte[] in) throws Exception {
            byte[] iv = new byte[ivLength];
            random.nextBytes(iv);
            ByteArrayOutputStream writer = new ByteArrayOutputStream(in.length + ivLength);
            writer.write(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = keySpec();
            Cipher cipher = newCipher();
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            writer.write(cipher.doFinal(in));
            byte[] data = writer.toByteArray();
            String result = Base64.encodeToString(data, Base64.NO_WRAP);

            // Only missing quotes are added, and Base64 output never contains a quote, so both are
            // added: abc= becomes "abc=".
            if (!result.endsWith("\"")) {
                result += "\"";
            }
            if (!result.startsWith("\"")) {
                result = "\"" + result;
            }

            return result;
        }
    }

    public static class Pkcs7Cipher extends BaseCipher {

        public static Pkcs7Cipher INSTANCE = new Pkcs7Cipher();


        @Override
        public SecretKeySpec keySpec() {
            return new SecretKeySpec(getKeyBytes(), "AES");
        }


        @Override
        public Cipher newCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
            return Cipher.getInstance("AES/CBC/PKCS7Padding");
        }
    }

    @NonNull
    public static byte[] loadKeyBytes() {
        // TextUtils.isEmpty is true for null as well as empty text, so the first call decodes the
        // body key with its mask and later calls reuse the cached string.
        if (TextUtils.isEmpty(key)) {
            key = RequestSigner.decodeSecret(
                AppCustomBase.getAppCustomOptions().getBodyKey(),
                AppCustomBase.getAppCustomOptions().getBodyKeyMask()
            );
        }
        return key.getBytes(StandardCharsets.UTF_8);
    }

    @NonNull
    public static CipherCodec pkcs7Cipher() {
        // Returns the shared singleton rather than a new object on each call.
        return Pkcs7Cipher.INSTANCE;
    }

    @NonNull
    public static CipherCodec pkcs5Cipher() {
        return Pkcs5Cipher.INSTANCE;
    }

}
