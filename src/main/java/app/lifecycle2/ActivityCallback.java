/*
 * Callback contract that receives an Activity through onActivityReady.
 */
package app.lifecycle2;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityReady(Activity activity);
}
