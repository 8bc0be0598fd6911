// Stand-in for the Aliyun OSS Android SDK (the storage service it talks to can't be had here; uploads go to the stub server): a failure on the client side (no file, no connection).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
