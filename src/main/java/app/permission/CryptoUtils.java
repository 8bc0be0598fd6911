/*
 * Gathers device and process facts: the current process name, whether a package owns a running
 * task, Wi-Fi MAC, IMEI, a device id from XLDeviceIdImpl, and CPU and memory figures. The CPU and
 * total-memory figures come from reading the first lines of /proc/cpuinfo and /proc/meminfo, and
 * the readers are released through closeQuietly. getCurrentProcessName combines the
 * ActivityManager lookup with the reflective fallback. Most failures become "", null, 0 or -1
 * instead of an exception, so callers must check those values.
 */
package app.permission;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xl.basic.deviceid.XLDeviceIdImpl;

import app.io.FileUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class CryptoUtils {


    /**
     * Finds the entry whose pid equals this process's pid; null when the service is missing, the
     * list is null or empty, or no entry matches.
     */
    public static String getProcessName(@NonNull Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        if (infos != null && !infos.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }

        return null;
    }

    /**
     * Scans at most 100 tasks and returns true when the base activity of any of them, not only the
     * first, belongs to packageName.
     */
    public static boolean isPackageRunningTop(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> infos = manager.getRunningTasks(100);
        if (infos.size() <= 0)
            return false;
        for (ActivityManager.RunningTaskInfo info : infos) {
            if (info.baseActivity.getPackageName().equals(packageName))
                return true;
        }
        return false;
    }

    public static String getWifiMacAddress(Context context) {
        if (null == context) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (null == wifiManager) {
            return "";
        }
        // Stays empty for a null connection info, an empty MAC or any exception; otherwise the MAC
        // is returned trimmed.
        String result = "";
        try {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                return "";
            }
            String macAddress = info.getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                result = macAddress.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shared by the /proc readers below so a reader opened before a failure is still released in
     * their finally blocks.
     */
    public static void closeQuietly(Closeable obj) {
        FileUtil.closeQuietly(obj);
    }

    public static String getCpuInfo() {
        String[] temp = new String[]{"", ""};
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);
            // Splits the first line on whitespace and joins the tokens from index 2 on, each
            // followed by a space. "Processor\t: AArch64 Processor rev 4" gives "AArch64 Processor
            // rev 4 ".
            String[] kvLine = br.readLine().split("\\s+");
            for (int i = 2; i < kvLine.length; i++) {
                temp[0] += kvLine[i] + " ";
            }

            kvLine = br.readLine().split("\\s+");
            temp[1] += kvLine[2];
        } catch (IOException ignored) {
        } finally {
            closeQuietly(br);
        }
        // On IOException this is whatever was joined so far, which is "" when the first line was
        // never read.
        return temp[0];
    }

    public static String getProcessNameReflect(@NonNull Context context) {
        try {
            // getField only finds public fields, inherited ones included; any missing field or
            // method, or a failed call, lands in the catch and yields null.
            Field loadedApkField = context.getClass().getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(context);
            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);
            // Walks from the context to its mLoadedApk value, then that object's mActivityThread,
            // and calls its getProcessName.
            Method getProcessName = activityThread.getClass().getDeclaredMethod("getProcessName");
            return (String) getProcessName.invoke(activityThread);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return -1;
        }
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // availMem is reported in bytes; -1 above marks a missing ActivityManager rather than a
        // real amount.
        activityManager.getMemoryInfo(memInfo);
        return memInfo.availMem;
    }

    @Nullable
    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        String processName = getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            // Reflection is used only when the ActivityManager lookup gives null or an empty name;
            // a null context returns null before either is tried.
            processName = getProcessNameReflect(context);
        }
        return processName;
    }

    public static String getImei(Context context) {
        if (null == context) {
            return "";
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        String deviceId = "";
        try {
            // If this call throws, for example a SecurityException when the phone-state permission
            // is not granted, deviceId keeps its "" and that is returned.
            deviceId = manager.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                return "";
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static String getHubbleDeviceId(Context activityContext) {
        try {
            // Catching Throwable also turns errors such as linkage failures into the empty result
            // below.
            return XLDeviceIdImpl.getHubbleDeviceId(activityContext);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static long getTotalMemory(Context context) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // The first line is split on whitespace and token 1 is taken as kilobytes. "MemTotal:
            // 3809332 kB" gives 3809332 × 1024 = 3900755968 bytes.
            String[] memInfo = br.readLine().split("\\s+");
            // 0 is returned only after an IOException; the context parameter is not used.
            return Long.valueOf(memInfo[1]) * 1024;
        } catch (IOException ignored) {
        } finally {
            closeQuietly(br);
        }
        return 0;
    }

}
