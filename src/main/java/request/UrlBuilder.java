package request;

/**
 * The HTTP method of an auth request, as its callers name it ("GET", "POST"); the request's URL
 * comes from its payload's API path.
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String build(String method) {
        return method == null || method.isEmpty() ? "POST" : method.toUpperCase(java.util.Locale.ROOT);
    }
}
