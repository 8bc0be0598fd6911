/*
 * Binds the web view layout: its root FrameLayout, a custom web view and an error view, each found
 * by ID. inflate creates the layout and hands it to bind. bind throws when either child is absent,
 * naming the missing resource.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xl.basic.web.webview.core.WebViewEx;
import com.xl.basic.xlui.widget.ErrorBlankView;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebViewEx webView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ErrorBlankView errorView;

  public WebViewBinding(@NonNull FrameLayout rootView, @NonNull WebViewEx webView,
      @NonNull FrameLayout container, @NonNull ErrorBlankView errorView) {
    this.rootView = rootView;
    this.webView = webView;
    this.container = container;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can generate fitting layout params. Attaching is
    // done below, and a null parent with attachToParent true fails there with a
    // NullPointerException.
    View root = inflater.inflate(res.R.layout.layout_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // On a break, id keeps the ID that failed, and the message below turns it into a resource
    // name.
    missingId: {
      id = res.R.id.web_view;
      WebViewEx webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // container is the root itself, not a child, so rootView and container refer to the same
      // view. The cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = res.R.id.error_view;
      ErrorBlankView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      return new WebViewBinding((FrameLayout) rootView, webView, container, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
