/*
 * Binds the gift count popup layout, whose CardView root contains a LinearLayout, to a holder with
 * typed fields; inflate delegates to bind, which needs that one child to exist.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class GiftCountSelectBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout giftCountRoot;

  public GiftCountSelectBinding(@NonNull CardView rootView, @NonNull LinearLayout giftCountRoot) {
    this.rootView = rootView;
    this.giftCountRoot = giftCountRoot;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftCountSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftCountSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ludo_pop_gift_count_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftCountSelectBinding bind(@NonNull View rootView) {
    // With only one child to find, the id is used directly instead of being tracked in a variable
    // across lookups.
    LinearLayout giftCountRoot = ViewBindings.findChildViewById(rootView, R.id.gift_count_root);
    if (giftCountRoot == null) {
      // getResourceName yields the full name in the form package:id/gift_count_root, so the
      // message identifies exactly which view is absent.
      String missingId =
          rootView.getResources().getResourceName(R.id.gift_count_root);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root itself to be a CardView; any other root type throws
    // ClassCastException.
    return new GiftCountSelectBinding((CardView) rootView, giftCountRoot);
  }
}
