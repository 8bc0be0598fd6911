/*
 * Holds a request's URL, method and body, together with a URL signed once at construction. With no
 * signer, the signed URL is the plain URL.
 */
package app.signing;

import java.util.Objects;

public class SignedRequest {
    /**
     * body can be reassigned, but doing so does not re-sign signedUrl.
     */
    public String body;
    public final String method;
    public final String url;
    public final String signedUrl;

    public SignedRequest(String url, String body, String method, RequestSigner signer) {
        this.url = url;
        // Each signing draws a fresh nonce and timestamp. Two requests built from the same inputs
        // therefore usually get different signedUrl values and are not equal.
        this.signedUrl = signer != null ? signer.buildSignedUrl(url, method, body) : url;
        this.body = body;
        this.method = method;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SignedRequest that = (SignedRequest) o;
        // Equality and hashing use signedUrl rather than url, so the nonce and timestamp take
        // part.
        return Objects.equals(signedUrl, that.signedUrl) &&
                Objects.equals(method, that.method) &&
                Objects.equals(body, that.body);
    }

    @Override
    public int hashCode() {
        return Objects.hash(signedUrl, method, body);
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    @Override
    public String toString() {
        return signedUrl;
    }
}
