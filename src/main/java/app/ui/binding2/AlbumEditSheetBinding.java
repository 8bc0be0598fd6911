package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class AlbumEditSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dimView;

  @NonNull
  public final LinearLayoutCompat layoutSheetDialog;

  @NonNull
  public final ConstraintLayout sheetRoot;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView userEditAlbum;

  @NonNull
  public final TextView userEditCancel;

  public AlbumEditSheetBinding(@NonNull ConstraintLayout rootView, @NonNull View dimView,
      @NonNull LinearLayoutCompat layoutSheetDialog, @NonNull ConstraintLayout sheetRoot,
      @NonNull TextView tvDelete, @NonNull TextView userEditAlbum,
      @NonNull TextView userEditCancel) {
    this.rootView = rootView;
    this.dimView = dimView;
    this.layoutSheetDialog = layoutSheetDialog;
    this.sheetRoot = sheetRoot;
    this.tvDelete = tvDelete;
    this.userEditAlbum = userEditAlbum;
    this.userEditCancel = userEditCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumEditSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumEditSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_album_edit_operation_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumEditSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.dim_view;
      View dimView = ViewBindings.findChildViewById(rootView, id);
      if (dimView == null) {
        break missingId;
      }

      id = R.id.layout_sheet_dialog;
      LinearLayoutCompat layoutSheetDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheetDialog == null) {
        break missingId;
      }

      ConstraintLayout sheetRoot = (ConstraintLayout) rootView;

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.user_edit_album;
      TextView userEditAlbum = ViewBindings.findChildViewById(rootView, id);
      if (userEditAlbum == null) {
        break missingId;
      }

      id = R.id.user_edit_cancel;
      TextView userEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (userEditCancel == null) {
        break missingId;
      }

      return new AlbumEditSheetBinding((ConstraintLayout) rootView, dimView, layoutSheetDialog,
          sheetRoot, tvDelete, userEditAlbum, userEditCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
