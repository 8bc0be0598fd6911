package signing;

import app.signing.SignedRequest;

/** Signs one request's URL with a session signer (app.signing.RequestSigner); a null signer leaves it unsigned. */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static SignedRequest executeWithClient(String url, String method, String body,
                                                  app.signing.RequestSigner signer) {
        return new SignedRequest(url, body, method, signer);
    }
}
