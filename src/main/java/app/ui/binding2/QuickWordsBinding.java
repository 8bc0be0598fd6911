/*
 * Binds a quick-words panel: a FrameLayout root with two LinearLayout rows and six text views for
 * preset phrases. bind resolves the two rows, then the six texts in numeric order, and throws a
 * NullPointerException with the resource name of the first id not found. Ids are read from two R
 * classes, the imported one and the fully qualified app one. A view is found only when its id in
 * the layout equals the value read. inflate is a thin wrapper that builds the view tree and calls
 * bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.R;

public final class QuickWordsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout firstLine;

  @NonNull
  public final LinearLayout secondLine;

  /**
   * quickWord1 through quickWord6 are filled from text1 through text6 in matching order.
   */
  @NonNull
  public final TextView quickWord1;

  @NonNull
  public final TextView quickWord2;

  @NonNull
  public final TextView quickWord3;

  @NonNull
  public final TextView quickWord4;

  @NonNull
  public final TextView quickWord5;

  @NonNull
  public final TextView quickWord6;

  public QuickWordsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout line1,
      @NonNull LinearLayout line2, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull TextView text6) {
    this.rootView = rootView;
    this.firstLine = line1;
    this.secondLine = line2;
    this.quickWord1 = text1;
    this.quickWord2 = text2;
    this.quickWord3 = text3;
    this.quickWord4 = text4;
    this.quickWord5 = text5;
    this.quickWord6 = text6;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R in this file is the imported class, so the app layout is named through its fully qualified
    // R.
    View root = inflater.inflate(com.soldavik.android.R.layout.lago_chat_earn_quick_words_b,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickWordsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Read from the imported R class, unlike line2 below; text2 is read the same way.
      id = R.id.line1;
      LinearLayout firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.line2;
      LinearLayout secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.text1;
      TextView quickWord1 = ViewBindings.findChildViewById(rootView, id);
      if (quickWord1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView quickWord2 = ViewBindings.findChildViewById(rootView, id);
      if (quickWord2 == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.text3;
      TextView quickWord3 = ViewBindings.findChildViewById(rootView, id);
      if (quickWord3 == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.text4;
      TextView quickWord4 = ViewBindings.findChildViewById(rootView, id);
      if (quickWord4 == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.text5;
      TextView quickWord5 = ViewBindings.findChildViewById(rootView, id);
      if (quickWord5 == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.text6;
      TextView quickWord6 = ViewBindings.findChildViewById(rootView, id);
      if (quickWord6 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. The six texts are passed in lookup
      // order, which matches the constructor's text1 to text6 parameters.
      return new QuickWordsBinding((FrameLayout) rootView, firstLine, secondLine, quickWord1,
          quickWord2, quickWord3, quickWord4, quickWord5, quickWord6);
    }
    // getResourceName turns the int id back into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
