/*
 * Exception that carries an auth-token failure's numeric code, request URL, token and a flag
 * saying whether automatic token refresh should be tried. The constructors mirror Exception's and
 * the extra fields are filled afterwards through setters, so a fresh instance has code 0, a null
 * URL and token, and the flag set to true.
 */
package com.xl.basic.network.auth.api;

public class AuthTokenError extends Exception {
    public int mCode;
    public String mUrl;
    public String mToken;

    /**
     * Defaults to true, so refresh counts as wanted unless a caller clears it with
     * setNeedAutoRefreshToken(false).
     */
    public boolean mNeedAutoRefreshToken = true;


    public void setToken(String token) {
        this.mToken = token;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public int getCode() {
        return mCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setNeedAutoRefreshToken(boolean val) {
        mNeedAutoRefreshToken = val;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isNeedAutoRefreshToken() {
        return mNeedAutoRefreshToken;
    }

    @Override
    public String toString() {
        return "AuthTokenError{" +
                "mCode=" + mCode +
                ", mToken='" + mToken + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mNeedAutoRefreshToken=" + mNeedAutoRefreshToken +
                '}';
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public AuthTokenError() {
        super();
    }

    public AuthTokenError(String message) {
        super(message);
    }

    public AuthTokenError(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthTokenError(Throwable cause) {
        super(cause);
    }
}
