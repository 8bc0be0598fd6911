// Stand-in for Matisse's selection spec (com.zhihu.matisse, not on Maven Central): the shared picker settings the chat's album panel sets before loading the media store.
package mediaentity;

import java.util.LinkedHashSet;
import java.util.Set;

import picker.PhotoAdapter;

public final class PickerConfig {
    private static final PickerConfig INSTANCE = new PickerConfig();

    /** Only one media kind (images here) is listed. */
    public boolean singleTypeOnly;
    /** The mime types the media query keeps; empty keeps every image. */
    public Set<PhotoAdapter> mimeTypes = new LinkedHashSet<>();

    private PickerConfig() {
    }

    public static PickerConfig getInstance() {
        return INSTANCE;
    }
}
