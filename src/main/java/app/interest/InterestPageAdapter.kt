/*
 * Inflates the interest item layout for each row and passes each InterestPage to the
 * InterestItemViewHolder's bind2. An optional click listener, set through setItemListener, is
 * attached to each holder when it is bound.
 */
package app.interest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.InterestPage
import com.soldavik.android.R
import adapter.BaseAdapter

class InterestPageAdapter: BaseAdapter<InterestPage, InterestItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): InterestItemViewHolder {
        val inflater = LayoutInflater.from(parent?.getContext())
        val itemView: View =
            inflater.inflate(R.layout.lago_interest_page_item_layout, parent, false)
        return InterestItemViewHolder(itemView)
    }

    private var itemListener: ((View) -> Unit)? = null

    override fun onBindViewHolder(holder: InterestItemViewHolder?, data: InterestPage, position: Int, size: Int) {
        // A listener set later reaches only holders bound after that call.
        itemListener?.let { listener ->
            holder?.setOnItemClickListener(listener)
        }
        holder?.bind2(data)
    }

    fun setItemListener(listener: ((View) -> Unit)) {
        itemListener = listener
    }
}
