/*
 * Wraps the ludo_play_gift_panel layout, whose root is itself a RecyclerView. bind does no id
 * lookup and stores that one view in both rootView and giftRecycler.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soldavik.android.R;

public final class PlayGiftPanelBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView giftRecycler;

  /**
   * The parameter giftRecycle fills the field giftRecycler.
   */
  public PlayGiftPanelBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView giftRecycle) {
    this.rootView = rootView;
    this.giftRecycler = giftRecycle;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayGiftPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayGiftPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so root is the RecyclerView itself and is added to parent only below.
    View root = inflater.inflate(R.layout.ludo_play_gift_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayGiftPanelBinding bind(@NonNull View rootView) {
    // With no lookup to fail, the only checks are this explicit null test and the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the root is not a RecyclerView. giftRecycler and
    // rootView end up as the same object.
    RecyclerView giftRecycler = (RecyclerView) rootView;

    return new PlayGiftPanelBinding((RecyclerView) rootView, giftRecycler);
  }
}
