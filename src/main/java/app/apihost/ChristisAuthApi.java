/*
 * Auth backend for the christis paths. Token requests are uncached POSTs with an empty JSON object
 * body, no auth requirement of their own, and the client token in the X-XL-Auth header. Error
 * bodies with code 201 become a VolleyError wrapping an AuthTokenError, and only responses with
 * code 0 yield an AuthResult from their data object.
 */
package app.apihost;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.xl.basic.network.auth.api.AuthTokenError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.client.AppContext;
import app.client.AuthResult;
import app.request.AuthRequest;

public class ChristisAuthApi extends AuthApi {

    public static final String AUTHORIZE_PATH = "/christis/app/authorize";
    public static final String REFRESH_PATH = "/christis/app/refresh";

    @Override
    public String getPrimaryPath() {
        return AUTHORIZE_PATH;
    }

    @Override
    public String getRefreshPath() {
        return REFRESH_PATH;
    }

    @Override
    public String getAuthHeaderName() {
        return "X-XL-Auth";
    }

    @Override
    public AuthRequest createRequest(String path, boolean isFirstRequest, String clientToken,
                                     AuthManager.TokenResponseListener listener, AppContext context) {
        AuthRequest request = new AuthRequest(
                Request.Method.POST,
                path,
                "{}",
                listener,
                listener,
                context.getAuthHelper().getRequestSigner(),
                context
        );
        request.setShouldCache(false);
        request.setAuthRequired(false);
        // A null token is sent as an empty header value rather than omitted.
        request.addHeader(getAuthHeaderName(), clientToken == null ? "" : clientToken);
        // After the first request the Session-Id and User-Id entries are dropped from the map
        // getHeaders returns; any exception there is swallowed and the request is still returned.
        if (!isFirstRequest) {
            try {
                Map<String, String> headers = request.getHeaders();
                headers.remove("Session-Id");
                headers.remove("User-Id");
            } catch (Throwable ignore) {
            }
        }

        return request;
    }

    @Override
    public <T> VolleyError parseError(T error, String finalUrl, Map<String, String> headers) {
        JSONObject errObj = toJsonObject(error);
        if (errObj == null) {
            return null;
        }

        int code = errObj.optInt("code");
        // Only code 201 counts as an auth-token error; for example {"code":500} yields null, and a
        // non-numeric code reads as 0 and also yields null.
        if (code != 201) {
            return null;
        }

        // The message comes from the result field; if it is absent the detail ends in an empty
        // string, e.g. "Server Error: Auth token code 201 - ".
        String errMsg = errObj.optString("result");
        String errMsgDetail = "Server Error: Auth token code " + code + " - " + errMsg;
        AuthTokenError authTokenError = new AuthTokenError(errMsgDetail);
        authTokenError.setCode(code);
        authTokenError.setUrl(finalUrl);

        if (headers != null) {
            // The token is read from the given headers under the X-XL-Auth name, and is null when
            // that entry is missing.
            authTokenError.setToken(headers.get(getAuthHeaderName()));
        }
        return new VolleyError(authTokenError);
    }

    public static <T> JSONObject toJsonObject(T error) {
        JSONObject errObj = null;
        if (error instanceof JSONObject) {
            errObj = (JSONObject) error;
        } else if (error instanceof String) {
            String errStr = (String) error;
            // Strings are only parsed when they contain the text code; unparseable JSON is
            // ignored, and any result lacking a code key yields null.
            if (errStr.contains("code")) {
                try {
                    errObj = new JSONObject(errStr);
                } catch (JSONException ignore) {
                }
            }
        }

        if (errObj != null && errObj.has("code")) {
            return errObj;
        }

        return null;
    }

    @Override
    public AuthResult parseResult(JSONObject obj) {
        // A missing code defaults to -1, so only an explicit 0 counts as success.
        int code = obj.optInt("code", -1);
        if (code != 0) {
            return null;
        }

        JSONObject dataObj = obj.optJSONObject("data");
        AuthResult result = AuthResult.fromJson(dataObj);
        if (result != null) {
            return result;
        }

        return null;
    }

}
