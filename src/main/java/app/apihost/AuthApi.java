/*
 * Defines the contract each auth backend fills in: how to build the token request, which paths and
 * header name it uses, and how to turn a response into an AuthResult or an error into a
 * VolleyError.
 */
package app.apihost;

import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

import app.client.AppContext;
import app.client.AuthResult;
import app.request.AuthRequest;

public abstract class AuthApi {

    public abstract AuthRequest createRequest(String url, boolean isFirstRequest, String clientToken,
                                              AuthManager.TokenResponseListener listener, AppContext context);

    public abstract <T> VolleyError parseError(T error, String finalUrl, Map<String, String> headers);

    public abstract AuthResult parseResult(JSONObject obj);

    public abstract String getPrimaryPath();

    public abstract String getRefreshPath();

    public abstract String getAuthHeaderName();

}
