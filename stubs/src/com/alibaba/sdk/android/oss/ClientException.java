// Stand-in for the Aliyun OSS Android SDK (not on Maven Central): a failure on the client side (no file, no connection).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
