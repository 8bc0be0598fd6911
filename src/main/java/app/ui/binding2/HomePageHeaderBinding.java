/*
 * Holds typed references into a home page header layout: a banner frame, two ConstraintLayout
 * entry buttons, a status bar spacer and a title frame, all under a ConstraintLayout root. The
 * inflate overloads create the tree and pass it to bind. bind resolves five ids in field order and
 * builds the object only when every one is found. Otherwise it throws with the resource name of
 * the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.xl.basic.xlui.widget.StatusBarHeightSpacing;

public final class HomePageHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ConstraintLayout entryButtonPlayers;

  @NonNull
  public final ConstraintLayout entryButtonQuick;

  /**
   * Spacer view typed from an xlui widget class; this binding only holds the reference and sets
   * nothing on it.
   */
  @NonNull
  public final StatusBarHeightSpacing statusBarHeightSpacing;

  @NonNull
  public final FrameLayout titleGame;

  public HomePageHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull ConstraintLayout entryButtonPlayers,
      @NonNull ConstraintLayout entryButtonQuick,
      @NonNull StatusBarHeightSpacing statusBarHeightSpacing, @NonNull FrameLayout titleGame) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.entryButtonPlayers = entryButtonPlayers;
    this.entryButtonQuick = entryButtonQuick;
    this.statusBarHeightSpacing = statusBarHeightSpacing;
    this.titleGame = titleGame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even with a parent. Attaching happens below only when
    // attachToParent is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.lago_home_page_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching. So if entry_button_quick is absent, the block is
    // left with id still set to it, and the message names entry_button_quick rather than an
    // earlier id.
    missingId: {
      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.entry_button_players;
      ConstraintLayout entryButtonPlayers = ViewBindings.findChildViewById(rootView, id);
      if (entryButtonPlayers == null) {
        break missingId;
      }

      id = R.id.entry_button_quick;
      ConstraintLayout entryButtonQuick = ViewBindings.findChildViewById(rootView, id);
      if (entryButtonQuick == null) {
        break missingId;
      }

      id = R.id.status_bar_height_spacing;
      StatusBarHeightSpacing statusBarHeightSpacing = ViewBindings.findChildViewById(rootView, id);
      if (statusBarHeightSpacing == null) {
        break missingId;
      }

      id = R.id.title_game;
      FrameLayout titleGame = ViewBindings.findChildViewById(rootView, id);
      if (titleGame == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type,
      // and this happens only after all five child checks have passed.
      return new HomePageHeaderBinding((ConstraintLayout) rootView, bannerContainer,
          entryButtonPlayers, entryButtonQuick, statusBarHeightSpacing, titleGame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
