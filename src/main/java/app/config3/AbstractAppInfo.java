/*
 * Declares, without implementations, the identity and environment values a concrete app-info
 * object must supply: client, channel, product, partner and device ids, build and version details,
 * locale, server host, user agent and keys. Extending it lets one object be passed wherever
 * app.basic.ProductInfo or app.basic.ClientInfo is expected. Every method is abstract and the
 * class holds no fields, so all values and their null handling come from the subclass.
 * getThumbnail, getDescription, getBodyKey and getBodyKeyMask are declared without @Override.
 */
package app.config3;

public abstract class AbstractAppInfo implements app.basic.ProductInfo, app.basic.ClientInfo {
    @Override
    public abstract String getClientId();

    @Override
    public abstract String getChannelId();

    @Override
    public abstract String getProductId();

    @Override
    public abstract String getPartnerId();

    public abstract String getThumbnail();

    public abstract String getDescription();

    @Override
    public abstract String getDeviceId();

    @Override
    public abstract String getInstallSource();

    @Override
    public abstract String getOsVersion();

    @Override
    public abstract String getSignature();

    @Override
    public abstract boolean isDebugEnabled();

    @Override
    public abstract boolean isLogEnabled();

    @Override
    public abstract boolean isTestServer();

    @Override
    public abstract boolean isInternalBuild();

    /**
     * The product version is numeric while the build number is returned as a String.
     */
    @Override
    public abstract int getProductVersion();

    @Override
    public abstract String getBuildNumber();

    @Override
    public abstract String getLanguage();

    @Override
    public abstract String getLocale();

    @Override
    public abstract String getCountry();

    @Override
    public abstract String getServerHost();

    @Override
    public abstract String getUserAgent();

    @Override
    public abstract String getAppKey();

    /** The body cipher's key, XOR-encoded and in Base64 (crypto.Crypto decodes it with getBodyKeyMask()). */
    public abstract String getBodyKey();

    /** The Base64 mask that getBodyKey() is XOR-encoded with. */
    public abstract String getBodyKeyMask();
}
