package resources;

/** View ids of the web view library's layouts. */
public final class Ids {
    public static final int progress_bar = R.id.progress_bar;
    public static final int web_view = R.id.web_view;
    public static final int web_container = R.id.web_container;
    public static final int error_stub = R.id.error_stub;
    public static final int error_message = R.id.error_message;
    public static final int retry_button = R.id.retry_button;
}
