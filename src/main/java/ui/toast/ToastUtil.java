/*
 * Shows custom-layout toasts through static helpers. Each public helper funnels into
 * ToastImpl.show, which cancels the previous toast so that only one stays current, inflates the
 * toast_view layout and places it by gravity. ToastUtil's show methods skip an Activity that is
 * already destroyed, and ToastThrottle can mute the network error toast for ten seconds after it
 * is enabled.
 */
package ui.toast;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.context.AppContextHolder;
import cyrorex.R;
import app.permission.ActivityUtils;
import app.permission.DensityUtils;
import app.permission.ScreenUtils;

public class ToastUtil {
    public static final ToastThrottle throttle = new ToastThrottle();

    public static void setThrottleEnabled(boolean enabled) {
        throttle.setEnabled(enabled);
    }

    public static String getStringResource(Context context, @StringRes int resId) {
        // An Activity resolves the string with its own resources; any other context, including
        // null, falls back to AppContextHolder's resources.
        if (context instanceof Activity) {
            return context.getResources().getString(resId);
        } else {
            return AppContextHolder.getResources().getString(resId);
        }
    }

    public static void showToast(Context context, String msg) {
        // maxLines 0 means no limit.
        showToastInternal(context, msg, 0, Toast.LENGTH_SHORT);
    }

    public static void showToastMaxLines(Context contexts, String msg, int maxLines) {
        showToastInternal(contexts, msg, maxLines, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        showToastInternal(context, msg, 0, Toast.LENGTH_LONG);
    }

    public static void showToastWithDuration(Context contexts, String msg, int duration) {
        showToastInternal(contexts, msg, 0, duration);
    }

    // The friend and profile screens show their request results with showToastLeft, a toast at
    // the bottom start edge.
    public static void showToastLeft(Context context, String msg) {
        // Uses the same destroyed-Activity guard as showToastInternal but passes Gravity.BOTTOM |
        // Gravity.START, which ToastImpl.show does not lift, so the toast sits at offset zero.
        if (context instanceof Activity && ActivityUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        try {
            ToastImpl.show(context, msg, 0, Gravity.BOTTOM | Gravity.START, Toast.LENGTH_SHORT);
        } catch (Exception e) {
        }
    }

    public static void showToastResource(Context context, @StringRes int resId) {
        showToast(context, getStringResource(context, resId));
    }

    public static void cancelToast() {
        ToastImpl.cancelCurrent();
    }

    public static void showNetworkErrorToast(Context context) {
        // While the throttle is active, the toast is dropped rather than queued.
        if (throttle.isActive()) {
            return;
        }
        showToast(context, getStringResource(context, R.string.network_error));
    }

    public static void showToastInternal(
            Context context, String msg, int maxLines, int duration) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (ActivityUtils.isActivityDestroyed(activity)) {
                return;
            }
        }
        try {
            // Any Exception from building or showing the toast is caught and dropped here.
            ToastImpl.show(context, msg, maxLines, Gravity.BOTTOM, duration);
        } catch (Exception e) {
        }
    }

    // Suppresses the network error toast for 10 seconds after being enabled.
    public static class ToastThrottle {

        public boolean enabled = false;
        public long enabledAt = 0;

        public ToastThrottle() {
        }

        /**
         * Returns true only when the throttle is enabled and at most 10 000 ms have passed since
         * the last setEnabled call; for example, if it is enabled at t=0, a check at 10 000 ms is
         * still active but one at 10 001 ms is not.
         */
        public boolean isActive() {
            if (enabled) {
                long now = System.currentTimeMillis();
                long elapsed = now - enabledAt;
                if (elapsed > 10 * 1000) {
                    return false;
                }
                return true;
            }
            return false;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // The timestamp is refreshed on every call, including a call that disables, so
            // re-enabling restarts the 10-second window.
            this.enabledAt = System.currentTimeMillis();
        }
    }

    public static class ToastImpl {
        public static Toast currentToast;
        public static String lastMessage = "";
        public static long lastShownTime;

        public static final long SHORT_DURATION = 2000;

        public static void cancelCurrent() {
            if (currentToast != null) {
                currentToast.cancel();
            }
        }

        public static void show(Context context, String message, int maxLines, int gravity, int duration) {
            if (context == null) {
                return;
            }
            cancelCurrent();
            // The toast, the inflater and the screen metrics below all use the application
            // context; otherwise the passed context is only null-checked.
            currentToast = new Toast(context.getApplicationContext());
            // fix WindowManager$BadTokenException
            WindowBadTokenFix.applyToastFix(currentToast);
            View toastView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_view, null);
            TextView text = toastView.findViewById(R.id.toast_text);
            text.setText(message);
            if (maxLines > 0) {
                text.setMaxLines(maxLines);
            }

            currentToast.setView(toastView);

            // vertical offset: centered toasts use the screen height, bottom toasts are lifted up
            int height = 0;
            // For example, with BOTTOM on a screen where 65 dp is 130 px, height becomes -260 and
            // the y offset passed below is 130, which lifts the toast up. For CENTER, the offset
            // is minus half the screen height. Any other gravity, such as BOTTOM | START, gets 0.
            if (gravity == Gravity.CENTER) {
                height = ScreenUtils.getScreenHeight(context.getApplicationContext());
            } else if (gravity == Gravity.BOTTOM) {
                height = -2 * DensityUtils.dpToPx(context.getApplicationContext(), 65.0F);
            }
            currentToast.setGravity(gravity, 0, -height / 2);
            currentToast.setDuration(duration);

            currentToast.show();
        }
    }
}
