package httpclient;

/** An absolute API URL. */
public final class ApiUrl {
    private final String url;

    public ApiUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApiUrl && url.equals(((ApiUrl) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
