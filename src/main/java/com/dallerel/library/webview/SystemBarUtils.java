/*
 * Static helpers that size and style the window's system bars and open the phone dialer. Bar
 * styling works on the activity's Window. setStatusBarColor and setStatusBarLightMode change the
 * light-status-bar bit in the decor view's visibility flags on API 23 and up. On Xiaomi devices
 * they also call setMiuiStatusBarDark, which sets the vendor flag by reflection. The class keeps
 * no state; each call acts on the window as it stands.
 */
package com.dallerel.library.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.appcompat.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemBarUtils {
    /**
     * 获取actionbar的高度
     *
     * @param activity 上下文
     */
    public static int getActionBarHeight(Activity activity) {
        TypedValue tv = new TypedValue();
        // tv.data holds a complex dimension, which is converted to pixels for the display.
        activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
        return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework dimension by name. If no such resource exists, the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier(
                "status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean dialUri(Context context, Uri uri) {
        // ACTION_DIAL only fills in the dialer; nothing is called until the user confirms.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // NEW_TASK lets a non-Activity context, such as the application, start the dialer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a handler first avoids ActivityNotFoundException on devices with no dialer.
        // Returning false tells the caller that nothing was started.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean dialPhone(Context context, String phoneNum) {
        // The number is appended without encoding, so "12345" becomes tel:12345.
        return dialUri(context, Uri.parse("tel:" + phoneNum));
    }

    /**
     * 设置Activity对应的状况栏颜色
     *
     * @param isLightStatusBar 是否为浅色
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color, boolean isLightStatusBar) {
        Window window = activity.getWindow();
        // Translucent status overrides any set color, so it is cleared. The window must also draw
        // system bar backgrounds for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int version = Build.VERSION.SDK_INT;
        window.setStatusBarColor(color);

        if (version >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int vis = decorView.getSystemUiVisibility();
            // Pure white sets the light bit even when the caller passed false, as in
            // setStatusBarColorSimple(activity, Color.WHITE).
            if (color == Color.WHITE || isLightStatusBar) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }

        // xiaomi
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && isLightStatusBar) {
            // The MIUI flag is only set when a light bar is requested; this method never clears
            // it.
            setMiuiStatusBarDark(activity, true);
        }

    }

    public static void setStatusBarColorSimple(Activity activity, @ColorInt int color) {
        setStatusBarColor(activity, color, false);
    }

    /**
     * 设置小米手机的状态栏字体和图标的颜色
     *
     * @param activity 需要设置的 activity
     * @param bDark    是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */
    public static boolean setMiuiStatusBarDark(Activity activity, boolean bDark) {
        // Both the flag field and setExtraFlags exist only on MIUI builds. Elsewhere Class.forName
        // throws, the exception is caught, and false is returned.
        Class<? extends Window> windowClassType = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlagValue = darkModeFlag.getInt(layoutParams);
            Method extraFlagField = windowClassType.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. The mask limits the change to the dark-mode
            // bit, which is set when bDark is true and cleared otherwise.
            extraFlagField.invoke(activity.getWindow(), bDark ? darkModeFlagValue : 0, darkModeFlagValue);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setTransparentStatusBar(Activity activity, boolean isLightStatusBar) {
        // On API 23 and later a light status bar asks for dark icons. The other branch draws under
        // a transparent status bar with stable layout.
        if (isLightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both branches replace the whole visibility word instead of OR-ing into it, so flags
            // set earlier are dropped. This branch leaves the status bar color unchanged.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setStatusBarLightMode(Activity activity, boolean isLightStatusBar) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Only the light-status-bar bit is changed; the other visibility flags read here are
            // kept.
            int vis = decorView.getSystemUiVisibility();
            if (isLightStatusBar) {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }

        // xiaomi
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && isLightStatusBar) {
            // As in setStatusBarColor, the MIUI dark flag is only set here, never cleared.
            setMiuiStatusBarDark(activity, true);
        }
    }
}
