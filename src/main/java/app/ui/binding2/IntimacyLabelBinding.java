/*
 * Binds the intimacy label layout. Unlike a standalone layout, it is inflated straight into a
 * caller-supplied parent, and the binding keeps that parent as its root, with tv_intimacy found
 * beneath it. A missing tv_intimacy throws an exception naming that id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class IntimacyLabelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView tvIntimacy;

    public IntimacyLabelBinding(@NonNull View rootView, @NonNull TextView tvIntimacy) {
        this.rootView = rootView;
        this.tvIntimacy = tvIntimacy;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IntimacyLabelBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // There is no parentless overload. A null parent fails here with the message "parent"
        // before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's content to parent, and bind then runs on
        // parent, so getRoot returns the caller's container, not a new view.
        inflater.inflate(R.layout.lago_intimacy_laybel, parent);
        return bind(parent);
    }

    @NonNull
    public static IntimacyLabelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_intimacy;
            TextView tvIntimacy = ViewBindings.findChildViewById(rootView, id);
            if (tvIntimacy == null) {
                break missingId;
            }

            // The root is kept as a plain View without a cast, so any container type is accepted.
            return new IntimacyLabelBinding(rootView, tvIntimacy);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
