/*
 * Declares callbacks for a context's creation, attachment and destruction stages.
 */
package app.lifecycle;

import android.content.Context;

public interface ContextLifecycle {

    void onCreateContext(Context context);

    void onAttachContext(Context context);

    void onDestroyContext(Context context);

}
