package app.permission;

import android.content.Context;
import android.content.res.Resources;

/** dp/px conversions, rounded to whole pixels; without a context the system density is used. */
public class DensityUtils {
    private static float density(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * density(context));
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dpToPx(int dp) {
        return dpToPx(null, dp);
    }

    public static int dp(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(null, dp);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / density(context));
    }

    public static int px2dp(Context context, int px) {
        return pxToDp(context, px);
    }
}
