/*
 * Binds the lago_image_browse_fragment layout, whose root is a DragZoomLayout with a BigImageView,
 * a RelativeLayout, the lock_mask ImageView, a ProgressBar and a delete TextView below it. inflate
 * creates the tree and bind collects the five children by id plus the root. It returns an
 * immutable holder, or throws with the name of the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.mediabrowse.bigimage.BigImageView;
import com.soldavik.android.mediabrowse.widget.dragzoom.DragZoomLayout;

public final class LagoImageBrowseFragmentBinding implements ViewBinding {
  @NonNull
  public final DragZoomLayout rootView;

  @NonNull
  public final BigImageView bigImage;

  /**
   * Same object as rootView: bind assigns the root to both fields rather than looking it up.
   */
  @NonNull
  public final DragZoomLayout dragZoom;

  @NonNull
  public final RelativeLayout frameRoot;

  @NonNull
  public final ImageView lockMask;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView deleteText;

  public LagoImageBrowseFragmentBinding(@NonNull DragZoomLayout rootView,
      @NonNull BigImageView bigImage, @NonNull DragZoomLayout dragZoom,
      @NonNull RelativeLayout frameRoot, @NonNull ImageView lockMask, @NonNull ProgressBar progress,
      @NonNull TextView deleteText) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.dragZoom = dragZoom;
    this.frameRoot = frameRoot;
    this.lockMask = lockMask;
    this.progress = progress;
    this.deleteText = deleteText;
  }

  @Override
  @NonNull
  public DragZoomLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LagoImageBrowseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LagoImageBrowseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; it happens below only when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.lago_image_browse_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LagoImageBrowseFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.big_image;
      BigImageView bigImage = ViewBindings.findChildViewById(rootView, id);
      if (bigImage == null) {
        break missingId;
      }

      // The root is cast here, not searched for, because findChildViewById looks only below the
      // root; a root of another class throws ClassCastException before the remaining lookups run.
      DragZoomLayout dragZoom = (DragZoomLayout) rootView;

      // The remaining lookups run fl_root, lock_mask, progressView, tv_delete; e.g. without
      // progressView the method stops there with id pointing at it.
      id = R.id.fl_root;
      RelativeLayout frameRoot = ViewBindings.findChildViewById(rootView, id);
      if (frameRoot == null) {
        break missingId;
      }
      id = R.id.lock_mask;
      ImageView lockMask = ViewBindings.findChildViewById(rootView, id);
      if (lockMask == null) {
        break missingId;
      }
      id = R.id.progressView;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.tv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      return new LagoImageBrowseFragmentBinding((DragZoomLayout) rootView, bigImage, dragZoom,
          frameRoot, lockMask, progress, deleteText);
    }
    // Reached only through a break, so id names the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
