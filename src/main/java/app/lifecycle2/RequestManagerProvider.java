/*
 * Supplies a non-null set of Glide RequestManager instances.
 */
package app.lifecycle2;

import androidx.annotation.NonNull;

import java.util.Set;

public interface RequestManagerProvider {

    @NonNull
    Set<com.bumptech.glide.RequestManager> getRequestManagers();

}
