// Stand-in for the Aliyun OSS Android SDK (the storage service it talks to can't be had here; uploads go to the stub server): where an upload ended up.
package com.alibaba.sdk.android.oss.model;

public class ResumableUploadResult {
    private final String objectKey;
    private final String location;

    public ResumableUploadResult(String objectKey, String location) {
        this.objectKey = objectKey;
        this.location = location;
    }

    public String getObjectKey() { return objectKey; }
    public String getLocation() { return location; }
}
