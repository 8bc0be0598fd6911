/*
 * Binds a tip layout with an action button text, an icon and two texts, rooted in a
 * ConstraintLayout. Both inflate overloads create the view and pass it to bind, which can also
 * bind a view inflated elsewhere. bind checks the four children in a fixed order. It builds the
 * binding only when all are found; otherwise it throws a NullPointerException naming the first
 * absent id.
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

public final class ProfitTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView iconProfit;

  @NonNull
  public final TextView tvProfit;

  @NonNull
  public final TextView tvProfitMsg;

  public ProfitTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAction,
      @NonNull ImageView iconProfit, @NonNull TextView tvProfit, @NonNull TextView tvProfitMsg) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.iconProfit = iconProfit;
    this.tvProfit = tvProfit;
    this.tvProfitMsg = tvProfitMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfitTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfitTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to make layout params. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lago_dialog_im_profit_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfitTipBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Each break leaves the block with id set to the lookup that failed, skipping the constructor.
    // Example: if btn_action and icon_profit are found but tv_profit is not, the message names
    // tv_profit and tv_profit_msg is never looked up.
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.icon_profit;
      ImageView iconProfit = ViewBindings.findChildViewById(rootView, id);
      if (iconProfit == null) {
        break missingId;
      }

      id = R.id.tv_profit;
      TextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.id.tv_profit_msg;
      TextView tvProfitMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitMsg == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ProfitTipBinding((ConstraintLayout) rootView, btnAction, iconProfit, tvProfit,
          tvProfitMsg);
    }
    // The stored id is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
