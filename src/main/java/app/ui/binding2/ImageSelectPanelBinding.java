/*
 * Binds the image select panel: an album RecyclerView, an action area ConstraintLayout, and two
 * text views under all_media and send ids. inflate builds the tree and passes it to bind. bind
 * looks up the four children in order and constructs the binding only when every one is found;
 * otherwise it reports the first missing id in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

/**
 * A view binding class for the lago_im_image_select_panel XML layout
 */
public final class ImageSelectPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView albumRecycleview;

  @NonNull
  public final ConstraintLayout clActionArea;

  @NonNull
  public final TextView tvAllMedia;

  @NonNull
  public final TextView tvSend;

  /**
   * Assigns the five views as given; no lookups or checks happen here.
   */
  public ImageSelectPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView albumRecycleview, @NonNull ConstraintLayout clActionArea,
      @NonNull TextView tvAllMedia, @NonNull TextView tvSend) {
    this.root = rootView;
    this.albumRecycleview = albumRecycleview;
    this.clActionArea = clActionArea;
    this.tvAllMedia = tvAllMedia;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageSelectPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller places getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSelectPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root's layout attributes resolve while
    // the addView step stays optional.
    View root = inflater.inflate(R.layout.lago_im_image_select_panel, parent, false);
    // When this is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSelectPanelBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.album_recycleview;
      // Order matters for the error: with album_recycleview present but cl_action_area absent, the
      // message names cl_action_area and the two text lookups are skipped.
      RecyclerView albumRecycleview = ViewBindings.findChildViewById(rootView, id);
      if (albumRecycleview == null) {
        break missingId;
      }

      id = R.id.cl_action_area;
      ConstraintLayout clActionArea = ViewBindings.findChildViewById(rootView, id);
      if (clActionArea == null) {
        break missingId;
      }

      id = R.id.tv_all_media;
      TextView tvAllMedia = ViewBindings.findChildViewById(rootView, id);
      if (tvAllMedia == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ImageSelectPanelBinding((ConstraintLayout) rootView, albumRecycleview,
          clActionArea, tvAllMedia, tvSend);
    }
    // Turns the int id held at the break into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
