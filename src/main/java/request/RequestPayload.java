package request;

/** Names the API service a request is for; toString() gives that name. */
public class RequestPayload {
    public final String api;

    public RequestPayload(String api) {
        this.api = api;
    }

    @Override
    public String toString() {
        return api == null ? "" : api;
    }
}
