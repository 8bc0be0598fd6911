package network;

import request.RequestPayload;

/** A payload whose request is signed with the session's key before it is sent. */
public class SignedPayload extends RequestPayload {
    public SignedPayload(String api) {
        super(api);
    }
}
