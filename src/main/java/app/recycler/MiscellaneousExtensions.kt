package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Set-up helpers for the horizontal photo rows. */
object MiscellaneousExtensions {
    /** A horizontal row that does not scroll the sheet around it. */
    @JvmStatic
    fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.isNestedScrollingEnabled = false
    }

    /** Leaves spacePx between neighbouring items (none before the first). */
    @JvmStatic
    fun addSpacing(recyclerView: RecyclerView, spacePx: Int) {
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) > 0) outRect.left = spacePx
            }
        })
    }
}
