package app.apihost;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;

import app.client.AuthHelper;
import app.signing.RequestSigner;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Interceptor: inject the configured headers and rewrite the URL through the RequestSigner.
 *
 * For POST/PUT the signer also gets the raw body string, which is read here
 * before the request is passed on.
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * Kept as given; every null check in rewriteUrl treats a null client as "no signing".
     */
    public final BaseClient client;

    public HeaderInterceptor(BaseClient client) {
        this.client = client;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Headers and URL go on a copy made from the original request; the original stays
        // unchanged.
        Request origin = chain.request();
        Request.Builder builder = origin.newBuilder();

        // Inject static headers
        if (client != null) {
            for (Map.Entry<String, String> entry : client.getConfig().getHeaders().entrySet()) {
                // header() replaces any value of the same name already on the request, so configured
                // headers win.
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        // URL rewriting for signing
        builder.url(rewriteUrl(origin.method(), origin.url(), origin.body()));

        return chain.proceed(builder.build());
    }

    /**
     * If a RequestSigner is available, returns the URL it builds; otherwise the original URL.
     * For POST/PUT with a non-empty body, the body string is passed to the signer;
     * otherwise the body passed is null.
     */
    public final String rewriteUrl(String method, HttpUrl url, RequestBody body) {
        // Any missing link (client, auth helper, signer) sends the URL on unchanged.
        if (client == null) return url.toString();

        AuthHelper ah = client.getAuthHelper();
        if (ah == null) return url.toString();

        RequestSigner signer = ah.getRequestSigner();
        if (signer == null) return url.toString();

        // Read body string for POST/PUT — needed for signature computation
        String bodyStr = null;
        // Method names are matched case-insensitively; other methods always sign with a null body.
        boolean isPostOrPut = "POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method);
        if (isPostOrPut && body != null) {
            try {
                // A length of 0 or -1 (unknown, e.g. streamed) leaves the body out of the
                // signature.
                if (body.contentLength() > 0) {
                    Buffer buf = new Buffer();
                    body.writeTo(buf);
                    // The body is copied into a separate buffer, so the request body itself is
                    // still sent afterwards.
                    bodyStr = buf.readUtf8();
                }
            } catch (IOException e) {
                // A read failure still signs the URL, only without the body.
                e.printStackTrace();
            }
        }

        return signer.buildSignedUrl(url.toString(), method, bodyStr);
    }
}
