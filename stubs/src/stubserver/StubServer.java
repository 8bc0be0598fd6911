// Stand-in for the app's HTTP API server and message server, which can't be had here: a small server on loopback
// (OkHttp's MockWebServer) that keeps what clients post and answers from it. Each part adds its paths in a
// stubserver.routes.<Part>Routes class; the app's API host setting is pointed at url().
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StubServer {
    /** One part's paths. Answers a request, or returns null to let the next part try. */
    public interface Routes {
        MockResponse handle(StubServer server, Request request) throws Exception;
    }

    /** A request as the routes see it: method, path without query, query and form values, body text. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final String body;
        /** The body as sent (the object storage stand-in keeps binary uploads). */
        public final byte[] bodyBytes;
        public final RecordedRequest raw;

        Request(RecordedRequest raw) {
            this.raw = raw;
            HttpUrl url = raw.getRequestUrl();
            method = raw.getMethod();
            path = url == null ? raw.getPath() : url.encodedPath();
            bodyBytes = raw.getBody().readByteArray();
            body = new String(bodyBytes, java.nio.charset.StandardCharsets.UTF_8);
            Map<String, String> p = new LinkedHashMap<>();
            if (url != null) {
                for (String name : url.queryParameterNames()) {
                    p.put(name, url.queryParameter(name));
                }
            }
            String type = raw.getHeader("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                HttpUrl form = HttpUrl.parse("http://localhost/?" + body);
                if (form != null) {
                    for (String name : form.queryParameterNames()) {
                        p.put(name, form.queryParameter(name));
                    }
                }
            }
            params = Collections.unmodifiableMap(p);
            Map<String, String> h = new LinkedHashMap<>();
            for (String name : raw.getHeaders().names()) {
                h.put(name.toLowerCase(), raw.getHeader(name));
            }
            headers = Collections.unmodifiableMap(h);
        }
    }

    private static final String[] PARTS = {
        "Foundation", "Start", "Account", "Chat", "Calls", "Community", "Profile", "Web", "Games", "Wallet", "Services"
    };
    private static StubServer current;

    private final MockWebServer server = new MockWebServer();
    private final List<Routes> routes = new ArrayList<>();
    /** What clients have posted, kept per part under keys the parts choose. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    /** Every request seen, oldest first. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    public StubServer() {
        for (String part : PARTS) {
            try {
                routes.add((Routes) Class.forName("stubserver.routes." + part + "Routes").getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException absent) {
                // that part has no paths yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                Request request = new Request(recorded);
                requests.add(request);
                try {
                    for (Routes r : routes) {
                        MockResponse response = r.handle(StubServer.this, request);
                        if (response != null) {
                            return response;
                        }
                    }
                    return new MockResponse().setResponseCode(404).setBody("{\"code\":404,\"msg\":\"no such path\"}");
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"msg\":\"" + e + "\"}");
                }
            }
        });
    }

    /** Starts on loopback and becomes the server that current() returns. */
    public synchronized StubServer start() throws IOException {
        server.start(InetAddress.getLoopbackAddress(), 0);
        current = this;
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
        if (current == this) {
            current = null;
        }
    }

    public static StubServer current() {
        return current;
    }

    /** The base URL, such as http://127.0.0.1:PORT/ . */
    public String url() {
        return server.url("/").toString();
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
