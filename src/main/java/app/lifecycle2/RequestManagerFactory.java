/*
 * Creates a PhotoAdapter from a non-null Context and PhotoAdapter.Listener; implementations must
 * not return null.
 */
package app.lifecycle2;

import android.content.Context;

import androidx.annotation.NonNull;

public interface RequestManagerFactory {

    @NonNull
    PhotoAdapter build(
            @NonNull final Context context,
            @NonNull final PhotoAdapter.Listener appComponent
    );
}
