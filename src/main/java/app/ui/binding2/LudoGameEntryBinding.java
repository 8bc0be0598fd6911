/*
 * Holds typed references to the game entry screen's views. These are the 2-player and 4-player
 * options with their checkboxes, arrows and labels, the bet minus and plus buttons with the bet
 * count, the start button and a nested navigation bar binding. Both inflate methods pass the built
 * layout to bind, which finds seventeen children by id in a fixed order. bind wraps the nav bar
 * child in its own binding and throws naming the first id not found. Fields are final and set only
 * by the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.game.ui.widget.OutlineTextButton;
import com.soldavik.android.game.ui.widget.OutlineTextView;

public final class LudoGameEntryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox2p;

  @NonNull
  public final ImageView checkbox2pArrow;

  @NonNull
  public final OutlineTextView checkbox2pText;

  @NonNull
  public final CheckBox checkbox4p;

  @NonNull
  public final ImageView checkbox4pArrow;

  @NonNull
  public final OutlineTextView checkbox4pText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView minusBet;

  /**
   * This field is a nested binding rather than a View, so callers reach the nav bar's own children
   * through it.
   */
  @NonNull
  public final NavBarBinding navBar;

  @NonNull
  public final FrameLayout option2p;

  @NonNull
  public final TextView option4Title;

  @NonNull
  public final FrameLayout option4p;

  @NonNull
  public final LinearLayout optionPlayer;

  @NonNull
  public final ImageView plusBet;

  @NonNull
  public final OutlineTextButton start;

  @NonNull
  public final OutlineTextView tvBetsNum;

  @NonNull
  public final TextView tvMinimum;

  /**
   * The parameter named constraintLayout is stored in contentLayout; bind passes the child with id
   * constraintLayout here.
   */
  public LudoGameEntryBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox2p,
      @NonNull ImageView checkbox2pArrow, @NonNull OutlineTextView checkbox2pText,
      @NonNull CheckBox checkbox4p, @NonNull ImageView checkbox4pArrow,
      @NonNull OutlineTextView checkbox4pText, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView minusBet, @NonNull NavBarBinding navBar, @NonNull FrameLayout option2p,
      @NonNull TextView option4Title, @NonNull FrameLayout option4p,
      @NonNull LinearLayout optionPlayer, @NonNull ImageView plusBet,
      @NonNull OutlineTextButton start, @NonNull OutlineTextView tvBetsNum,
      @NonNull TextView tvMinimum) {
    this.rootView = rootView;
    this.checkbox2p = checkbox2p;
    this.checkbox2pArrow = checkbox2pArrow;
    this.checkbox2pText = checkbox2pText;
    this.checkbox4p = checkbox4p;
    this.checkbox4pArrow = checkbox4pArrow;
    this.checkbox4pText = checkbox4pText;
    this.contentLayout = constraintLayout;
    this.minusBet = minusBet;
    this.navBar = navBar;
    this.option2p = option2p;
    this.option4Title = option4Title;
    this.option4p = option4p;
    this.optionPlayer = optionPlayer;
    this.plusBet = plusBet;
    this.start = start;
    this.tvBetsNum = tvBetsNum;
    this.tvMinimum = tvMinimum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LudoGameEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LudoGameEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The parent only supplies layout params, and
    // the manual addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ludo_game_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LudoGameEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkbox_2p;
      CheckBox checkbox2p = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2p == null) {
        break missingId;
      }

      id = R.id.checkbox_2p_arrow;
      ImageView checkbox2pArrow = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2pArrow == null) {
        break missingId;
      }

      id = R.id.checkbox_2p_text;
      OutlineTextView checkbox2pText = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2pText == null) {
        break missingId;
      }

      id = R.id.checkbox_4p;
      CheckBox checkbox4p = ViewBindings.findChildViewById(rootView, id);
      if (checkbox4p == null) {
        break missingId;
      }

      id = R.id.checkbox_4p_arrow;
      ImageView checkbox4pArrow = ViewBindings.findChildViewById(rootView, id);
      if (checkbox4pArrow == null) {
        break missingId;
      }

      id = R.id.checkbox_4p_text;
      OutlineTextView checkbox4pText = ViewBindings.findChildViewById(rootView, id);
      if (checkbox4pText == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      // contentLayout is a ConstraintLayout child found below the root, separate from the root,
      // which is also a ConstraintLayout.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.minusBet;
      ImageView minusBet = ViewBindings.findChildViewById(rootView, id);
      if (minusBet == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      // Looked up as a plain View because its type is not needed here; it is then wrapped by
      // NavBarBinding.bind.
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // The nav bar binding is built before the remaining lookups. It is therefore created even if
      // a later id such as option_2p turns out to be missing and the method throws.
      NavBarBinding binding_navBar = NavBarBinding.bind(navBar);

      id = R.id.option_2p;
      FrameLayout option2p = ViewBindings.findChildViewById(rootView, id);
      if (option2p == null) {
        break missingId;
      }

      id = R.id.option_4_title;
      TextView option4Title = ViewBindings.findChildViewById(rootView, id);
      if (option4Title == null) {
        break missingId;
      }

      id = R.id.option_4p;
      FrameLayout option4p = ViewBindings.findChildViewById(rootView, id);
      if (option4p == null) {
        break missingId;
      }

      id = R.id.option_player;
      LinearLayout optionPlayer = ViewBindings.findChildViewById(rootView, id);
      if (optionPlayer == null) {
        break missingId;
      }

      id = R.id.plusBet;
      ImageView plusBet = ViewBindings.findChildViewById(rootView, id);
      if (plusBet == null) {
        break missingId;
      }

      // This id comes from a different R class than the other lookups, so the child is matched by
      // that class's value for start.
      id = com.facebook.R.id.start;
      OutlineTextButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.tvBetsNum;
      OutlineTextView tvBetsNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBetsNum == null) {
        break missingId;
      }

      id = R.id.tvMinimum;
      TextView tvMinimum = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimum == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the root must be a ConstraintLayout for
      // this cast.
      return new LudoGameEntryBinding((ConstraintLayout) rootView, checkbox2p, checkbox2pArrow,
          checkbox2pText, checkbox4p, checkbox4pArrow, checkbox4pText, contentLayout, minusBet,
          binding_navBar, option2p, option4Title, option4p, optionPlayer, plusBet, start,
          tvBetsNum, tvMinimum);
    }
    // Example: if every view up to plusBet is present but there is no start child, id holds the
    // start id and the message shows its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
