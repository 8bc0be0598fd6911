// Stand-in for Matisse's SelectionSpec (com.zhihu.matisse, not on Maven Central): the shared picker settings the chat's album panel sets before loading the media store.
package com.zhihu.matisse.internal.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import com.zhihu.matisse.MimeType;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    /** Only one media kind (images here) is listed. */
    public boolean showSingleMediaType;
    /** The mime types the media query keeps; empty keeps every image. */
    public Set<MimeType> mimeTypeSet = new LinkedHashSet<>();

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }
}
