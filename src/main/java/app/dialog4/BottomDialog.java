/*
 * Turns the base dialog into a sheet pinned to the bottom of the screen: show() first rewrites the
 * window attributes, then defers to BaseDialog.show() and its Activity checks.
 */
package app.dialog4;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.cyrorex.R;
import app.permission.ScreenUtils;

public class BottomDialog extends BaseDialog {

    public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BottomDialog(Context context) {
        // The single-argument form picks the bottom_dialog style, while the three-argument form
        // passes no theme.
        this(context, R.style.bottom_dialog);
    }

    /**
     * 兼容style属性的构造器。
     */
    public BottomDialog(Context context, final int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void show() {
        applyBottomLayout();
        super.show();
    }

    public void applyBottomLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Width is the full screen width and height wraps the content; FLAG_FULLSCREEN is cleared
        // and FLAG_FORCE_NOT_FULLSCREEN is set, so the status bar stays shown.
        params.width = ScreenUtils.getScreenWidth(getContext());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        params.windowAnimations = R.style.bottom_dialog_animation;
        window.setAttributes(params);
    }


}
