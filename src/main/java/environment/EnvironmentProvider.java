package environment;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import app.client.AppContext;
import app.context.AppContextHolder;
import app.network.NetworkManager;
import app.network6.StoreListener;

/** The app's API environments by name (the app uses "teenpatti"), made on first use. */
public final class EnvironmentProvider {
    public static final String DEFAULT = "teenpatti";
    private static final ConcurrentHashMap<String, AppEnvironment> environments = new ConcurrentHashMap<>();
    private static volatile Supplier<String> deviceIdSupplier;

    private EnvironmentProvider() {
    }

    public static AppEnvironment getEnvironment(String name) {
        return environments.computeIfAbsent(name == null ? DEFAULT : name, AppEnvironment::new);
    }

    public static AppEnvironment of(String name) {
        return getEnvironment(name);
    }

    public static AppContext getAppContext() {
        return getEnvironment(DEFAULT);
    }

    public static void setDeviceIdSupplier(Supplier<String> supplier) {
        deviceIdSupplier = supplier;
    }

    static String deviceId() {
        Supplier<String> s = deviceIdSupplier;
        return s == null ? null : s.get();
    }

    /** Starts the request queue and gives the default environment its header source. */
    public static void init(Context context, StoreListener headers) {
        AppContextHolder.init(context);
        NetworkManager.init(context);
        getEnvironment(DEFAULT).setHeaderSource(headers);
    }
}
