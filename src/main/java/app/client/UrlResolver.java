package app.client;

/** Turns a request URL into the one a client actually calls (e.g. onto its resolved host). */
public interface UrlResolver {
    String resolveUrl(String url);
}
