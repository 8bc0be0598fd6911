/*
 * Binds views that the lago_dialog_asset_style_frame layout adds directly into a caller's parent,
 * so the binding's root is that parent and not a view of its own. inflate inflates into parent and
 * then calls bind on parent. bind finds six descendants by id in order: container, dlg_bg,
 * dlg_content_container, dlg_custom, dlg_title and dlg_top_image. It throws on the first one that
 * is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class DialogAssetStyleFrameBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever parent the layout was inflated into, not a type
   * the layout fixes.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final RelativeLayout dlgBg;

  @NonNull
  public final RelativeLayout dlgContentContainer;

  @NonNull
  public final FrameLayout dlgCustom;

  @NonNull
  public final TextView dlgTitle;

  @NonNull
  public final ImageView dlgTopImage;

  public DialogAssetStyleFrameBinding(@NonNull View rootView,
      @NonNull LinearLayoutCompat container, @NonNull RelativeLayout dlgBg,
      @NonNull RelativeLayout dlgContentContainer, @NonNull FrameLayout dlgCustom,
      @NonNull TextView dlgTitle, @NonNull ImageView dlgTopImage) {
    this.rootView = rootView;
    this.container = container;
    this.dlgBg = dlgBg;
    this.dlgContentContainer = dlgContentContainer;
    this.dlgCustom = dlgCustom;
    this.dlgTitle = dlgTitle;
    this.dlgTopImage = dlgTopImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, and parent is required, because the views are added into
   * parent and there is no separate root to return.
   */
  @NonNull
  public static DialogAssetStyleFrameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException naming "parent", before any inflation
    // starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the inflated views to parent.
    inflater.inflate(R.layout.lago_dialog_asset_style_frame, parent);
    // bind receives parent, so parent becomes rootView and is what getRoot returns.
    return bind(parent);
  }

  @NonNull
  public static DialogAssetStyleFrameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dlg_bg;
      RelativeLayout dlgBg = ViewBindings.findChildViewById(rootView, id);
      if (dlgBg == null) {
        break missingId;
      }

      id = R.id.dlg_content_container;
      RelativeLayout dlgContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dlgContentContainer == null) {
        break missingId;
      }

      id = R.id.dlg_custom;
      FrameLayout dlgCustom = ViewBindings.findChildViewById(rootView, id);
      if (dlgCustom == null) {
        break missingId;
      }

      id = R.id.dlg_title;
      TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      id = R.id.dlg_top_image;
      ImageView dlgTopImage = ViewBindings.findChildViewById(rootView, id);
      if (dlgTopImage == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View type is accepted as the root. Bindings
      // whose root is a fixed layout class cast it instead.
      return new DialogAssetStyleFrameBinding(rootView, container, dlgBg, dlgContentContainer,
          dlgCustom, dlgTitle, dlgTopImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
