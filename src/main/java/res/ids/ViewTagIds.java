package res.ids;

import com.soldavik.android.R;

/**
 * Keys for View.setTag(int, Object): a view holder's item view keeps its ViewBinding under these
 * ids. The keys must be resource ids, so they come from R.id.
 */
public final class ViewTagIds {
    public static final int VIEW_BINDING = R.id.view_binding_tag;
    public static final int VIEW_BINDING_TAG = VIEW_BINDING;
    public static final int BINDING = VIEW_BINDING;
    public static final int BINDING_TAG = VIEW_BINDING;
    public static final int TAG_BINDING = VIEW_BINDING;
    public static final int bindingTag = VIEW_BINDING;
    public static final int viewBinding = VIEW_BINDING;
    public static final int viewBindingTag = VIEW_BINDING;
    public static final int tag_view_binding = VIEW_BINDING;
    public static final int CHAT_IMAGE_BINDING = R.id.chat_image_binding_tag;
    public static final int Z1 = R.id.view_tag_z1;

    public static final class Id {
        public static final int BINDING_TAG = VIEW_BINDING;
    }
}
