/*
 * Holds typed references to the views of the lago_main_tab_web_page layout: an inner FrameLayout
 * container, an ErrorBlankView and a DWebView. inflate creates the tree and passes its root to
 * bind, which finds the three children by id in that order and casts the root to FrameLayout. A
 * missing child ends bind with a NullPointerException naming the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.xl.basic.xlui.widget.ErrorBlankView;

import wendu.dsbridge.DWebView;

public final class MainTabWebPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A child found by R.id.container, a different view from rootView.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ErrorBlankView errorBlankLayout;

  @NonNull
  public final DWebView webView;

  public MainTabWebPageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ErrorBlankView errorBlankLayout, @NonNull DWebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.errorBlankLayout = errorBlankLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabWebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabWebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root is returned for bind; attaching happens via
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.lago_main_tab_web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabWebPageBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break leaves id at that view, for example R.id.webView when only the
    // web view is absent.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.error_blank_layout;
      ErrorBlankView errorBlankLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorBlankLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      DWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new MainTabWebPageBinding((FrameLayout) rootView, container, errorBlankLayout,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
