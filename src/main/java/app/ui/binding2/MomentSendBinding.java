/*
 * Binds the moment composer layout under a ConstraintLayout root: a send button, an edit field
 * with a count label, an image, a navigation title bar, a picture add layout and an inner
 * container. The inflate overloads build the tree and call bind. bind resolves seven ids in field
 * order and throws with the resource name of the first one not found. Otherwise it constructs the
 * binding with every reference non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.ImNavigationTitleBar;
import com.soldavik.android.main.community.widget.MomentPictureAddLayout;

public final class MomentSendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnSend;

  /**
   * Found by the content id from com.facebook.R, not by an id named container, and typed as
   * ConstraintLayout at lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final AppCompatEditText inputEdit;

  /**
   * Label view separate from inputEdit. Nothing here links the two, so any count display is
   * updated by code using this binding.
   */
  @NonNull
  public final AppCompatTextView inputEditCount;

  @NonNull
  public final ImNavigationTitleBar navBar;

  @NonNull
  public final MomentPictureAddLayout pictures;

  public MomentSendBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btnSend,
      @NonNull ConstraintLayout container, @NonNull ShapeableImageView imageView,
      @NonNull AppCompatEditText inputEdit, @NonNull AppCompatTextView inputEditCount,
      @NonNull ImNavigationTitleBar navBar, @NonNull MomentPictureAddLayout pictures) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.container = container;
    this.imageView = imageView;
    this.inputEdit = inputEdit;
    this.inputEditCount = inputEditCount;
    this.navBar = navBar;
    this.pictures = pictures;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, if given, only supplies layout params. Attaching is
    // the separate step below and needs a non-null parent.
    View root = inflater.inflate(R.layout.lago_community_moment_send_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentSendBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_send, content, image_view, input_edit, input_edit_count, nav_bar, then
    // pictures. A layout lacking both nav_bar and pictures reports only nav_bar, since the block
    // exits at the first null.
    missingId: {
      id = R.id.btn_send;
      AppCompatTextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = com.facebook.R.id.content;
      // findChildViewById returns the found view as the declared type. A view with this id that is
      // not a ConstraintLayout therefore throws ClassCastException here rather than yielding null.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.input_edit;
      AppCompatEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.input_edit_count;
      AppCompatTextView inputEditCount = ViewBindings.findChildViewById(rootView, id);
      if (inputEditCount == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      ImNavigationTitleBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.pictures;
      MomentPictureAddLayout pictures = ViewBindings.findChildViewById(rootView, id);
      if (pictures == null) {
        break missingId;
      }

      return new MomentSendBinding((ConstraintLayout) rootView, btnSend, container, imageView,
          inputEdit, inputEditCount, navBar, pictures);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
