/*
 * Binds the QR-code scanner screen: a navigation bar with a back icon, a CodeScannerView and a
 * select-photo icon. inflate builds the tree and passes its root to bind. bind resolves the four
 * views in order and throws if any one is missing. The root must be a ConstraintLayout because it
 * is cast without a check.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;
import com.soldavik.android.R;

/**
 * A view binding class for the layout activity_qrcode_scanner.xml.
 */
public final class QrcodeScannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView navBack;

  @NonNull
  public final RelativeLayout navBar;

  @NonNull
  public final CodeScannerView scannerView;

  @NonNull
  public final ImageView selectPhoto;

  public QrcodeScannerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView navBack,
      @NonNull RelativeLayout navBar, @NonNull CodeScannerView scannerView,
      @NonNull ImageView selectPhoto) {
    this.rootView = rootView;
    this.navBack = navBack;
    this.navBar = navBar;
    this.scannerView = scannerView;
    this.selectPhoto = selectPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the screen's own root is returned for bind; the parent only shapes
    // its layout params unless attachToParent asks for a manual attach.
    View root = inflater.inflate(R.layout.activity_qrcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrcodeScannerBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that a failure reports the right view.
    int id;
    ImageView navBack;
    RelativeLayout navBar;
    CodeScannerView scannerView;
    ImageView selectPhoto;

    // The first null lookup breaks out here, skipping construction and reaching the throw.
    missingId: {
      id = R.id.nav_back;
      navBack = ViewBindings.findChildViewById(rootView, R.id.nav_back);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      navBar = ViewBindings.findChildViewById(rootView, R.id.nav_bar);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.scanner_view;
      scannerView = ViewBindings.findChildViewById(rootView, R.id.scanner_view);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.select_photo;
      selectPhoto = ViewBindings.findChildViewById(rootView, R.id.select_photo);
      if (selectPhoto == null) {
        break missingId;
      }

      // Every field is non-null by this point, because each null lookup jumped past this line.
      return new QrcodeScannerBinding((ConstraintLayout) rootView, navBack, navBar, scannerView,
          selectPhoto);
    }
    // getResourceName gives the package:type/entry name of the id held when the lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
