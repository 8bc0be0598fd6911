/*
 * Binds a FrameLayout-rooted layout that includes three guide sub-layouts and exposes each as its
 * own binding instead of as a raw view. bind finds each include by ID and passes it to the
 * matching binding's bind, so the nested bindings resolve their own children. Lookups stop at the
 * first missing include with a NullPointerException naming its ID.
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

public final class ChatToEarnGuideDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ChatToEarnGuideBinding guide1;

  @NonNull
  public final ApproachChatToEarnGuideBinding guide2;

  @NonNull
  public final CalvoVanGuideBinding guide3;

  public ChatToEarnGuideDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ChatToEarnGuideBinding guide1, @NonNull ApproachChatToEarnGuideBinding guide2,
      @NonNull CalvoVanGuideBinding guide3) {
    this.rootView = rootView;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.guide3 = guide3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatToEarnGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatToEarnGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes layout params; addView below does the
    // attaching when requested.
    View root = inflater.inflate(R.layout.lago_approach_chat_to_earn_guide_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatToEarnGuideDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guide1;
      View guide1 = ViewBindings.findChildViewById(rootView, id);
      if (guide1 == null) {
        break missingId;
      }
      // The nested bind runs before guide2 is looked up; ChatToEarnGuideBinding.bind throws on its
      // own missing children and casts this view to ConstraintLayout, so a faulty first guide
      // fails here and the later includes are never checked.
      ChatToEarnGuideBinding binding_guide1 = ChatToEarnGuideBinding.bind(guide1);

      id = R.id.guide2;
      View guide2 = ViewBindings.findChildViewById(rootView, id);
      if (guide2 == null) {
        break missingId;
      }
      ApproachChatToEarnGuideBinding binding_guide2 = ApproachChatToEarnGuideBinding.bind(guide2);

      id = R.id.guide3;
      View guide3 = ViewBindings.findChildViewById(rootView, id);
      if (guide3 == null) {
        break missingId;
      }
      CalvoVanGuideBinding binding_guide3 = CalvoVanGuideBinding.bind(guide3);

      return new ChatToEarnGuideDialogBinding((FrameLayout) rootView, binding_guide1, binding_guide2,
          binding_guide3);
    }
    // id holds the last include tried, e.g. guide3 when guide1 and guide2 were found, so the
    // message names that include's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
