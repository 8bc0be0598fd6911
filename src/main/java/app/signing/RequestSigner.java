/*
 * Signs HTTP requests by appending a nonce, a millisecond timestamp and a digest to the URL.
 * buildSignedUrl collects the values to sign: the body for POST and PUT, and the URL's query
 * parameters for other methods. It adds nonce and ts, then passes everything to sign, which sorts
 * the pairs, joins them with the secret and hashes the result with MD5. The secret is fixed at
 * construction, either given directly or recovered through decodeSecret.
 */
package app.signing;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.charset.Base64Codec;
import app.util3.UrlUtils;

public class RequestSigner {
    public static final Random RANDOM = new SecureRandom();
    public static final String ENCODING = "UTF-8";
    public final String signature;

/**
     *
     * @param secretEncoded required
     * @param xorKey required
     */
    public RequestSigner(String secretEncoded, String xorKey) {
        if (secretEncoded == null) {
            throw new NullPointerException("The secret for signature can not be null.");
        }
        this.signature = decodeSecret(secretEncoded, xorKey);
    }

    public RequestSigner(String secret) {
        if (secret == null) {
            throw new NullPointerException("The secret for signature can not be null.");
        }
        this.signature = secret;
    }

    public RequestSigner(RequestSigner origin) {
        // A null origin yields a signer with an empty secret instead of an exception.
        this(origin == null ? "" : origin.signature);
    }

    /**
     *
     * @param secretXorEncoded base64 string
     * @param magicKeyBase64 base64 string
     */
    public static String decodeSecret(String secretXorEncoded, String magicKeyBase64) {
        byte[] magicKey = Base64.decode(magicKeyBase64, Base64.DEFAULT);
        byte[] secretRaw = Base64.decode(secretXorEncoded, Base64.DEFAULT);
        for (int i = 0; i < secretRaw.length; i++) {
            // Repeating-key XOR: with a 4-byte key, secret byte 5 is combined with key byte 1. An
            // empty key with a non-empty secret makes the modulo throw ArithmeticException.
            secretRaw[i] = (byte) (secretRaw[i] ^ magicKey[i % magicKey.length]);
        }
        return new String(secretRaw);
    }

    public static long timestamp() {
        return System.currentTimeMillis();
    }

    public static String nonce() {
        // Taking the remainder first keeps the value within -1999999999..1999999999, so abs never
        // receives Integer.MIN_VALUE and the result lies in 0..1999999999.
        return String.valueOf(Math.abs(RANDOM.nextInt() % 2000000000));
    }

    public static String urlEncode(String s) {
        return UrlUtils.decodeRaw(s, ENCODING);
    }

    public String get(String url) {
        return buildSignedUrl(url, "GET", null);
    }
    public String signParams(@NonNull List<QueryParam> params) throws IOException {
        return sign(params, signature);
    }
    /**
     * Sign the params
     * 保证排序一致需要依赖于compareTo方法，所以不能为null， 就算为空也应该置""
     * @param params 参数
     * @param secret 秘钥
     */
    public static String sign(@NonNull List<QueryParam> params, String secret) throws IOException {
        // Sorts the caller's list in place, using QueryParam.compareTo.
        Collections.sort(params);
        StringBuilder sb = new StringBuilder();
        // Pairs are joined with no separator: (ts,5) and (nonce,7) give nonce=7ts=5, followed by
        // the secret.
        for (QueryParam param: params) {
            sb.append(param.key);
            sb.append("=");
            sb.append(param.value);
        }
        sb.append(secret);

        final byte[] digested;
        try {
            digested = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        // The 16-byte MD5 digest becomes the returned text through Base64Codec.decodeToString with
        // flag 1.
        return Base64Codec.decodeToString(digested, 1);
    }

    @NonNull
    public ArrayList<QueryParam> parseParams(String url) {
        ArrayList<QueryParam> params = new ArrayList<>();
        List<String[]> queryParams = UrlUtils.parseQueryParams(url);
        if (queryParams != null && !queryParams.isEmpty()) {
            for (String[] kv: queryParams) {
                String k = kv[0];
                String v = kv[1];
                // Entries with an empty key are dropped, and values pass through urlEncode before
                // signing.
                if (!TextUtils.isEmpty(k)) {
                    params.add(new QueryParam(k, urlEncode(v)));
                }
            }
        }
        return params;
    }

    public String buildSignedUrl(String url, String method, String body) {
        final long ts = timestamp();
        final String nonce = nonce();

        ArrayList<QueryParam> params;
        // POST and PUT sign only the body, so their URL query is not part of the digest. A
        // capacity of 3 fits body, nonce and ts.
        if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
            params = new ArrayList<>(3);
            params.add(new QueryParam("body", body == null ? "" : body));
        } else {
            params = parseParams(url);
        }
        params.add(new QueryParam("nonce", nonce));
        params.add(new QueryParam("ts", String.valueOf(ts)));

        String sign = "";
        try {
            sign = this.signParams(params);
        } catch (IOException e) {
            // If signing fails, sign stays empty and the URL is still returned with an empty sign
            // value.
            e.printStackTrace();
        }

        // The appended nonce and ts are the exact values that went into the digest.
        String appendix = "nonce=" + nonce + "&ts=" + ts + "&sign=" + sign;
        return UrlUtils.appendQueryString(url, appendix);
    }
}
