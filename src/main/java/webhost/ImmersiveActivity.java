/*
 * Base activity that hides the status and navigation bars. enableImmersive hides them at once.
 * When immersiveEnabled is set, each focus gain hides them again right away and once more a second
 * later, through one reused Runnable posted on the decor view. onDestroy removes any pending run.
 */
package webhost;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class ImmersiveActivity extends AppCompatActivity {
    public boolean immersiveEnabled = false;
    public Runnable hideRunnable;

    public String getLogTag() {
        return this.getClass().getSimpleName();
    }

    public void hideSystemUi() {
        Log.d(getLogTag(), "hideSystemUi");
        // peekDecorView returns null before the window's decor exists, and then nothing is
        // changed.
        View decorView = this.getWindow().peekDecorView();
        if (decorView != null) {
            int uiFlags =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiFlags);
        }
    }

    @Override
    public void onDestroy() {
        View decorView = this.getWindow().peekDecorView();
        if (decorView != null) {
            decorView.removeCallbacks(hideRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(getLogTag(), "onWindowFocusChanged: " + hasFocus);
        if (hasFocus && immersiveEnabled) {
            hideSystemUi();
            hideSystemUiDelayed();
        }
    }

    /**
     * Removing before posting keeps at most one delayed hide pending however often focus returns;
     * the Runnable is built once so that removeCallbacks can find it.
     */
    public void hideSystemUiDelayed() {
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.d(getLogTag(), "hideSystemUI - postDelayed");
                    hideSystemUi();
                }
            };
        }
        View decorView = this.getWindow().peekDecorView();
        if (decorView != null) {
            decorView.removeCallbacks(hideRunnable);
            decorView.postDelayed(hideRunnable, 1000);
        }
    }

    /**
     * requestWindowFeature must be called before the content view is set, so call this early in
     * onCreate; it does not set immersiveEnabled.
     */
    public void enableImmersive() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUi();
    }
}
