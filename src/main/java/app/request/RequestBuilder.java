package app.request;

import app.apihost.BaseClient;
import client.ClientRequest;

/**
 * A request still being put together that belongs to a client: the client sends it, holding it
 * back while its token is pending.
 */
public abstract class RequestBuilder<T> implements ClientRequest {
    private BaseClient client;

    public void setClient(BaseClient client) {
        this.client = client;
    }

    public BaseClient getClient() {
        return client;
    }

    public abstract String getUrl();
}
