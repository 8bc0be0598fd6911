package tests.common;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import account.AccountFacade;
import account.SessionListener;
import app.apihost.ApiHostResolver;
import app.login.BaseAuthController;
import app.context.AppContextHolder;
import environment.EnvironmentProvider;
import stubserver.StubServer;
import stubserver.routes.AccountRoutes;

/**
 * Starts a StubServer on loopback before each test, points the app's API host setting at it, and
 * stops it after. Use as {@code @Rule public StubServerRule api = new StubServerRule();}
 * (Kotlin: {@code @get:Rule val api = StubServerRule()}), then {@code api.server()}.
 *
 * The API host setting is the saved host the app's ApiHostResolver keeps under
 * ApiHostResolver.BASE_HOST_KEY ("XL_PRODUCT_API_BASE_HOST"); when none is saved the resolver
 * falls back to XL_PRODUCT_API_BASE_URL in the asset app_custom_info.json (section "tp").
 */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = new StubServer().start();
        pointApiAt(server.url());
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (Exception ignored) {
            // already stopped
        }
    }

    public StubServer server() {
        return server;
    }

    /** Saves url as the API base host, the way the resolver saves a chosen host. */
    public static void pointApiAt(String url) {
        ApiHostResolver resolver = EnvironmentProvider.getEnvironment(EnvironmentProvider.DEFAULT).getHostResolver();
        resolver.getUrlStore().putValue(ApiHostResolver.BASE_HOST_KEY, url);
        // getSource() keeps the host it read last; clear it as selectApiBaseHost does.
        resolver.baseHost = null;
    }

    /** Puts the device online: the host's default network lacks the internet capability the app checks. */
    public static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(cm.getNetworkCapabilities(cm.getActiveNetwork())).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Signs the app in by phone through its login provider, as the SMS page does: asks for a code, logs in with the
     * one the server sent, and waits for the login's reply. Callers wait for what else they need of the session.
     */
    public static void signInByPhone(StubServer server, String phone) throws Exception {
        BaseAuthController provider = AccountFacade.INSTANCE.getProvider();
        provider.requestPhoneVerificationCode(phone).subscribe(reply -> { }, error -> { });
        waitFor(() -> AccountRoutes.smsCodes(server).get(phone) != null);
        boolean[] replied = {false};
        boolean[] finished = {false};
        // the reply comes before the login finishes (the user's info is fetched, then the app switches to the user)
        SessionListener listener = new SessionListener() {
            @Override public void onUserChanged() { }
            @Override public void onStateChanged() { finished[0] = true; }
            @Override public void onSessionEnded() { }
        };
        AccountFacade.INSTANCE.getSessionHub().addSessionListener(listener);
        provider.loginWithSmsCode(phone, AccountRoutes.smsCodes(server).get(phone), reply -> replied[0] = true);
        try {
            waitFor(() -> replied[0] && finished[0]);
        } finally {
            AccountFacade.INSTANCE.getSessionHub().removeSessionListener(listener);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), up to 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
