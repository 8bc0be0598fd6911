/*
 * Wraps the inflated medium empty-state layout so callers reach its action text, image and message
 * text as typed fields instead of searching the view tree again. Either inflate overload loads the
 * layout and passes the result to bind, which finds each child by ID and builds the holder. Code
 * that already has the inflated view can call bind directly. Fields are final and set once, so a
 * binding stays tied to one view tree.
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

/**
 * 数据项空状态（中号）布局对应的 ViewBinding 类。
 */
public final class DataItemEmptyMediumBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the passed view to this type, so a root
   * of another class fails with ClassCastException.
   */
  @NonNull public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivEmptyImg;

  @NonNull
  public final TextView tvEmpty;

  public DataItemEmptyMediumBinding(
      @NonNull LinearLayoutCompat rootView,
      @NonNull TextView btnAction,
      @NonNull ImageView ivEmptyImg,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivEmptyImg = ivEmptyImg;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DataItemEmptyMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataItemEmptyMediumBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params for that
    // container without attaching it, so root is the layout's own top view rather than the parent;
    // attaching happens next only on request, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.lago_data_item_empty_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataItemEmptyMediumBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so breaking out of this block lets the code after it
    // name exactly which required child was absent; lookups run in field order and stop at the
    // first miss.
    missingId: {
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

      return new DataItemEmptyMediumBinding((LinearLayoutCompat) rootView, btnAction, ivEmptyImg,
          tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
