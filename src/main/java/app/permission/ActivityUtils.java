package app.permission;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import java.util.Locale;

import app.context.AppContextHolder;

/** Activity state checks, keyboard, process and version helpers. */
public class ActivityUtils {

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True for null, a context that is no activity, or an activity finishing or destroyed. */
    public static boolean isActivityDestroyed(Context context) {
        Activity activity = activityOf(context);
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityInvalid(Context context) { return isActivityDestroyed(context); }
    public static boolean isInvalidActivity(Context context) { return isActivityDestroyed(context); }
    public static boolean isInvalid(Context context) { return isActivityDestroyed(context); }
    public static boolean isActivityUnavailable(Context context) { return isActivityDestroyed(context); }
    public static boolean isDead(Context context) { return isActivityDestroyed(context); }
    public static boolean isDestroyed(Context context) { return isActivityDestroyed(context); }
    public static boolean isFinished(Context context) { return isActivityDestroyed(context); }
    public static boolean isActivityFinished(Context context) { return isActivityDestroyed(context); }
    public static boolean isFinishedOrDestroyed(Context context) { return isActivityDestroyed(context); }
    public static boolean isFinishingOrDestroyed(Context context) { return isActivityDestroyed(context); }
    public static boolean isDestroyedOrFinishing(Context context) { return isActivityDestroyed(context); }

    /** Finishes with a fade instead of the default window animation. */
    public static void finishWithAnimation(Activity activity) {
        if (isActivityDestroyed(activity)) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Whether the app may post notifications (checked after an in-app link has been opened). */
    public static boolean checkPermission(Activity activity) {
        return activity != null && NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view, int flags) {
        if (activity == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, flags);
        }
    }

    public static void showSoftInput(Activity activity, View view, int flags) {
        showKeyboard(activity, view, flags);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Work has to be posted to the main thread when the caller is on another thread. */
    public static boolean shouldPost() {
        return !isMainThread();
    }

    /** True when this process is the app's main process (its name is the package name). */
    public static boolean isMainProcess() {
        Context context = AppContextHolder.getContext();
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return name == null || name.equals(context.getPackageName());
    }

    /** The country of the device's locale, upper case (such as "US"). */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
    }

    /** Current time in milliseconds, as text. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }
}
