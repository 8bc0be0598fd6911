/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, so that parent
 * becomes the binding's root. inflate adds the layout's children to the parent and then passes the
 * parent to bind. bind looks up six views by id and packs them into an immutable holder. If a view
 * is absent, bind throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.soldavik.android.R;

public final class AnimDialogBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind, rather than a view
   * created from the layout.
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
  public final LottieAnimationView dlgTopImage;

  /**
   * Stores the references without checking them; bind is where the presence of each view is
   * verified.
   */
  public AnimDialogBinding(@NonNull View rootView, @NonNull LinearLayoutCompat container,
      @NonNull RelativeLayout dlgBg, @NonNull RelativeLayout dlgContentContainer,
      @NonNull FrameLayout dlgCustom, @NonNull TextView dlgTitle,
      @NonNull LottieAnimationView dlgTopImage) {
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

  @NonNull
  public static AnimDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to the parent, so there is no detached form; a null parent
    // is rejected here despite the annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.lago_dialog_anim_asset_style_frame, parent);
    // Binding the parent, not a returned view, is what lets the lookups reach the children just
    // added to it.
    return bind(parent);
  }

  @NonNull
  public static AnimDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Lookups run in field order, so when several views are absent the message names the earliest
    // one, e.g. container before dlg_bg.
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
      LottieAnimationView dlgTopImage = ViewBindings.findChildViewById(rootView, id);
      if (dlgTopImage == null) {
        break missingId;
      }

      return new AnimDialogBinding(rootView, container, dlgBg, dlgContentContainer, dlgCustom,
          dlgTitle, dlgTopImage);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows a
    // readable id such as one ending in id/dlg_top_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
