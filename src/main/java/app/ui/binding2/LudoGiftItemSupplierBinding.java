/*
 * Holds typed references for the ludo_paly_gift_item_supplier layout, a LinearLayoutCompat row
 * with a gift image, name and price text. inflate builds the row and bind fetches iv_gift,
 * tv_gift_name and tv_gift_prices in that order, returning the holder or throwing with the first
 * id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class LudoGiftItemSupplierBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView giftName;

  @NonNull
  public final TextView giftPrices;

  public LudoGiftItemSupplierBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView giftImage, @NonNull TextView giftName, @NonNull TextView giftPrices) {
    this.rootView = rootView;
    this.giftImage = giftImage;
    this.giftName = giftName;
    this.giftPrices = giftPrices;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LudoGiftItemSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LudoGiftItemSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the next lines attach only when asked, and need a
    // non-null parent then.
    View root = inflater.inflate(R.layout.ludo_paly_gift_item_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LudoGiftItemSupplierBinding bind(@NonNull View rootView) {
    int id;
    // For instance, if tv_gift_prices alone is absent, the first two lookups succeed, id stays at
    // tv_gift_prices, and the break skips the return.
    missingId: {
      id = R.id.iv_gift;
      ImageView giftImage = ViewBindings.findChildViewById(rootView, id);
      if (giftImage == null) {
        break missingId;
      }
      id = R.id.tv_gift_name;
      TextView giftName = ViewBindings.findChildViewById(rootView, id);
      if (giftName == null) {
        break missingId;
      }
      id = R.id.tv_gift_prices;
      TextView giftPrices = ViewBindings.findChildViewById(rootView, id);
      if (giftPrices == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a LinearLayoutCompat.
      return new LudoGiftItemSupplierBinding((LinearLayoutCompat) rootView, giftImage, giftName,
          giftPrices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
