/*
 * Wraps a single-emoji item: a FrameLayout root holding one required TextView. The inflate
 * overloads build the tree and call bind, which resolves the text view and throws a
 * NullPointerException naming its ID if it is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class LagoImItemEmojiBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up under the ID tv_emoji, so the field name differs from the layout ID.
   */
  @NonNull
  public final TextView emoji;

  public LagoImItemEmojiBinding(@NonNull FrameLayout rootView, @NonNull TextView emoji) {
    this.rootView = rootView;
    this.emoji = emoji;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LagoImItemEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LagoImItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root unattached; it is added to parent below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.lago_im_item_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LagoImItemEmojiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_emoji;
      TextView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      return new LagoImItemEmojiBinding((FrameLayout) rootView, emoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
