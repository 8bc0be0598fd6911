/*
 * A small dialog with a message, a percent label and either a spinning progress bar or a static
 * icon in the same spot. The constructor sets the progress_dialog style and inflates the layout at
 * once, so the view fields are ready before show(). create() starts the dialog in progress mode
 * without showing it.
 */
package app.dialog4;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.cyrorex.R;

public class ProgressDialog extends BaseDialog {
    public ImageView iconView = null;
    public TextView messageView = null;
    public TextView percentView = null;
    public ProgressBar progressBar;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.progress_dialog);
        initViews();
    }

    public static ProgressDialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.showProgress();
        return dialog;
    }

    public final void initViews() {
        setContentView(R.layout.dialog_progress);

        iconView = findViewById(R.id.progress_icon);
        messageView = findViewById(R.id.progress_message);
        percentView = findViewById(R.id.progress_percent);
        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * Reads back what setProgressText() put in, dropping the last character: "42%" gives 42, and
     * text that is empty or not a number before that character throws.
     */
    public int getProgress() {
        String txt = percentView.getText().toString();
        return Integer.parseInt(txt.substring(0, txt.length() - 1));
    }

    /**
     * 设置提示文案。
     */
    public void setMessageRes(@StringRes int resid) {
        messageView.setText(resid);
    }

    /**
     * 展示图标。
     */
    public void showIcon() {
        iconView.setVisibility(View.VISIBLE);
        // The icon and the progress bar share one place, so showing one hides the other.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 设置图标。
     */
    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);

        // Clears any animation running on the icon view when the image changes.
        iconView.clearAnimation();
    }

    /**
     * 设置提示文案。
     */
    public void setMessage(CharSequence txt) {
        messageView.setText(txt);
    }

    /**
     * 展示进度。
     */
    public void showProgress() {
        //非可见状态下依然要占位
        iconView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置进度文案。
     */
    public void setProgressText(String txt) {
        percentView.setText(txt);
    }

}
