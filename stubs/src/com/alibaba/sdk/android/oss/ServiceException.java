// Stand-in for the Aliyun OSS Android SDK (the storage service it talks to can't be had here; uploads go to the stub server): the storage server refused a request.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
