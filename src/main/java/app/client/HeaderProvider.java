package app.client;

/** Supplies the host, token and URL a client's requests use; subclasses answer what they know. */
public class HeaderProvider {
    private AppContext appContext;

    public void setAppContext(AppContext appContext) {
        this.appContext = appContext;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public String getHost() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUrl() {
        return null;
    }
}
