package stubserver.routes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import stubserver.StubServer;

/**
 * The web part's paths: pages under /web/ (HTML the server holds under "web.pages", path to text;
 * a new server holds /web/page.html), and the H5 package update check /hotupgrade/h5/get, which
 * offers the package held under "web.h5packages" (package id to {"md5", "download_url"}) when its
 * md5 differs from the one the app has.
 */
public class WebRoutes implements StubServer.Routes {
    public static final String PAGES = "web.pages";
    public static final String H5_PACKAGES = "web.h5packages";

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(StubServer server, String key) {
        return (Map<String, Object>) server.store.computeIfAbsent(key, k -> {
            Map<String, Object> m = new ConcurrentHashMap<>();
            if (PAGES.equals(k)) {
                m.put("/web/page.html", "<!DOCTYPE html><html><head><title>Stub page</title></head><body><h1>Stub page</h1></body></html>");
            }
            return m;
        });
    }

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) {
        if (request.path.startsWith("/web/")) {
            Object page = map(server, PAGES).get(request.path);
            if (page == null) {
                return new MockResponse().setResponseCode(404).setBody("<html><body>Not found</body></html>");
            }
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page.toString());
        }
        if (request.path.endsWith("/hotupgrade/h5/get")) {
            String id = request.params.get("packageId");
            Object pkg = id == null ? null : map(server, H5_PACKAGES).get(id);
            if (pkg instanceof Map) {
                Map<?, ?> p = (Map<?, ?>) pkg;
                boolean upgrade = !String.valueOf(p.get("md5")).equals(request.params.get("md5"));
                return StubServer.json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"is_upgrade\":" + upgrade
                        + ",\"download_url\":\"" + (upgrade ? p.get("download_url") : "") + "\"}}");
            }
            return StubServer.json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"is_upgrade\":false,\"download_url\":\"\"}}");
        }
        return null;
    }
}
