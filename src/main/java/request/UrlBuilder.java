package request;

import urls.UrlFactory;

/** The absolute URL of an API path. */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String build(String path) {
        return UrlFactory.valueOfApi(path).toString();
    }
}
