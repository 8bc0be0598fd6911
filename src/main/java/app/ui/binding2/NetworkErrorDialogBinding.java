/*
 * Binds a network-error dialog layout, a FrameLayout root holding an OK button and a message text.
 * inflate creates the layout detached, adds it to a parent when asked, and hands the root to bind.
 * bind resolves both views by id, then casts the root. If a view is absent, it throws a
 * NullPointerException naming the first missing id.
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
import com.soldavik.android.game.ui.widget.OutlineTextButton;

public final class NetworkErrorDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final OutlineTextButton tipDialogOk;

  @NonNull
  public final TextView tipDialogText;

  public NetworkErrorDialogBinding(@NonNull FrameLayout rootView,
      @NonNull OutlineTextButton tipDialogOk, @NonNull TextView tipDialogText) {
    this.rootView = rootView;
    this.tipDialogOk = tipDialogOk;
    this.tipDialogText = tipDialogText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no parent; layout params are left to whoever adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only; attachToParent true requires a non-null parent for
    // addView below.
    View root = inflater.inflate(R.layout.ludo_dialog_network_connecting_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkErrorDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    // The OK button is checked first, so if both views are absent the message names tip_dialog_ok.
    missingId: {
      id = R.id.tip_dialog_ok;
      OutlineTextButton tipDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (tipDialogOk == null) {
        break missingId;
      }

      id = R.id.tip_dialog_text;
      TextView tipDialogText = ViewBindings.findChildViewById(rootView, id);
      if (tipDialogText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a non-FrameLayout root fails with
      // ClassCastException instead of the missing-view message.
      return new NetworkErrorDialogBinding((FrameLayout) rootView, tipDialogOk, tipDialogText);
    }
    // Example: a found tip_dialog_ok but missing tip_dialog_text leaves id at
    // R.id.tip_dialog_text, whose name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
