/*
 * Builds one menu row: it inflates MenuItemBinding's layout into itself, then applies the icon,
 * trailing image, title and an optional custom description layout from XML attributes. The public
 * setters change the same parts later through the binding. A missing or zero icon hides the icon
 * view so it takes no space, and the trailing image defaults to the right-arrow drawable.
 */
package com.soldavik.android.main.me.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.ui.binding2.MenuItemBinding
import com.soldavik.android.R

/**
 * 我的页面的menu Item控件
 */
class MeMenuItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in init and never cleared here; every access still goes through ?. because the type
     * is nullable.
     */
    var binding: MenuItemBinding?

    init {
        binding = MenuItemBinding.inflate(LayoutInflater.from(context), this)
        // With no attributes at all, the run branch below applies the same defaults as an empty
        // attribute set: no icon and the arrow.
        attrs?.let {
            val a = getContext().obtainStyledAttributes(attrs, R.styleable.MeMenuItem)
            if (a.hasValue(R.styleable.MeMenuItem_meMenuIcon)) {
                val resourceId = a.getResourceId(R.styleable.MeMenuItem_meMenuIcon, 0)
                setIcon(resourceId)
            } else {
                setIcon(null)
            }
            if (a.hasValue(R.styleable.MeMenuItem_meMenuRightImage)) {
                val resourceId = a.getResourceId(R.styleable.MeMenuItem_meMenuRightImage, 0)
                setRightImageResource(resourceId)
            } else {
                setRightImageResource(R.drawable.lago_me_menu_arrow_right)
            }
            //标题可支持单独设置
            if (a.hasValue(R.styleable.MeMenuItem_meMenuTitle)) {
                // getResourceId returns the default 0 when the attribute holds a literal string
                // rather than a string resource, so such a title is skipped here and can only be
                // set through setTitle.
                val resourceId = a.getResourceId(R.styleable.MeMenuItem_meMenuTitle, 0)
                if (resourceId > 0) {
                    setTitle(resourceId)
                }
            }
            //desc支持两种方式1.自定义配置 2.设置view
            //自定义布局
            if (a.hasValue(R.styleable.MeMenuItem_meMenuDescLayout)) {
                val resourceId = a.getResourceId(R.styleable.MeMenuItem_meMenuDescLayout, 0)
                // The chosen layout is inflated straight into the custom description container and
                // attached to it.
                if (resourceId != 0) {
                    View.inflate(context, resourceId, findViewById<FrameLayout>(R.id.menu_custom_desc_container))
                }
            }
            a.recycle()
        } ?: run {
            setIcon(null)
            setRightImageResource(R.drawable.lago_me_menu_arrow_right)
        }
    }

    fun getMenuCustomDescContainer() : View? {
        return binding?.menuCustomDescContainer
    }

    fun setDesc(desc: String?) {
        binding?.tvMenuDesc?.let {
            it.text = desc
        }
    }

    fun setDescIcon(res: Int) {
        // The drawable goes in the left slot at its intrinsic size, and the other three slots are
        // cleared to null.
        val descDrawable = ResourcesCompat.getDrawable(resources, res, null)
        binding?.tvMenuDesc?.setCompoundDrawablesWithIntrinsicBounds(descDrawable, null, null, null)
    }

    //无图标就不显示图标占位
    fun setIcon(@DrawableRes iconRes: Int?) {
        // null and 0 both hide the icon with GONE; any other id shows the icon and sets its image.
        iconRes?.also {
            if (iconRes == 0) {
                binding?.menuIcon?.let {
                    it.visibility = View.GONE
                }
            } else {
                binding?.menuIcon?.let {
                    it.visibility = View.VISIBLE
                }
                binding?.menuIcon?.setImageResource(iconRes)
            }
        } ?: kotlin.run {
            binding?.menuIcon?.let {
                it.visibility = View.GONE
            }
        }
    }

    fun setRightImageResource(res: Int) {
        binding?.menuArrow?.setImageResource(res)
    }

    fun setTitle(@StringRes titleRes: Int) {
        binding?.menuTitle?.setText(titleRes)
    }

    fun setTitle(title: CharSequence?) {
        binding?.menuTitle?.text = title
    }

}
