/*
 * Gives typed access to a send-status layout whose FrameLayout root holds an ImageView and a
 * RelativeLayout. Both inflate overloads inflate that layout and pass its root to bind. bind looks
 * up each required child by id and builds the binding only when all of them are found. If a child
 * is absent, bind throws rather than returning a partly filled object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class ImSendStatusBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivSending;

    @NonNull
    public final RelativeLayout sendingLoading;
    public ImSendStatusBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSending,
            @NonNull RelativeLayout sendingLoading) {
        this.rootView = rootView;
        this.ivSending = ivSending;
        this.sendingLoading = sendingLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImSendStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImSendStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout params from parent
        // without adding the view. Attaching is then done by hand below, so parent must be
        // non-null whenever attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.lago_im_chat_conversation_send_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImSendStatusBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv_sending;
            ImageView ivSending = ViewBindings.findChildViewById(rootView, id);
            if (ivSending == null) {
                break missingId;
            }

            id = R.id.sending_loading;
            RelativeLayout sendingLoading = ViewBindings.findChildViewById(rootView, id);
            if (sendingLoading == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind was handed a root that is not a
            // FrameLayout.
            return new ImSendStatusBinding((FrameLayout) rootView, ivSending, sendingLoading);
        }
        // Example: if iv_sending is present but sending_loading is absent, id still holds
        // R.id.sending_loading at this point, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
