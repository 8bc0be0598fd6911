/*
 * Binds a balance header layout whose RelativeLayout root is also exposed as navBalance. inflate
 * feeds bind, which looks up the add icon, coin icon and balance text by id and throws
 * NullPointerException naming the first absent one. Because navBalance is the root itself, it is
 * never looked up and can never be reported missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class GameTopBalanceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final RelativeLayout navBalance;

  @NonNull
  public final TextView tvBalance;

  public GameTopBalanceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivCoin, @NonNull RelativeLayout navBalance, @NonNull TextView tvBalance) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivCoin = ivCoin;
    this.navBalance = navBalance;
    this.tvBalance = tvBalance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameTopBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameTopBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; a true attachToParent then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.ludo_game_top_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameTopBalanceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      // No lookup here: navBalance is the root view itself, so it and rootView reference the same
      // object and this step cannot fail.
      RelativeLayout navBalance = (RelativeLayout) rootView;

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a RelativeLayout.
      return new GameTopBalanceBinding((RelativeLayout) rootView, ivAdd, ivCoin, navBalance,
          tvBalance);
    }
    // id holds whichever of iv_add, iv_coin or tv_balance failed, e.g. iv_coin when only the coin
    // icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
