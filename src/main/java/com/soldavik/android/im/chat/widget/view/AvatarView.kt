package com.soldavik.android.im.chat.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import app.ui.binding2.AvatarViewBinding
import com.bumptech.glide.Glide

/**
 * A user's round avatar with an online dot at its lower end corner.
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = AvatarViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val onlineDot = View(context)
    /** The image last asked for: a URL, or null. */
    var avatarUrl: String? = null
        private set

    init {
        val size = (10 * resources.displayMetrics.density).toInt()
        onlineDot.setBackgroundColor(Color.parseColor("#2ECC71"))
        onlineDot.visibility = View.GONE
        addView(onlineDot, LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))
    }

    fun setAvatar(url: String?) {
        avatarUrl = url
        if (url.isNullOrEmpty()) {
            binding.avatarImage.setImageDrawable(null)
        } else {
            Glide.with(this).load(url).into(binding.avatarImage)
        }
    }

    fun setAvatar(@DrawableRes resId: Int) {
        avatarUrl = null
        Glide.with(this).clear(binding.avatarImage)
        binding.avatarImage.setImageResource(resId)
    }

    fun setAvatarUrl(url: String?) = setAvatar(url)

    fun setOnline(online: Boolean) {
        onlineDot.visibility = if (online) View.VISIBLE else View.GONE
    }

    fun isOnline(): Boolean = onlineDot.visibility == View.VISIBLE
}
