/*
 * A clickable settings row with an optional icon, a title, a description and a right-side image,
 * inflated into this ConstraintLayout. XML attributes set the initial icon, right image and title.
 * If there are no attributes at all, or no right-image attribute, the right image falls back to
 * the arrow drawable. Callers can then change the title, description and images through the public
 * setters. All of these go through the nullable binding and do nothing once it is null.
 */
package com.soldavik.android.main.me.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.soldavik.android.R
import app.ui.binding2.SettingsMenuItemBinding

class SettingsMenuItem @SuppressLint("CustomViewStyleable") @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as the parent attaches the layout's views directly to this row.
     */
    var binding: SettingsMenuItemBinding? = SettingsMenuItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.MeMenuItem)
            // attribute index 1: icon
            if (ta.hasValue(R.styleable.MeMenuItem_meMenuIcon)) {
                setIcon(ta.getResourceId(R.styleable.MeMenuItem_meMenuIcon, 0))
            } else {
                setIcon(null)
            }
            // attribute index 2: right image
            if (ta.hasValue(R.styleable.MeMenuItem_meMenuRightImage)) {
                setRightImageResource(ta.getResourceId(R.styleable.MeMenuItem_meMenuRightImage, 0))
            } else {
                // A missing right-image attribute falls back to the same arrow used when attrs is
                // null.
                setRightImageResource(R.drawable.lago_me_menu_arrow_right)
            }
            // attribute index 3: title
            if (ta.hasValue(R.styleable.MeMenuItem_meMenuTitle)) {
                val title = ta.getResourceId(R.styleable.MeMenuItem_meMenuTitle, 0)
                // A title that is not a resource reference reads as 0 and is skipped, leaving the
                // title untouched.
                if (title > 0) setTitle(title)
            }
            ta.recycle()
        } else {
            // Rows built in code, such as SettingsMenuItem(this) in SettingsActivity, take this
            // branch: they get no icon and the arrow image.
            setIcon(null)
            setRightImageResource(R.drawable.lago_me_menu_arrow_right)
        }
    }

    private fun setIcon(@DrawableRes icon: Int?) {
        // A null or non-positive id hides the icon view instead of loading an image.
        if (icon != null && icon > 0) {
            binding?.menuIcon?.visibility = VISIBLE
            binding?.menuIcon?.setImageResource(icon)
        } else {
            binding?.menuIcon?.visibility = GONE
        }
    }

    fun setDesc(desc: String?) {
        binding?.tvMenuDesc?.text = desc
    }

    fun setDescIcon(@DrawableRes res: Int) {
        val drawableIcon = ResourcesCompat.getDrawable(resources, res, null)
        binding?.tvMenuDesc?.setCompoundDrawablesWithIntrinsicBounds(drawableIcon, null, null, null)
    }

    fun setRightImageResource(@DrawableRes resId: Int) {
        binding?.menuArrow?.setImageResource(resId)
    }

    fun setTitle(@StringRes title: Int) {
        binding?.menuTitle?.setText(title)
    }

    /**
     * Takes literal text for titles that are not string resources; null is passed straight to the
     * TextView.
     */
    fun setTitle(title: CharSequence?) {
        binding?.menuTitle?.text = title
    }
}
