/*
 * Lays out interest labels in a flow, one inflated chip per NamedIcon. Each chip gets a background
 * from colors, picked in turn by colorIndex. The icon is hidden when the icon key is null or
 * empty, and the image is loaded by key. removeAllViews sets colorIndex back to 0, so a new set of
 * labels starts again at the first background.
 */
package com.soldavik.android.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.choice.NamedIcon
import app.image3.ImageLoader
import app.ui.binding2.UserLabelItemBinding
import com.soldavik.android.R
import dialog.FlowLayout
import kotlin.jvm.JvmOverloads

class UserLabelLayout @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyle: Int = 0
) : FlowLayout(context, attrs, defStyle) {

    /**
     * Counts the labels added since the last removeAllViews and picks the next background.
     */
    var colorIndex = 0
    /**
     * All three entries are the same drawable, so every chip currently gets the same background.
     */
    val colors = listOf(R.drawable.lago_interest_item_bg, R.drawable.lago_interest_item_bg,  R.drawable.lago_interest_item_bg)

    fun addLabels(interests:List<NamedIcon>?){
        interests?.forEach {
            addLabel(it)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        colorIndex = 0
    }

    fun addLabel(label:NamedIcon){
        // The item is inflated without a parent, and its layout params are passed to addView
        // instead.
        val binding = UserLabelItemBinding.inflate(LayoutInflater.from(context), null, false)
        val name = label.name.let {
            if (it.isEmpty()) label.name else it
        }
        // The index wraps around the list, e.g. the fifth label has colorIndex 4, and 4 % 3 = 1
        // gives the second entry.
        binding.clParent.setBackgroundResource(colors[colorIndex % colors.size])
        binding.ivIcon.visibility = if(label.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvLabel.text = name
        // Each chip is sized to its own content, both wide and high.
        addView(binding.root,
                ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT))
        ImageLoader.loadWithKey(binding.ivIcon, label.icon)
        this.requestLayout()
        // The index goes up only after the chip is added, so the next label takes the next
        // background.
        colorIndex += 1
    }

}
