/*
 * Binds a merge layout, which has no root view of its own. inflate adds the layout's views
 * directly into the caller's parent, and bind then treats that parent as the root and looks up the
 * icon and text views beneath it. As a result, getRoot returns the parent that was passed to
 * inflate.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class SayHiLabelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView iconSayHi;

    @NonNull
    public final TextView tvSayHi;
    public SayHiLabelBinding(@NonNull View rootView, @NonNull ImageView iconSayHi,
            @NonNull TextView tvSayHi) {
        this.rootView = rootView;
        this.iconSayHi = iconSayHi;
        this.tvSayHi = tvSayHi;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SayHiLabelBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The check is explicit despite the annotation, so a null parent fails here with a
        // NullPointerException whose message is "parent", rather than somewhere inside the
        // inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Merge layout: inflated straight into parent, which is then bound.
        inflater.inflate(R.layout.lago_say_hi_label, parent);
        // Lookups search the whole parent, so a view with the same id already inside parent before
        // this call may be matched instead of the newly added one.
        return bind(parent);
    }

    @NonNull
    public static SayHiLabelBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.icon_say_hi;
            ImageView iconSayHi = ViewBindings.findChildViewById(rootView, id);
            if (iconSayHi == null) {
                break missingId;
            }

            id = R.id.tv_say_hi;
            TextView tvSayHi = ViewBindings.findChildViewById(rootView, id);
            if (tvSayHi == null) {
                break missingId;
            }

            // Unlike the other bindings, no cast is made here, so bind accepts any View as its
            // root.
            return new SayHiLabelBinding(rootView, iconSayHi, tvSayHi);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
