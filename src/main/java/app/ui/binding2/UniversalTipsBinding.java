/*
 * Holds a typed reference to the single text view of a tips layout whose root is a LinearLayout.
 * inflate builds the layout and hands its root to bind, which looks up the one required child by
 * id and throws naming that id if it is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class UniversalTipsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tips;

  public UniversalTipsBinding(@NonNull LinearLayout root, @NonNull TextView tips) {
    this.root = root;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static UniversalTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniversalTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the LinearLayout root; attachToParent true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.ludo_im_chat_universal_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniversalTipsBinding bind(@NonNull View rootView) {
    // With only one required child, the id is passed directly and no labeled block is needed to
    // track which lookup failed.
    TextView tips = ViewBindings.findChildViewById(rootView, R.id.tv_universal_tips);
    if (tips == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_universal_tips);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a LinearLayout, matching the root field, or it throws
    // ClassCastException.
    return new UniversalTipsBinding((LinearLayout) rootView, tips);
  }
}
