/*
 * Defines one callback that receives two non-null lists, one of Uri objects and one of path
 * strings.
 */
package callback;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 回调接口
 */
public interface UriSelectionCallback {
    void onSelected(@NonNull List<Uri> uri, @NonNull List<String> path);
}
