/*
 * Declares callbacks for receiving an activity's result and for a context becoming attached.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface EventListener {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onContextAttached(Context context);

}
