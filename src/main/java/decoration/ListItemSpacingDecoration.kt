package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a vertical list: edgePadding on both sides of each row, itemSpacing between rows,
 * and extraSpacing below the last row (room for what floats over the list's end).
 */
class ListItemSpacingDecoration(
    val edgePadding: Int = 0,
    val itemSpacing: Int = 0,
    val extraSpacing: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = edgePadding
        outRect.right = edgePadding
        outRect.top = if (position > 0) itemSpacing else 0
        outRect.bottom = if (position == last) extraSpacing else 0
    }
}
