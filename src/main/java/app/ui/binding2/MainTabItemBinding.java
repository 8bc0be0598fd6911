/*
 * Binds one bottom-tab item view: its ConstraintLayout root, a badge anchor view, an icon, a tag
 * text and a label that uses the platform text1 id. bind searches the root for four ids in order
 * and throws, naming the first one not found. Otherwise it fills the binding, reusing the root for
 * the background field. inflate creates the view from its layout and then hands it to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

/** Each tab's content view, find four views
 * {@link R.id#badge_align badge_align}
 * {@link R.id#tab_icon tab_icon}
 * {@link R.id#tab_tag tab_tag}
 * {@link android.R.id#text1 text1}
 * */
public final class MainTabItemBinding implements ViewBinding {

  /**
   * Declared as a plain View, so any view type carrying badge_align satisfies the lookup.
   */
  @NonNull
  public final View badge;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final TextView tabTag;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the root layout for both. Styling one changes the
   * other.
   */
  @NonNull
  public final ConstraintLayout tabBackground;

  public MainTabItemBinding(@NonNull ConstraintLayout rootView, @NonNull View badge,
      @NonNull ConstraintLayout tabBackground, @NonNull ImageView icon, @NonNull TextView tag,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.badge = badge;
    this.tabBackground = tabBackground;
    this.tabIcon = icon;
    this.tabTag = tag;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_main_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.badge_align;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // The cast happens after the badge lookup. A missing badge is therefore reported before a
      // root that is not a ConstraintLayout would raise ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tab_icon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tab_tag;
      TextView tabTag = ViewBindings.findChildViewById(rootView, id);
      if (tabTag == null) {
        break missingId;
      }

      // This is the framework id from android.R rather than the app's R. The label must be
      // declared with the platform text1 id in the layout.
      id = android.R.id.text1;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new MainTabItemBinding(rootLayout, badge, rootLayout, tabIcon, tabTag, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
