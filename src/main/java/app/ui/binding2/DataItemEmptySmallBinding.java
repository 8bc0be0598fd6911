/*
 * Wraps the lago_data_item_empty_small layout: a LinearLayoutCompat root holding an action text,
 * an image and a text. inflate builds the tree and hands it to bind. bind resolves the three
 * children by id in a fixed order and stores them, with the root, as final fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class DataItemEmptySmallBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  /**
   * The parameter names follow the layout ids iv_empty_img and tv_empty, but the fields they fill
   * are named emptyImage and emptyText.
   */
  public DataItemEmptySmallBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView btnAction, @NonNull ImageView ivEmptyImg, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.emptyImage = ivEmptyImg;
    this.emptyText = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DataItemEmptySmallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataItemEmptySmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_data_item_empty_small, parent, false);
    // Adding root by hand after inflating with false gives the same tree as letting the inflater
    // attach it. The difference is that root, not parent, is the view passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataItemEmptySmallBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run in the order btn_action, iv_empty_img, tv_empty. If btn_action and a later
      // view are both missing, only btn_action is reported.
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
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

      return new DataItemEmptySmallBinding((LinearLayoutCompat) rootView, btnAction, ivEmptyImg,
          tvEmpty);
    }
    // id still holds the last id tried, so the message names the view that failed. For example, if
    // only the image is absent, it names iv_empty_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
