package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder 工厂
 * 1. 若没有适合的 ViewType 时使用
 * 2. 非必须(Nullable)
 */

interface ViewHolderFactory<VH : RecyclerView.ViewHolder> {

    /**
     * Returning null lets the adapter fall back to an empty placeholder holder.
     */
    fun createViewHolder(parent: ViewGroup, viewType: Int): VH?
}
