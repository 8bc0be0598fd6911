/*
 * Wraps a layout whose ConstraintLayout root contains one required TextView. inflate produces the
 * root view, and bind looks up tv_explore beneath it. The binding exists only when that view is
 * found; otherwise bind throws a NullPointerException naming the id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class LagoHomePageHeader2Binding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvExplore;
    public LagoHomePageHeader2Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvExplore) {
        this.rootView = rootView;
        this.tvExplore = tvExplore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LagoHomePageHeader2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LagoHomePageHeader2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params during inflation; attaching happens afterwards, and
        // it needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.lago_home_page_header2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LagoHomePageHeader2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.tv_explore;
            TextView tvExplore = ViewBindings.findChildViewById(rootView, id);
            if (tvExplore == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed to bind is not a
            // ConstraintLayout.
            return new LagoHomePageHeader2Binding((ConstraintLayout) rootView, tvExplore);
        }
        // Reached only through the break, so id is always R.id.tv_explore here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
