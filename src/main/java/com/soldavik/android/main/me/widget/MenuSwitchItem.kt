/*
 * A settings row with an optional icon, a title, a description and a switch, inflated into this
 * ConstraintLayout. The constructor reads the icon and title from XML attributes once, and callers
 * then drive the row through the public setters and the switch listener. All access goes through
 * the nullable binding, so once it is null the setters do nothing and isSwitchChecked reads false.
 */
package com.soldavik.android.main.me.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.soldavik.android.R
import app.ui.binding2.SwitchMenuItemBinding

class MenuSwitchItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as the parent attaches the layout's views directly to this row.
     */
    var binding: SwitchMenuItemBinding? = SwitchMenuItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.MenuSwitchItem)
            // attribute index 0: icon
            if (ta.hasValue(0)) {
                setIcon(ta.getResourceId(0, 0))
            } else {
                // With no icon attribute the icon view is set to GONE, so it takes no space.
                setIcon(null)
            }
            // attribute index 1: title
            if (ta.hasValue(1)) {
                val title = ta.getResourceId(1, 0)
                // getResourceId returns the 0 default when the value is not a resource reference,
                // so a literal title string leaves the title unset.
                if (title > 0) setTitle(title)
            }
            ta.recycle()
        }
    }

    private fun setIcon(@DrawableRes icon: Int?) {
        // A null id, or one that is not positive such as the 0 default from getResourceId, hides
        // the icon instead of loading an image.
        if (icon != null && icon > 0) {
            binding?.menuIcon?.visibility = VISIBLE
            binding?.menuIcon?.setImageResource(icon)
        } else {
            binding?.menuIcon?.visibility = GONE
        }
    }

    private fun setTitle(@StringRes text: Int) {
        binding?.menuTitle?.setText(text)
    }

    val isSwitchChecked: Boolean
        get() = binding?.menuSwitch?.isChecked ?: false

    fun setDesc(desc: String) {
        binding?.tvMenuDesc?.text = desc
    }

    fun setDescIcon(@DrawableRes res: Int) {
        val drawableIcon = ResourcesCompat.getDrawable(resources, res, null)
        binding?.tvMenuDesc?.setCompoundDrawablesWithIntrinsicBounds(drawableIcon, null, null, null)
    }

    fun setOnCheckedChangeListener(block: CompoundButton.OnCheckedChangeListener) {
        binding?.menuSwitch?.setOnCheckedChangeListener(block)
    }

    fun setSwitchChecked(checked: Boolean) {
        binding?.menuSwitch?.isChecked = checked
    }

}
