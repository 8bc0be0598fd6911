/*
 * No-op ActivityCallback: onActivityReady ignores the activity it receives.
 */
package app.lifecycle2;

import android.app.Activity;

public final class DefaultActivityCallback implements ActivityCallback {

    @Override
    public void onActivityReady(final Activity activity) {
        // empty
    }

}
