/*
 * Builds a wrapping layout of interest labels, one inflated item per Interest, plus an optional
 * add button. Items added while chooseEnable is true carry their Interest as tag and send clicks
 * through onItemClick, which updates selection state and then passes the clicked view to the
 * listener from setOnInterestItemClickListener. chooseEnable must therefore be set before items
 * are added.
 */
package com.soldavik.android.main.settings.interest

import account.Interest
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.InterestLabelItemBinding
import com.soldavik.android.R
import app.common.localizedName
import dialog.FlowLayout
import app.image3.ImageLoader

class InterestLabelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {
    private var interestClickListener: ((View) -> Unit)? = null

    // When set, a click also toggles off every other selected item
    private var multiSelect: Boolean = true
    /**
     * Read only as each item is added, so changing it later leaves existing items as they were.
     */
    var chooseEnable = false

    private fun onItemClick(v: View) {
        // Example: with A selected and B not, clicking B deselects A and selects B, while clicking
        // A again just deselects A, because each child is toggled at most once even when both
        // conditions hold.
        if (multiSelect) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.isSelected || child == v) {
                    toggleSelected(child)
                }
            }
        } else {
            toggleSelected(v)
        }
        // Runs after the selection change, so v.isSelected already holds the new state.
        dispatchClick(v)
    }

    private fun toggleSelected(v: View) {
        v.isSelected = !v.isSelected
    }

    fun addInterest(interest: Interest) {
        val binding = InterestLabelItemBinding.inflate(LayoutInflater.from(context), null, false)
        // Falls back to the raw name when no localized name exists.
        val text = if (interest.localizedName().isEmpty()) {
            interest.name
        } else {
            interest.localizedName()
        }
        val image = binding.ivIcon
        image.visibility = if (interest.getIconPath().isNullOrEmpty()) GONE else VISIBLE
        binding.interestLabel.text = text
        addView(
            binding.root,
            MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        ImageLoader.loadWithKey(image, interest.getIconPath())
        requestLayout()

        // Items added while choosing is off get no tag and no click handling.
        if (!chooseEnable) return

        binding.root.tag = interest
        binding.root.setOnClickListener { v ->
            this@InterestLabelLayout.onItemClick(v)
        }
    }

    /**
     * Clicks here go straight to clickListener and skip onItemClick, so this item takes no part in
     * selection or the interest listener.
     */
    fun addAddButton(clickListener: OnClickListener) {
        val binding = InterestLabelItemBinding.inflate(LayoutInflater.from(context), null, false)
        binding.root.setOnClickListener(clickListener)
        binding.interestLabel.text = context.getString(R.string.lago_profile_edit_add_interest)
        binding.ivIcon.setImageResource(R.drawable.lago_icon_add_interest)
        addView(
            binding.root,
            MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    fun setOnInterestItemClickListener(listener: (View) -> Unit) {
        interestClickListener = listener
    }

    private fun dispatchClick(v: View) {
        interestClickListener?.invoke(v)
    }

    /**
     * Appends after any existing children, and a null list adds nothing.
     */
    fun addInterests(list: List<Interest>?) {
        if (list != null) {
            for (element in list) {
                addInterest(element)
            }
        }
    }
}
