/*
 * Binds the views of a label item whose FrameLayout root holds a ConstraintLayout with a text
 * label and an icon image. inflate creates the layout and hands it to bind, which finds the three
 * children by id and builds the binding only when all of them are present; otherwise it names the
 * first missing id in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class InterestLabelItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ConstraintLayout clParent;

    @NonNull
    public final TextView interestLabel;

    @NonNull
    public final ImageView ivIcon;

    /**
     * Stores the references without checks; bind is the path that confirms each one exists.
     */
    public InterestLabelItemBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clParent,
            @NonNull TextView interestLabel, @NonNull ImageView ivIcon) {
        this.root = rootView;
        this.clParent = clParent;
        this.interestLabel = interestLabel;
        this.ivIcon = ivIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static InterestLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InterestLabelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent is passed only so layout params can be built from it; attaching happens below, so
        // the returned root is the item layout itself.
        View root = inflater.inflate(R.layout.lago_interest_label_item, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InterestLabelItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Lookups run in the order cl_parent, interest_label, iv_icon; if interest_label is
        // missing, id already holds R.id.interest_label when the break jumps to the error path.
        missingId: {
            id = R.id.cl_parent;
            ConstraintLayout clParent = ViewBindings.findChildViewById(rootView, id);
            if (clParent == null) {
                break missingId;
            }

            id = R.id.interest_label;
            TextView interestLabel = ViewBindings.findChildViewById(rootView, id);
            if (interestLabel == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // The root cast requires the layout's top view to be a FrameLayout; otherwise it
            // throws ClassCastException.
            return new InterestLabelItemBinding((FrameLayout) rootView, clParent, interestLabel, ivIcon);
        }
        // The numeric id is turned into its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
