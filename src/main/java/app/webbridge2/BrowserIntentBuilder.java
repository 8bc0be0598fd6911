package app.webbridge2;

/**
 * What a link opens with: the URL and the page's title, source, referer, extra data and
 * background colour. Setters return the builder.
 */
public class BrowserIntentBuilder {
    private String url;
    private String title;
    private String from;
    private String referer;
    private String extras;
    private String extraData;
    private String bgColor;

    public BrowserIntentBuilder(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public BrowserIntentBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BrowserIntentBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public BrowserIntentBuilder setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getReferer() {
        return referer;
    }

    public BrowserIntentBuilder setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public String getExtras() {
        return extras;
    }

    public BrowserIntentBuilder setExtras(String extras) {
        this.extras = extras;
        return this;
    }

    public String getExtraData() {
        return extraData;
    }

    public BrowserIntentBuilder setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public String getBgColor() {
        return bgColor;
    }

    public BrowserIntentBuilder setBgColor(String bgColor) {
        this.bgColor = bgColor;
        return this;
    }
}
