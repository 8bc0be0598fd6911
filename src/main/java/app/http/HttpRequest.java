/*
 * Describes an HTTP call by method, URL and body, and turns it into a SignedRequest whose URL is
 * signed by a RequestSigner. The signer comes from ClientProvider when it supplies one. Otherwise
 * it is a static default built from AppHolder's signer config when the class is first loaded.
 * Signing happens anew on every send, using the body as it is at that moment.
 */
package app.http;

import androidx.annotation.NonNull;

import app.core.AppHolder;

import app.signing.RequestSigner;
import app.signing.SignedRequest;
import app.client.ClientProvider;

public class HttpRequest {

    public final String method;
    public final String url;
    public String body;

    /**
     * Built during class initialization, so AppHolder must already be usable the first time
     * HttpRequest is touched.
     */
    public static RequestSigner defaultClient = new RequestSigner(AppHolder.getInstance().getSignerConfig());

    @NonNull
    public final RequestSigner client;

    public HttpRequest(String url) {
        this(url, null, "GET", resolveClient());
    }

    public HttpRequest(String url, String body, String method) {
        this(url, body, method, resolveClient());
    }

    public HttpRequest(String url,String body, String method, @NonNull RequestSigner client) {
        this.client = client;
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public static SignedRequest execute(String url, String body, String method) {
        HttpRequest request = new HttpRequest(url, body, method);
        return request.send();
    }

    public static SignedRequest executeGet(String url) {
        return execute(url, null, "GET");
    }

    public static SignedRequest executeWithClient(String url, String body, String method, RequestSigner client) {
        if ( client == null ) {
            client = resolveClient();
        }
        HttpRequest request = new HttpRequest(url, body, method, client);
        return request.send();
    }

    @NonNull
    public static RequestSigner resolveClient() {
        RequestSigner defaultClient = ClientProvider.getInstance().getRequestSigner();
        if (defaultClient != null) {
            return defaultClient;
        }
        return HttpRequest.defaultClient;
    }

    public String buildKey() {
        return client.buildSignedUrl(url, method, body);
    }

    public SignedRequest send(){
        // getKey() re-signs on each call, and since body is not final, a body changed after
        // construction is what gets signed and sent.
        return new SignedRequest(getKey(), body, method, null);
    }

    public  String getKey(){
        return buildKey();
    }

    public String getBody() {
        return body;
    }
}
