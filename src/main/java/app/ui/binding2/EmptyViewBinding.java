/*
 * Binds the layout with a ConstraintLayout root, an image view, a text view and an
 * OutlineTextButton. inflate creates the layout, optionally attaches it to a parent, and passes
 * the root to bind. bind resolves the three children in order and throws with the first missing
 * id's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.game.ui.widget.OutlineTextButton;

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final OutlineTextButton bottomAction;

  @NonNull
  public final ImageView ivEmptyImg;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Stores the references only. bind is the path that ensures each one was found and is non-null.
   */
  public EmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull OutlineTextButton bottomAction, @NonNull ImageView ivEmptyImg,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.bottomAction = bottomAction;
    this.ivEmptyImg = ivEmptyImg;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.ludo_social_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it below.
    int id;
    // id tracks the lookup in progress, so a break reports exactly that view. With bottom_action
    // missing, the other two children are never searched for.
    missingId: {
      id = R.id.bottom_action;
      OutlineTextButton bottomAction = ViewBindings.findChildViewById(rootView, id);
      if (bottomAction == null) {
        break missingId;
      }

      id = R.id.iv_empty_img;
      ImageView ivEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyImg == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new EmptyViewBinding((ConstraintLayout) rootView, bottomAction, ivEmptyImg, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
