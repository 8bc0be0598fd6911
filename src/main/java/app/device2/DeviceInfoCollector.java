/*
 * Gathers device identifiers and build properties into a JSONObject. collectDeviceInfo starts from
 * buildProps, then adds the app device ID, IMEI, serial, Android ID and OS release, each fetched
 * by its own helper; the serial and IMEI helpers swallow failures and fall back to an empty
 * string.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.context.AppContextHolder;
import app.device.DeviceIdProvider;

import org.json.JSONObject;

public class DeviceInfoCollector {
    public static Context getAppContext() {
        return AppContextHolder.getContext();
    }

    @SuppressLint("MissingPermission")
    public static String getSerial() {
        // Any failure, such as a SecurityException from Build.getSerial without phone-state
        // permission, leaves this empty string as the result.
        String serial = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                // Below API 26 the SERIAL field is read reflectively; get(null) works because the
                // field is static.
                Object obj = Build.class.getField("SERIAL").get(null);
                if (obj != null)
                    serial = obj.toString();
            }
        } catch (Exception e) {
        }
        return serial != null ? serial : "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * context is not used; the ID comes from DeviceIdProvider alone.
     */
    public static String getAppDeviceId(Context context) {
        return DeviceIdProvider.getDeviceId();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        String imei = "";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    // Exceptions from getDeviceId are ignored, and a null result becomes an empty
                    // string on return.
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e) {
                }
            }
        }
        return imei != null ? imei : "";
    }

    public static JSONObject buildProps() {
        JSONObject props = new JSONObject();
        try {
            props.put("build_fingerprint", Build.FINGERPRINT);
            props.put("build_model", Build.MODEL);
            props.put("build_manufacturer", Build.MANUFACTURER);
            props.put("build_brand", Build.BRAND);
            props.put("build_device", Build.DEVICE);
            props.put("build_product", Build.PRODUCT);
        } catch (Exception e) {
        }
        return props;
    }

    public static JSONObject collectDeviceInfo() {
        Context context = getAppContext();
        JSONObject deviceInfo = buildProps();
        String appDeviceId = getAppDeviceId(context);
        // All five puts share one try, so if one throws the later keys are skipped, but the build
        // properties and earlier keys are still returned.
        try {
            deviceInfo.put("app_device_id", appDeviceId);
            deviceInfo.put("imei", getImei(context));
            deviceInfo.put("build_serial", getSerial());
            deviceInfo.put("android_id", getAndroidId(context));
            deviceInfo.put("android_version", Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
}
