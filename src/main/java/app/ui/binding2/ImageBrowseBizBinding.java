/*
 * Binds the image-browse business fragment layout: the say-hi row's icon, text and container, plus
 * a nested avatar-banner binding. inflate loads the layout and calls bind, which uses the root
 * itself as the business container. bind then finds the remaining children by ID in declaration
 * order and fails on the first one that is absent. The result holds the root twice, as rootView
 * and again as bizContainer2.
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
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

/**
 * 图片浏览业务页面布局对应的 ViewBinding 类。
 */
public final class ImageBrowseBizBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;

  /**
   * The same object as rootView; bind takes it from the root view rather than from a child lookup.
   */
  @NonNull
  public final FrameLayout bizContainer2;

  /**
   * Typed wrapper for the included banner sub-layout, built by AvatarBannerBinding.bind from the
   * child found under biz_tasks.
   */
  @NonNull
  public final AvatarBannerBinding bizTasks;

  @NonNull
  public final ImageView iconSayHi;

  @NonNull
  public final RelativeLayout layoutSayHi;

  @NonNull
  public final TextView tvSayHi;

  public ImageBrowseBizBinding(
      @NonNull FrameLayout rootView,
      @NonNull FrameLayout bizContainer2,
      @NonNull AvatarBannerBinding bizTasks,
      @NonNull ImageView iconSayHi,
      @NonNull RelativeLayout layoutSayHi,
      @NonNull TextView tvSayHi) {
    this.rootView = rootView;
    this.bizContainer2 = bizContainer2;
    this.bizTasks = bizTasks;
    this.iconSayHi = iconSayHi;
    this.layoutSayHi = layoutSayHi;
    this.tvSayHi = tvSayHi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageBrowseBizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageBrowseBizBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_image_browse_biz_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageBrowseBizBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is no lookup or null check here because the root itself serves as the container; the
      // cast throws ClassCastException if the layout's top view is not a FrameLayout.
      FrameLayout bizContainer2 = (FrameLayout) rootView;

      id = R.id.biz_tasks;
      View bizTasks = ViewBindings.findChildViewById(rootView, id);
      if (bizTasks == null) {
        break missingId;
      }
      // The banner child is found as a plain View and handed to its own binding's bind, which runs
      // before the say-hi views are looked up.
      AvatarBannerBinding bindingBizTasks = AvatarBannerBinding.bind(bizTasks);

      id = R.id.icon_say_hi;
      ImageView iconSayHi = ViewBindings.findChildViewById(rootView, id);
      if (iconSayHi == null) {
        break missingId;
      }

      id = R.id.layout_say_hi;
      RelativeLayout layoutSayHi = ViewBindings.findChildViewById(rootView, id);
      if (layoutSayHi == null) {
        break missingId;
      }

      id = R.id.tv_say_hi;
      TextView tvSayHi = ViewBindings.findChildViewById(rootView, id);
      if (tvSayHi == null) {
        break missingId;
      }

      return new ImageBrowseBizBinding((FrameLayout) rootView, bizContainer2, bindingBizTasks,
          iconSayHi, layoutSayHi, tvSayHi);
    }
    // Reached only through break, so id is the last ID tried; for example, if icon_say_hi is
    // absent, the message names that resource and tv_say_hi is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
