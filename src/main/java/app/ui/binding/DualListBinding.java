/*
 * Binds a FrameLayout-rooted layout holding a title TextView and two RecyclerViews. bind looks
 * each child up in a fixed order inside a labelled block. Any miss breaks out with id still
 * holding the failed lookup, and the code after the block turns that ID into the exception
 * message. The block returns the holder only when all three views are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.AppResources;

public final class DualListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final RecyclerView secondList;

    public DualListBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
            @NonNull RecyclerView firstList, @NonNull RecyclerView secondList) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DualListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DualListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AppResources.LayoutIds.dual_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DualListBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so the last attempted ID survives the break.
        int id;
        missingId: {
            // The field titleText is filled from header_text, so the field name does not match the
            // resource entry.
            id = AppResources.ViewIds.header_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.first_list;
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = AppResources.ViewIds.second_list;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            // Reaching this line means every lookup succeeded. The cast still requires the root to
            // be a FrameLayout.
            return new DualListBinding((FrameLayout) rootView, titleText, firstList, secondList);
        }
        // This point is reachable only through a break, so id is the first missing view in lookup
        // order. For example, if first_list is absent, second_list is never queried and the
        // message names first_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
