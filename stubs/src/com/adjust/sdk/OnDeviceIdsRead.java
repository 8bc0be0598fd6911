// Stand-in for the Adjust SDK (com.adjust.sdk): no Adjust servers here, so nothing is sent; the advertising-id callback.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
