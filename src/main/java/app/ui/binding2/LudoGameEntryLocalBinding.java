/*
 * Binds the ludo_game_entry_local layout, a ConstraintLayout screen with load and start
 * OutlineTextButtons, four name EditTexts, their row containers and masks, and further option
 * views. Both inflate overloads create the tree and delegate to bind, which resolves 23 children
 * by id in declaration order and passes them with the root to the constructor. The holder is
 * immutable: every field is final and set once. If any child is missing, no holder exists and bind
 * throws with the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.game.ui.widget.OutlineTextButton;

public final class LudoGameEntryLocalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnLoadLayout;

  @NonNull
  public final FrameLayout btnStartLayout;

  /**
   * A ConstraintLayout found by id below the root, so it is a different view from rootView even
   * though both share a type.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final OutlineTextButton load;

  /**
   * Two ImageViews are bound, from option_chess_2 and option_chess_3; no other chess ids are
   * looked up.
   */
  @NonNull
  public final ImageView optionChess2;

  @NonNull
  public final ImageView optionChess3;

  @NonNull
  public final ConstraintLayout optionChooseName;

  @NonNull
  public final TextView optionChooseNameTitle;

  /**
   * The four EditTexts are bound one per id, option_name_1 to option_name_4, alongside
   * RelativeLayout rows option_name_p1 to option_name_p4.
   */
  @NonNull
  public final EditText optionName1;

  @NonNull
  public final EditText optionName2;

  @NonNull
  public final EditText optionName3;

  @NonNull
  public final EditText optionName4;

  @NonNull
  public final RelativeLayout optionNameP1;

  @NonNull
  public final RelativeLayout optionNameP2;

  @NonNull
  public final RelativeLayout optionNameP3;

  /**
   * Typed as plain View, so only base View calls are available without a cast; the same holds for
   * optionNameP4Mask and splitLine.
   */
  @NonNull
  public final View optionNameP3Mask;

  @NonNull
  public final RelativeLayout optionNameP4;

  @NonNull
  public final View optionNameP4Mask;

  @NonNull
  public final RelativeLayout optionP2;

  @NonNull
  public final RelativeLayout optionP3;

  @NonNull
  public final RelativeLayout optionP4;

  @NonNull
  public final View splitLine;

  @NonNull
  public final OutlineTextButton start;

  /**
   * Takes the root plus all 23 children in the same order bind finds them; it stores the
   * references without checks, so direct callers are responsible for passing non-null arguments.
   */
  public LudoGameEntryLocalBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnLoadLayout, @NonNull FrameLayout btnStartLayout,
      @NonNull ConstraintLayout constraintLayout, @NonNull OutlineTextButton load,
      @NonNull ImageView optionChess2, @NonNull ImageView optionChess3,
      @NonNull ConstraintLayout optionChooseName, @NonNull TextView optionChooseNameTitle,
      @NonNull EditText optionName1, @NonNull EditText optionName2, @NonNull EditText optionName3,
      @NonNull EditText optionName4, @NonNull RelativeLayout optionNameP1,
      @NonNull RelativeLayout optionNameP2, @NonNull RelativeLayout optionNameP3,
      @NonNull View optionNameP3Mask, @NonNull RelativeLayout optionNameP4,
      @NonNull View optionNameP4Mask, @NonNull RelativeLayout optionP2,
      @NonNull RelativeLayout optionP3, @NonNull RelativeLayout optionP4, @NonNull View splitLine,
      @NonNull OutlineTextButton start) {
    this.rootView = rootView;
    this.btnLoadLayout = btnLoadLayout;
    this.btnStartLayout = btnStartLayout;
    this.constraintLayout = constraintLayout;
    this.load = load;
    this.optionChess2 = optionChess2;
    this.optionChess3 = optionChess3;
    this.optionChooseName = optionChooseName;
    this.optionChooseNameTitle = optionChooseNameTitle;
    this.optionName1 = optionName1;
    this.optionName2 = optionName2;
    this.optionName3 = optionName3;
    this.optionName4 = optionName4;
    this.optionNameP1 = optionNameP1;
    this.optionNameP2 = optionNameP2;
    this.optionNameP3 = optionNameP3;
    this.optionNameP3Mask = optionNameP3Mask;
    this.optionNameP4 = optionNameP4;
    this.optionNameP4Mask = optionNameP4Mask;
    this.optionP2 = optionP2;
    this.optionP3 = optionP3;
    this.optionP4 = optionP4;
    this.splitLine = splitLine;
    this.start = start;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LudoGameEntryLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no parent-derived layout
    // params and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LudoGameEntryLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but never attached by the inflater, so bind gets the layout's own
    // root; attaching happens next only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.ludo_game_entry_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LudoGameEntryLocalBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before searching; a null result breaks out of this block, skipping the
    // constructor call, with id naming the view that failed.
    missingId: {
      id = R.id.btn_load_layout;
      FrameLayout btnLoadLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadLayout == null) {
        break missingId;
      }
      id = R.id.btn_start_layout;
      FrameLayout btnStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnStartLayout == null) {
        break missingId;
      }
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }
      id = R.id.load;
      // findChildViewById returns a generic type that is cast to OutlineTextButton here, so a view
      // of another class under load throws ClassCastException rather than taking the break.
      OutlineTextButton load = ViewBindings.findChildViewById(rootView, id);
      if (load == null) {
        break missingId;
      }
      id = R.id.option_chess_2;
      ImageView optionChess2 = ViewBindings.findChildViewById(rootView, id);
      if (optionChess2 == null) {
        break missingId;
      }
      id = R.id.option_chess_3;
      ImageView optionChess3 = ViewBindings.findChildViewById(rootView, id);
      if (optionChess3 == null) {
        break missingId;
      }
      id = R.id.option_choose_name;
      ConstraintLayout optionChooseName = ViewBindings.findChildViewById(rootView, id);
      if (optionChooseName == null) {
        break missingId;
      }
      // optionChooseName and its title are bound separately; the title TextView is found from the
      // root like every other child, not searched inside optionChooseName.
      id = R.id.option_choose_name_title;
      TextView optionChooseNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionChooseNameTitle == null) {
        break missingId;
      }
      // Example: if option_name_3 is absent, the ten lookups before it succeed, id is left at
      // option_name_3 and the exception names that resource.
      id = R.id.option_name_1;
      EditText optionName1 = ViewBindings.findChildViewById(rootView, id);
      if (optionName1 == null) {
        break missingId;
      }
      id = R.id.option_name_2;
      EditText optionName2 = ViewBindings.findChildViewById(rootView, id);
      if (optionName2 == null) {
        break missingId;
      }
      id = R.id.option_name_3;
      EditText optionName3 = ViewBindings.findChildViewById(rootView, id);
      if (optionName3 == null) {
        break missingId;
      }
      id = R.id.option_name_4;
      EditText optionName4 = ViewBindings.findChildViewById(rootView, id);
      if (optionName4 == null) {
        break missingId;
      }
      id = R.id.option_name_p1;
      RelativeLayout optionNameP1 = ViewBindings.findChildViewById(rootView, id);
      if (optionNameP1 == null) {
        break missingId;
      }
      id = R.id.option_name_p2;
      RelativeLayout optionNameP2 = ViewBindings.findChildViewById(rootView, id);
      if (optionNameP2 == null) {
        break missingId;
      }
      id = R.id.option_name_p3;
      RelativeLayout optionNameP3 = ViewBindings.findChildViewById(rootView, id);
      if (optionNameP3 == null) {
        break missingId;
      }
      id = R.id.option_name_p3_mask;
      // A mask only needs to exist, not to be of any particular subclass, since any View satisfies
      // the declared type.
      View optionNameP3Mask = ViewBindings.findChildViewById(rootView, id);
      if (optionNameP3Mask == null) {
        break missingId;
      }
      id = R.id.option_name_p4;
      RelativeLayout optionNameP4 = ViewBindings.findChildViewById(rootView, id);
      if (optionNameP4 == null) {
        break missingId;
      }
      id = R.id.option_name_p4_mask;
      View optionNameP4Mask = ViewBindings.findChildViewById(rootView, id);
      if (optionNameP4Mask == null) {
        break missingId;
      }
      id = R.id.option_p2;
      RelativeLayout optionP2 = ViewBindings.findChildViewById(rootView, id);
      if (optionP2 == null) {
        break missingId;
      }
      id = R.id.option_p3;
      RelativeLayout optionP3 = ViewBindings.findChildViewById(rootView, id);
      if (optionP3 == null) {
        break missingId;
      }
      id = R.id.option_p4;
      RelativeLayout optionP4 = ViewBindings.findChildViewById(rootView, id);
      if (optionP4 == null) {
        break missingId;
      }
      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }
      // Unlike every other id in this method, start is taken from com.facebook.R rather than the
      // imported com.soldavik.android.R.
      id = com.facebook.R.id.start;
      OutlineTextButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new LudoGameEntryLocalBinding((ConstraintLayout) rootView, btnLoadLayout, btnStartLayout,
          constraintLayout, load, optionChess2, optionChess3, optionChooseName,
          optionChooseNameTitle, optionName1, optionName2, optionName3, optionName4, optionNameP1,
          optionNameP2, optionNameP3, optionNameP3Mask, optionNameP4, optionNameP4Mask, optionP2,
          optionP3, optionP4, splitLine, start);
    }
    // getResourceName maps the numeric id to its package:type/entry form so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
