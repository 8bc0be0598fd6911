package app.client;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** A session token the server issued: the token, its signing key, its lifetime (epoch seconds) and the raw reply. */
public class AuthResult {
    private String token;
    private String refreshToken;
    private String signatureKey;
    private long createAt;
    private long expireAt;
    private String deviceId;
    private JSONObject raw;
    private boolean fromLocal;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getSignatureKey() { return signatureKey; }
    public void setSignatureKey(String signatureKey) { this.signatureKey = signatureKey; }
    public long getCreateAt() { return createAt; }
    public void setCreateAt(long createAt) { this.createAt = createAt; }
    public long getExpireAt() { return expireAt; }
    public void setExpireAt(long expireAt) { this.expireAt = expireAt; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public JSONObject getRaw() { return raw; }
    public void setRaw(JSONObject raw) { this.raw = raw; }
    public boolean isFromLocal() { return fromLocal; }
    public void setFromLocal(boolean fromLocal) { this.fromLocal = fromLocal; }

    /** No token, or an expiry that has passed (0 means none was given). */
    public boolean isInvalid() {
        return TextUtils.isEmpty(token) || (expireAt > 0 && expireAt <= System.currentTimeMillis() / 1000L);
    }

    /** The raw reply with the fields above written over it. */
    public JSONObject toJson() {
        JSONObject json;
        try {
            json = raw == null ? new JSONObject() : new JSONObject(raw.toString());
            json.put("token", token);
            json.put("refresh_token", refreshToken);
            json.put("signature_key", signatureKey);
            json.put("create_at", createAt);
            json.put("expire_at", expireAt);
            json.put("device", deviceId);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        return json;
    }

    /** Reads what toJson wrote; null when there is no token. */
    public static AuthResult fromJson(JSONObject json) {
        if (json == null || TextUtils.isEmpty(json.optString("token"))) {
            return null;
        }
        AuthResult auth = new AuthResult();
        auth.token = json.optString("token");
        auth.refreshToken = json.optString("refresh_token", null);
        auth.signatureKey = json.optString("signature_key", null);
        auth.createAt = json.optLong("create_at");
        auth.expireAt = json.optLong("expire_at");
        auth.deviceId = json.optString("device", null);
        auth.raw = json;
        return auth;
    }
}
