// Stand-in for the Adjust SDK (com.adjust.sdk): no Adjust servers here, so nothing is sent; the SDK's state is kept locally (config, session state, tracked events).
package com.adjust.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    private static volatile AdjustConfig config;
    private static volatile boolean resumed;
    /** Events tracked since start, oldest first. */
    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static boolean isResumed() {
        return resumed;
    }

    /** Events are kept only after onCreate, as the SDK drops them before. */
    public static void trackEvent(AdjustEvent event) {
        if (config != null && event != null) {
            trackedEvents.add(event);
        }
    }

    /** The device id Adjust's servers assign; none without them. */
    public static String getAdid() {
        return null;
    }

    /** The attribution Adjust's servers report; none without them. */
    public static AdjustAttribution getAttribution() {
        return null;
    }

    /** There is no Google advertising id here, so the callback gets null. */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead callback) {
        if (callback != null) {
            callback.onGoogleAdIdRead(null);
        }
    }
}
