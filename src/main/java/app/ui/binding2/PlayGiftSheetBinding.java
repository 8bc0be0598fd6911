/*
 * Binds the gift sheet layout to an object with one final field per view. The layout has a
 * ConstraintLayout root holding a Banner, a balance RelativeLayout, a send LinearLayout and three
 * TextViews. Either inflate overload, or a direct call to bind, produces the object. bind looks up
 * the six children in order and throws, naming the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.main.widget.banner.Banner;

public final class PlayGiftSheetBinding implements ViewBinding {
  /**
   * Cast from the view given to bind. getRoot returns this field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Banner bannerGift;

  @NonNull
  public final RelativeLayout clBalance;

  @NonNull
  public final LinearLayout llSend;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSend;

  public PlayGiftSheetBinding(@NonNull ConstraintLayout rootView, @NonNull Banner bannerGift,
      @NonNull RelativeLayout clBalance, @NonNull LinearLayout llSend, @NonNull TextView tvBalance,
      @NonNull TextView tvCount, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.bannerGift = bannerGift;
    this.clBalance = clBalance;
    this.llSend = llSend;
    this.tvBalance = tvBalance;
    this.tvCount = tvCount;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayGiftSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached sheet root with no parent and no layout params generated by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayGiftSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the sheet's own root rather than the parent.
    View root = inflater.inflate(R.layout.ludo_play_gift_sheet, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayGiftSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.banner_gift;
      Banner bannerGift = ViewBindings.findChildViewById(rootView, id);
      if (bannerGift == null) {
        break missingId;
      }

      id = R.id.cl_balance;
      RelativeLayout clBalance = ViewBindings.findChildViewById(rootView, id);
      if (clBalance == null) {
        break missingId;
      }

      id = R.id.ll_send;
      LinearLayout llSend = ViewBindings.findChildViewById(rootView, id);
      if (llSend == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed. A root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new PlayGiftSheetBinding((ConstraintLayout) rootView, bannerGift, clBalance, llSend,
          tvBalance, tvCount, tvSend);
    }
    // For example, if ll_send is missing the message names ll_send, and tv_balance, tv_count and
    // tv_send are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
