/*
 * Holds typed references to the root ConstraintLayout and the two text views of the conversation
 * earn-money layout. Callers either use an inflate method, and both end in bind, or pass an
 * already inflated view straight to bind. bind looks up each child by id in a fixed order and
 * either builds the binding or throws, naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class ConversationEarnMoneyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView earnTipsText;

  @NonNull
  public final TextView profitText;

  public ConversationEarnMoneyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvEarnTips, @NonNull TextView tvProfit) {
    this.rootView = rootView;
    this.earnTipsText = tvEarnTips;
    this.profitText = tvProfit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationEarnMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationEarnMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the parent only supplies layout params, and the view is
    // attached by hand below. When attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.lago_im_chat_conversation_earn_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationEarnMoneyBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Only the return inside this labeled block exits normally. Any break falls through to the
    // throw, with id still holding the lookup that failed.
    missingId: {
      id = R.id.tv_earn_tips;
      TextView tvEarnTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEarnTips == null) {
        break missingId;
      }

      id = R.id.tv_profit;
      TextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ConversationEarnMoneyBinding((ConstraintLayout) rootView, tvEarnTips, tvProfit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
