/*
 * Binds the single-choice screen layout. Its ConstraintLayout root holds a top bar with a back
 * button and a title, a divider view and a RecyclerView for the options. The inflate overloads
 * inflate the layout and pass it to bind. bind looks up the five children in order and throws on
 * the first missing one, so a binding it returns has no null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class SingleChooseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * Typed as plain View, so any view type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View div;

  @NonNull
  public final ImageView navBack;

  @NonNull
  public final RecyclerView recycleViewChoose;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the views as given; only bind checks that they exist.
   */
  public SingleChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull View div, @NonNull ImageView navBack,
      @NonNull RecyclerView recycleViewChoose, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.div = div;
    this.navBack = navBack;
    this.recycleViewChoose = recycleViewChoose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done explicitly below, and only on
    // request, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.lago_single_choose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleChooseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup leaves the block with id still set to it. For example, a layout
    // missing cl_top reports cl_top, and div, nav_back, recycle_view_choose and tv_title are not
    // searched.
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.nav_back;
      ImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.recycle_view_choose;
      RecyclerView recycleViewChoose = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewChoose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens after all lookups, so a non-ConstraintLayout root throws
      // ClassCastException only when every child was found.
      return new SingleChooseBinding((ConstraintLayout) rootView, clTop, div, navBack,
          recycleViewChoose, tvTitle);
    }
    // Reached only by a break, so id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
