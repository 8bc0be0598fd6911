package resources;

/** String resources of the web view library. */
public final class Strings {
    public static final int default_title = R.string.default_title;
    public static final int error_title = R.string.error_title;
    public static final int ssl_error_format = R.string.ssl_error_format;
    public static final int network_error = R.string.network_error;
}
