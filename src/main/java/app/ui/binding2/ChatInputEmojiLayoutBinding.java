/*
 * Gives typed access to the emoji input layout's dim view, sheet container and emoji list, either
 * by inflating the layout or by binding a tree that already exists. bind finds the three children
 * by id in order and builds the binding only when all of them exist. The first missing one ends
 * the search and is named in the thrown exception.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView;

/**
 * A view binding class for the ludo_im_chat_input_layout_emoji XML layout
 */
public final class ChatInputEmojiLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed only as View, so any view class under dim_view is accepted.
   */
  @NonNull
  public final View dimView;

  @NonNull
  public final ConstraintLayout layoutSheetDialog;

  @NonNull
  public final RefreshExRecyclerView recycleViewEmoji;

  public ChatInputEmojiLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View dimView,
      @NonNull ConstraintLayout layoutSheetDialog,
      @NonNull RefreshExRecyclerView recycleViewEmoji) {
    this.root = rootView;
    this.dimView = dimView;
    this.layoutSheetDialog = layoutSheetDialog;
    this.recycleViewEmoji = recycleViewEmoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatInputEmojiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInputEmojiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout attributes here; attaching is left to the flag below.
    View root = inflater.inflate(R.layout.ludo_im_chat_input_layout_emoji, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInputEmojiLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.dim_view;
      View dimView = ViewBindings.findChildViewById(rootView, id);
      if (dimView == null) {
        break missingId;
      }

      id = R.id.layout_sheet_dialog;
      ConstraintLayout layoutSheetDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheetDialog == null) {
        break missingId;
      }

      id = R.id.recycle_view_emoji;
      // The assignment casts the generic result, so a view of another class under
      // recycle_view_emoji throws ClassCastException rather than the missing-view error.
      RefreshExRecyclerView recycleViewEmoji = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewEmoji == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new ChatInputEmojiLayoutBinding((ConstraintLayout) rootView, dimView, layoutSheetDialog,
          recycleViewEmoji);
    }
    // id still holds the lookup that failed, because each id is assigned just before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
