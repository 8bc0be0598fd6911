/*
 * No-op ActivityCallback marked RequiresApi O, so lint flags any use of it below API 26.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.O)
public final class OreoActivityCallback implements ActivityCallback {
    @Override
    public void onActivityReady(final Activity activity) {
        // empty
    }
}
