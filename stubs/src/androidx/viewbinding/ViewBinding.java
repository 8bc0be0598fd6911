// Stand-in for androidx.viewbinding:viewbinding (not served on Maven Central): the interface every binding implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
