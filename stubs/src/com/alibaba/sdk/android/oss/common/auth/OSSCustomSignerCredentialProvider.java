// Stand-in for the Aliyun OSS Android SDK (not on Maven Central): the app signs each upload itself.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSCustomSignerCredentialProvider {
    public abstract String signContent(String content);
}
