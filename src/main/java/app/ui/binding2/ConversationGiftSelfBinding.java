/*
 * Binds the views of a chat row layout with a RelativeLayout root, including a nested binding for
 * an included send-status block. Both inflate overloads create the root detached, optionally add
 * it to the parent, and hand it to bind. bind looks up each child id in a fixed order, wraps the
 * sending_status view in its own binding, and throws with the resource name of the first id it
 * cannot find. A caller therefore gets either a fully populated binding or an exception.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

public final class ConversationGiftSelfBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView ivGift;

    @NonNull
    public final RelativeLayout rlGift;

    /**
     * Nested binding rooted at the view with the sending_status id rather than a single widget;
     * that block's own children are reached through it.
     */
    @NonNull
    public final ImSendStatusBinding sendingStatus;

    @NonNull
    public final TextView tvGiftName;

    @NonNull
    public final TextView tvSendMore;

    @NonNull
    public final AvatarView userAvatar;

    public ConversationGiftSelfBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGift,
            @NonNull RelativeLayout rlGift, @NonNull ImSendStatusBinding sendingStatus,
            @NonNull TextView tvGiftName, @NonNull TextView tvSendMore,
            @NonNull AvatarView userAvatar) {
        this.rootView = rootView;
        this.ivGift = ivGift;
        this.rlGift = rlGift;
        this.sendingStatus = sendingStatus;
        this.tvGiftName = tvGiftName;
        this.tvSendMore = tvSendMore;
        this.userAvatar = userAvatar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConversationGiftSelfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConversationGiftSelfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned root is the layout's RelativeLayout; a given
        // parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.ludo_im_chat_conversation_gift_self, parent, false);
        // A true flag with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConversationGiftSelfBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_gift;
            ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
            if (ivGift == null) {
                break missingId;
            }

            id = R.id.rl_gift;
            RelativeLayout rlGift = ViewBindings.findChildViewById(rootView, id);
            if (rlGift == null) {
                break missingId;
            }

            id = R.id.sending_status;
            // Found as a plain View because only its presence is checked here; its typed children
            // are resolved by the nested bind below.
            View sendingStatus = ViewBindings.findChildViewById(rootView, id);
            if (sendingStatus == null) {
                break missingId;
            }
            // This step runs before tv_gift_name is looked up, so any failure raised inside the
            // nested bind surfaces before the later ids are checked.
            ImSendStatusBinding binding_sendingStatus = ImSendStatusBinding.bind(sendingStatus);

            id = R.id.tv_gift_name;
            TextView tvGiftName = ViewBindings.findChildViewById(rootView, id);
            if (tvGiftName == null) {
                break missingId;
            }

            id = R.id.tv_send_more;
            TextView tvSendMore = ViewBindings.findChildViewById(rootView, id);
            if (tvSendMore == null) {
                break missingId;
            }

            id = R.id.user_avatar;
            AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }

            // The root cast assumes a RelativeLayout root and throws ClassCastException otherwise.
            return new ConversationGiftSelfBinding((RelativeLayout) rootView, ivGift, rlGift,
                    binding_sendingStatus, tvGiftName, tvSendMore, userAvatar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
