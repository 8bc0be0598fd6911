/*
 * Exposes a kept static device-id lookup that returns an empty string for any context.
 */
package com.xl.basic.deviceid;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class XLDeviceIdImpl {

    @Keep
    public static String getHubbleDeviceId(Context context) {
        return "";
    }
}
