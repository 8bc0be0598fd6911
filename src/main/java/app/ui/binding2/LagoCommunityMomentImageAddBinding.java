/*
 * Wraps the view tree of the lago_community_moment_image_add layout, an image slot with add and
 * remove icons, in a holder of typed references. Both inflate overloads build the tree and pass
 * its root to bind, which finds the three children by id and returns the holder. Callers then use
 * the public final fields and getRoot instead of repeated findViewById calls.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class LagoCommunityMomentImageAddBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addButton;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ImageView removeButton;

  public LagoCommunityMomentImageAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addButton, @NonNull ShapeableImageView image,
      @NonNull ImageView removeButton) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.image = image;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LagoCommunityMomentImageAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LagoCommunityMomentImageAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the view is added below only on request, so bind always gets
    // the inflated root itself. With attachToParent true the parent must be non-null.
    View root = inflater.inflate(com.soldavik.android.R.layout.lago_community_moment_image_add,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LagoCommunityMomentImageAddBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it at the first view missing in the order
    // add, image_view, remove, and the exception names that resource.
    missingId: {
      // This id comes from com.facebook.R, unlike the layout and the other two ids, which come
      // from com.soldavik.android.R.
      id = R.id.add;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }
      id = com.soldavik.android.R.id.image_view;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = com.soldavik.android.R.id.remove;
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      return new LagoCommunityMomentImageAddBinding((ConstraintLayout) rootView, addButton, image,
          removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
