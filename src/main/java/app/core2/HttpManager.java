/*
 * Keeps one lazily created HttpManager, which registers itself with AppContextHolder when built,
 * and one static BaseClient that init builds from a ClientConfig and getClient returns.
 */
package app.core2;

import okhttp3.OkHttpClient;

import app.apihost.BaseClient;
import app.netconfig.ClientConfig;
import app.context.AppContextHolder;

/**
 * 网络请求封装
 */
public class HttpManager  {

    public static class Holder {
       public static final HttpManager INSTANCE =
            new HttpManager();
    }

    public static BaseClient client;

    /**
     * 获得HttpManager单例
     */
    public static HttpManager getInstance() {
        // The Holder class, and with it INSTANCE, is initialized on first access, and the JVM runs
        // that initialization once even across threads.
        return Holder.INSTANCE;
    }

    /**
     * 获取HttpClient
     */
    public static BaseClient getClient() {
        return client;
    }

    /**
     * 初始化HttpClient，配置为空时使用默认配置
     *
     * @param clientConfig 客户端配置
     */
    public static void init(ClientConfig clientConfig) {
        new OkHttpClient();
        if (clientConfig == null) {
            clientConfig = new ClientConfig();
        }
        // client stays null until init runs, and a null config falls back to a default
        // ClientConfig.
        client = clientConfig.createClient();
    }

    public HttpManager() {
        AppContextHolder.getInstance().register(HttpManager.class, this);
    }

}
