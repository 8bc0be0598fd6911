package app.client;

/**
 * How a client finds its hosts: the resolve service (off unless enabled), the key and channel its
 * saved hosts are kept under, and the fallback hosts used while none is saved.
 */
public class ClientInfo {
    public boolean isEnabled() {
        return false;
    }

    public String getResolveUrl() {
        return "";
    }

    public String getKey() {
        return "api";
    }

    public String getChannel() {
        return "";
    }

    public boolean isSuffixEnabled() {
        return false;
    }

    public String getConfigSuffix() {
        return "";
    }

    public String getFallbackBaseHost() {
        return null;
    }

    public String getFallbackKibanaHost() {
        return null;
    }
}
