/*
 * Binds one pager page of interests, putting the localized page name in the tab title and its
 * interests in a selectable label container. Clicks are handled by that container, which passes
 * the clicked view to the dialog's listener.
 */
package app.interest

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.InterestPage
import app.ui.binding2.InterestPageItemBinding

/**
 * 兴趣列表项的ViewHolder
 */
class InterestItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val view: View = itemView
    private val binding = InterestPageItemBinding.bind(itemView)

    fun bind2(data: InterestPage) {
        binding.tabName.setText(data.getLocalizedName())
        binding.interestLabel.chooseEnable = true
        // Clearing first stops a reused holder from keeping the previous page's interests.
        binding.interestLabel.removeAllViews()
        binding.interestLabel.addInterests(data.interests)
    }

    fun setOnItemClickListener(listener: (View) -> Unit) {
        binding.interestLabel.setOnInterestItemClickListener(listener)
    }
}
