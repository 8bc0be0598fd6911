/*
 * Builds requests whose headers come from the header provider of the client that
 * XLAuthClientManager's singleton currently holds. create, createRequest and the one-argument
 * constructor all fetch that client at call time, so each request uses whichever client is current
 * when it is built.
 */
package auth3;

import androidx.annotation.NonNull;

import com.soldavik.android.core.xlauth.XLAuthClientManager;

import header.HeaderProvider;
import request.AppEnvironment;
import request.BaseRequest;

/**
*  Request bound to the current auth client.
*/
public class AuthRequest extends BaseRequest {

    public AuthRequest(String url) {
        this(url, getAuthClient().getHeaderProvider());
    }

    public static BaseRequest create(String url) {
        return new AuthRequest(url, getAuthClient().getHeaderProvider());
    }

    public static String getAuthClientName() {
        return getAuthClient().getHeaderProvider().getClientName();
    }

    public static BaseRequest createRequest(String url) {
        return new AuthRequest(url);
    }

    /**
     * not null.
     */
    @NonNull
    public static AppEnvironment getAuthClient() {
        return XLAuthClientManager.getInstance().getSdkClient();
    }

    /**
     * Takes the header provider directly and skips the client lookup.
     */
    public AuthRequest(String url,HeaderProvider headerProvider) {
        super(url, headerProvider);
    }
}
