/*
 * Lays out a user's profile labels in a flow, one inflated chip per NamedIcon, and counts the
 * chips in labelCount. Each chip shows the label name and an icon loaded by key, and the icon view
 * is hidden when the icon key is null or empty. removeAllViews sets labelCount back to 0, so it
 * always matches the chips added since the last clear.
 */
package com.soldavik.android.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.choice.NamedIcon
import app.image3.ImageLoader
import app.ui.binding2.UserProfileLabelItemBinding
import dialog.FlowLayout
import kotlin.jvm.JvmOverloads

class UserProfileLabelLayout @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyle: Int = 0
) : FlowLayout(context, attrs, defStyle) {

    var labelCount = 0

    fun addLabels(interests:List<NamedIcon>?){
        interests?.forEach {
            addLabel(it)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        labelCount = 0
    }

    fun addLabel(label:NamedIcon){
        // The item is inflated without a parent, and WRAP_CONTENT margin params are passed when it
        // is added below.
        val binding = UserProfileLabelItemBinding.inflate(LayoutInflater.from(context), null, false)
        val name = label.name.let {
            if (it.isEmpty()) label.name else it
        }
        // With no icon key the icon view is removed from layout, so only the text takes up space.
        binding.ivIcon.visibility = if(label.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvLabel.text = name
        addView(binding.root,
                ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT))
        ImageLoader.loadWithKey(binding.ivIcon, label.icon)
        this.requestLayout()
        // The count goes up once per call, after the view has been added.
        labelCount += 1
    }

}
