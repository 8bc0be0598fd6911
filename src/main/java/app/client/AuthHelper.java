package app.client;

import app.request.RequestBuilder;
import app.signing.RequestSigner;

/**
 * A client's token keeper: whether requests need a token, fetching one, holding requests back while
 * it is pending, and the signer that signs request URLs.
 */
public abstract class AuthHelper {

    public abstract boolean isAuthEnabled();

    /** Starts fetching a token when none is held or being fetched. */
    public abstract void ensureToken();

    public abstract boolean isTokenPending();

    /** Keeps the request until the token arrives, then sends it. */
    public abstract void addPendingRequest(RequestBuilder<?> request);

    public abstract RequestSigner getRequestSigner();

    public abstract void onDestroy();
}
