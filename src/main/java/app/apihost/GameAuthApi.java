/*
 * Auth backend for the game endpoints. Token requests are uncached POSTs carrying the client token
 * both in the body and in the X-Auth-Token header, and succeed only when the response code is 0.
 * Error bodies are first turned into a JSONObject by toJsonObject, then the three token codes
 * become a VolleyError whose response holds the error body and whose cause is an AuthTokenError.
 */
package app.apihost;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.xl.basic.network.auth.api.AuthTokenError;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.client.AppContext;
import app.client.AuthResult;
import app.request.AuthRequest;

/**
 * Auth API for the game endpoints — POST to the create path, body: { "authentication": token }
 * (the field is only sent when the token is not empty).
 *
 * Error responses with one of the ERROR_CODE_* codes become an AuthTokenError;
 * only ERROR_CODE_EXPIRED asks for an automatic token refresh.
 */
public class GameAuthApi extends AuthApi {

    /**
     * These three codes are the only ones parseError accepts as token failures; for any other code
     * it returns null.
     */
    public static final int ERROR_CODE_EXPIRED = 50315;
    public static final int ERROR_CODE_INVALID = 50301;
    public static final int ERROR_CODE_REJECTED = 50307;

    public static final String CREATE_PATH = "/api/game_christis/app/create";
    public static final String REFRESH_PATH = "/api/game_christis/app/refresh";

    @Override
    public String getPrimaryPath() {
        return CREATE_PATH;
    }

    @Override
    public String getRefreshPath() {
        return REFRESH_PATH;
    }

    @Override
    public String getAuthHeaderName() {
        return "X-Auth-Token";
    }

    @Override
    public AuthRequest createRequest(String path, boolean isFirstRequest, String clientToken,
                                     AuthManager.TokenResponseListener listener, AppContext context) {
        JSONObject jsonBody = new JSONObject();
        // A null or empty token leaves the body as {} while the header still gets an empty value;
        // a failed put is only printed, leaving the field out.
        if (!TextUtils.isEmpty(clientToken)) {
            try {
                jsonBody.put("authentication", clientToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AuthRequest request = new AuthRequest(
                Request.Method.POST,
                path,
                jsonBody.toString(),
                listener,
                listener,
                context.getAuthHelper().getRequestSigner(),
                context
        );
        request.setShouldCache(false);
        request.setAuthRequired(false);
        request.addHeader(getAuthHeaderName(), clientToken == null ? "" : clientToken);
        // Requests after the first drop Session-Id and User-Id from the header map; exceptions
        // there are ignored.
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
    public AuthResult parseResult(JSONObject obj) {
        // A missing code defaults to -1, so only an explicit 0 yields an AuthResult.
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

    @Override
    public <T> VolleyError parseError(T error, String finalUrl, Map<String, String> headers) {
        JSONObject errObj = toJsonObject(error);
        if (errObj == null) {
            return null;
        }

        // Example: {"code":50315,"msg":"x"} becomes "Server Error: Auth token code 50315 - x" with
        // auto refresh on; 50301 or 50307 build the same kind of error with it off; 40000, or a
        // non-numeric code read as 0, returns null.
        int code = errObj.optInt("code", 0);
        boolean isTokenError = code == ERROR_CODE_EXPIRED || code == ERROR_CODE_INVALID || code == ERROR_CODE_REJECTED;
        if (!isTokenError) {
            return null;
        }

        String errMsg = errObj.optString("msg");
        String errMsgDetail = "Server Error: Auth token code " + code + " - " + errMsg;
        AuthTokenError authTokenError = new AuthTokenError(errMsgDetail);
        authTokenError.setCode(code);
        authTokenError.setUrl(finalUrl);

        if (headers != null) {
            // The token is read from the given headers under X-Auth-Token and is null when that
            // entry is missing.
            authTokenError.setToken(headers.get(getAuthHeaderName()));
        }
        if (code == ERROR_CODE_EXPIRED) {
            authTokenError.setNeedAutoRefreshToken(true);
        } else {
            authTokenError.setNeedAutoRefreshToken(false);
        }

        VolleyError newError = null;
        try {
            NetworkResponse resp;
            try {
                // The response body is the error JSON re-serialised as UTF-8; if that encoding is
                // unavailable the response is null.
                resp = new NetworkResponse(errObj.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                resp = null;
            }

            newError = new VolleyError(resp);
            newError.initCause(authTokenError);
        } catch (Exception ignore) {
            // If building the response-backed error throws, the fallback wraps the AuthTokenError
            // directly, so the caller still gets an error whose cause is the token error.
            newError = new VolleyError(authTokenError);
        }

        return newError;
    }

    public static <T> JSONObject toJsonObject(T error) {
        JSONObject errObj = null;
        if (error instanceof JSONObject) {
            errObj = (JSONObject) error;
        } else if (error instanceof String) {
            String errStr = (String) error;
            // Only strings containing the text code are parsed; failed parses and objects without
            // a code key both yield null.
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

}
