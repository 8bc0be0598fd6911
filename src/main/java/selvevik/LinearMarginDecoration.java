/*
 * Gives every item of a RecyclerView the same pixel margins on all four sides. The trailing margin
 * of the last item can optionally be dropped: the bottom margin in a vertical list, the right
 * margin in a horizontal one. Orientation is read from the list's LinearLayoutManager, and any
 * other layout manager causes an exception.
 */
package selvevik;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearMarginDecoration extends RecyclerView.ItemDecoration {

  public int left, right, top, bottom;
  public boolean showBottomDivider;


  public LinearMarginDecoration(@Px int left, @Px int right, @Px int top, @Px int bottom) {
    // By default the last item keeps its trailing margin.
    this(left, right, top, bottom, true);
  }

  public LinearMarginDecoration(@Px int left, @Px int right, @Px int top, @Px int bottom,
                                boolean showBottomDivider) {
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
    this.showBottomDivider = showBottomDivider;
  }

  @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    int orientation = getLinearLayoutManager(parent).getOrientation();
    int count = state.getItemCount();
    int position = parent.getChildAdapterPosition(view);
    if (orientation == RecyclerView.VERTICAL) {
      // Example: with 5 items and showBottomDivider false, positions 0 to 3 get full margins and
      // position 4 gets a bottom margin of 0.
      if (showBottomDivider || position < (count - 1)) {
        outRect.set(left, top, right, bottom);
      } else {
        outRect.set(left, top, right, 0);
      }
    } else {
      if (showBottomDivider || position < (count - 1)) {
        outRect.set(left, top, right, bottom);
      } else {
        // In a horizontal list the trailing edge is the right side, so the right margin is dropped
        // and the bottom margin is kept.
        outRect.set(left, top, 0, bottom);
      }
    }
  }

  /**
   * A null layout manager also fails the instanceof test and throws IllegalStateException.
   */
  @NonNull public final LinearLayoutManager getLinearLayoutManager(@NonNull RecyclerView parent) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (!(layoutManager instanceof LinearLayoutManager)) {
      throw new IllegalStateException("The layoutManager must be LinearLayoutManager");
    }
    return (LinearLayoutManager) layoutManager;
  }

}
