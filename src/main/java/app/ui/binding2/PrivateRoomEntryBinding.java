/*
 * Binds the private-room entry layout: an inner ConstraintLayout, a title text and two outlined
 * buttons. inflate builds the tree and passes its root to bind. bind resolves the four children in
 * order and returns a binding only when all four are found, and it requires a ConstraintLayout
 * root.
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

import com.soldavik.android.game.ui.widget.OutlineTextButton;

/**
 * A view binding class for the layout ludo_game_entry_private_room.xml.
 */
public final class PrivateRoomEntryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final OutlineTextButton joinButton;

  @NonNull
  public final TextView option4Title;

  @NonNull
  public final OutlineTextButton start;

  public PrivateRoomEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull OutlineTextButton joinButton,
      @NonNull TextView option4Title, @NonNull OutlineTextButton start) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.joinButton = joinButton;
    this.option4Title = option4Title;
    this.start = start;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateRoomEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateRoomEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the entry's own root comes back for bind; a requested attach is
    // done by hand afterwards.
    View root = inflater.inflate(com.soldavik.android.R.layout.ludo_game_entry_private_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateRoomEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each local is declared inside the block because it is only used on the success path, where
    // the constructor is called.
    missingId: {
      id = com.soldavik.android.R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.constraintLayout);
      if (constraintLayout == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.join_button;
      OutlineTextButton joinButton = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.join_button);
      if (joinButton == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.option_4_title;
      TextView option4Title = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.option_4_title);
      if (option4Title == null) {
        break missingId;
      }

      // The id constant comes from a library R class, not the app's R class used for the other
      // three ids; the view found under it must be an OutlineTextButton.
      id = com.facebook.R.id.start;
      OutlineTextButton start = ViewBindings.findChildViewById(rootView, com.facebook.R.id.start);
      if (start == null) {
        break missingId;
      }

      // Reached only when all four views were found; the unchecked cast needs a ConstraintLayout
      // root.
      return new PrivateRoomEntryBinding((ConstraintLayout) rootView, constraintLayout, joinButton,
          option4Title, start);
    }
    // id still holds the lookup that failed, so the message names that entry.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
