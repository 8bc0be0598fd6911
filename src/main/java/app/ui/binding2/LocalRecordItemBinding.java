/*
 * Binds one item of the local game record list to a holder with fourteen typed child views under a
 * ConstraintLayout root: an image, two chess images, four name texts, four RelativeLayout name
 * containers, a selection tick, and mode and time texts. inflate inflates the layout and hands the
 * root to bind, which searches the children in a fixed order and constructs the holder only after
 * all are found. A missing child aborts with an exception naming its id, so a holder never has
 * empty fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class LocalRecordItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView optionChess2;

  @NonNull
  public final ImageView optionChess3;

  @NonNull
  public final TextView optionName1;

  @NonNull
  public final TextView optionName2;

  @NonNull
  public final TextView optionName3;

  @NonNull
  public final TextView optionName4;

  @NonNull
  public final RelativeLayout optionNameP1;

  @NonNull
  public final RelativeLayout optionNameP2;

  @NonNull
  public final RelativeLayout optionNameP3;

  @NonNull
  public final RelativeLayout optionNameP4;

  @NonNull
  public final ImageView selectTick;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvTime;

  /**
   * Apart from the root, the fourteen parameters come in runs of one type, such as four TextViews
   * followed by four RelativeLayouts, so any direct call must keep this order; a swap compiles and
   * binds the wrong view.
   */
  public LocalRecordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView optionChess2,
      @NonNull ImageView optionChess3, @NonNull TextView optionName1, @NonNull TextView optionName2,
      @NonNull TextView optionName3, @NonNull TextView optionName4,
      @NonNull RelativeLayout optionNameP1, @NonNull RelativeLayout optionNameP2,
      @NonNull RelativeLayout optionNameP3, @NonNull RelativeLayout optionNameP4,
      @NonNull ImageView selectTick, @NonNull TextView tvMode, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.optionChess2 = optionChess2;
    this.optionChess3 = optionChess3;
    this.optionName1 = optionName1;
    this.optionName2 = optionName2;
    this.optionName3 = optionName3;
    this.optionName4 = optionName4;
    this.optionNameP1 = optionNameP1;
    this.optionNameP2 = optionNameP2;
    this.optionNameP3 = optionNameP3;
    this.optionNameP4 = optionNameP4;
    this.selectTick = selectTick;
    this.tvMode = tvMode;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters for the root, so
    // the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the root keep layout parameters built for that
    // parent while attachment stays under attachToParent's control; attaching with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.ludo_game_local_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalRecordItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the lookup in progress: if, say, option_name_p3 is missing, the first nine lookups
    // succeed, id ends at R.id.option_name_p3, and the last four children are never searched.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      id = R.id.option_name_1;
      TextView optionName1 = ViewBindings.findChildViewById(rootView, id);
      if (optionName1 == null) {
        break missingId;
      }

      id = R.id.option_name_2;
      TextView optionName2 = ViewBindings.findChildViewById(rootView, id);
      if (optionName2 == null) {
        break missingId;
      }

      id = R.id.option_name_3;
      TextView optionName3 = ViewBindings.findChildViewById(rootView, id);
      if (optionName3 == null) {
        break missingId;
      }

      id = R.id.option_name_4;
      TextView optionName4 = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.option_name_p4;
      RelativeLayout optionNameP4 = ViewBindings.findChildViewById(rootView, id);
      if (optionNameP4 == null) {
        break missingId;
      }

      id = R.id.select_tick;
      ImageView selectTick = ViewBindings.findChildViewById(rootView, id);
      if (selectTick == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast happens last, so a root of the wrong type throws ClassCastException only
      // after all fourteen children have been found.
      return new LocalRecordItemBinding((ConstraintLayout) rootView, imageView, optionChess2,
          optionChess3, optionName1, optionName2, optionName3, optionName4, optionNameP1,
          optionNameP2, optionNameP3, optionNameP4, selectTick, tvMode, tvTime);
    }
    // The message carries the full resource name, including the package, the id type and the entry
    // name, so the failing child can be told apart from same-named ids elsewhere.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
