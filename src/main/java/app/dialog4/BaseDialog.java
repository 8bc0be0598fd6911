/*
 * Wraps AppCompatDialog so that showing and dismissing tolerate a finishing or destroyed owner
 * Activity and calls from threads other than the main one. Each constructor stores the context
 * and, when it is an Activity, registers it as owner. show() and dismiss() both check that
 * Activity before touching the window, and an allowed dismiss() hands off to
 * dismissOnMainThread(). A free-form tag and a touch-outside test are kept for callers.
 */
package app.dialog4;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatDialog;

public abstract class BaseDialog extends AppCompatDialog {
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructed the dialog; dismissOnMainThread() relies on it for calls made off the main
     * thread.
     */
    public final Handler handler = new Handler();
    public Object tag;
    public Context context;

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

    }

    /**
     * 兼容style属性的构造器。
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Calls the superclass dismiss, which skips the Activity checks in dismiss(), and drops any
     * exception; it is the Runnable that dismissOnMainThread() posts.
     */
    private void dismissSafely() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }


    public void setTag(Object tag) {
        this.tag = tag;
    }


    public Object getTag() {
        return tag;
    }

    @Override
    public void dismiss() {
        // With an Activity context the decision rests only on that Activity being alive, not on
        // isShowing(); any other context dismisses only a dialog that is showing.
        boolean dismiss = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            dismiss = !activity.isFinishing() && !activity.isDestroyed();
        } else {
            if (isShowing()) {
                dismiss = true;
            }
        }

        if (!dismiss) {
            return;
        }

        dismissOnMainThread();

    }


    @Override
    public void show() {
        try {
            // When the context is an Activity it takes precedence over the registered owner; with
            // no Activity at all the dialog is shown without these checks.
            Activity ownerActivity = getOwnerActivity();
            if (context instanceof Activity) {
                ownerActivity = (Activity) context;
            }

            if (ownerActivity != null) {
                if (ownerActivity.isFinishing()) {
                    return;
                }
                if (ownerActivity.getWindow() == null) {
                    return;
                }
            }

            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public final void dismissOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                // Calling super.dismiss() here avoids re-entering the overridden dismiss() and its
                // checks.
                super.dismiss();
            } catch (Exception e) {
            }
        } else {
            handler.post(BaseDialog.this::dismissSafely);
        }
    }

    public boolean isTouchOutside(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Coordinates are relative to the dialog window, so a touch counts as outside only past a
        // slop margin: with slop 16 and a 300-pixel-wide decor view, x = 310 is inside, while x =
        // 317 or x = -17 is outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

}
