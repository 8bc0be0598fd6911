/*
 * Shows a post's image URLs as a read-only grid of thumbnails, with no add or remove tiles.
 * setImageList removes all children and adds one tile per URL in order. It reuses bindings kept in
 * the old tiles' root tags and inflates new ones only when those run out. Clicks report the tile's
 * position among the children, which matches its index in the URL list.
 */
package com.soldavik.android.main.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.ui.binding2.CommunityMomentImageBinding
import com.soldavik.android.R
import app.hub.ImageUrlHelper
import app.image3.ImageLoader
import app.options.ImageOptions
import app.widget.PictureGridLayout
import kotlin.math.ceil

/**
 * MomentPictureTemplateLayout
 *
 * 说明：
 *
 * 贴子图片多图布局
 */
class MomentPictureTemplateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : PictureGridLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Returns (columns, rows). For example, 2 gives 2x1, 3 gives 3x1, 4 gives 2x2, 5 gives 3
     * columns and ceil(5/3) = 2 rows, and 0 or a negative count keeps the 1x1 default.
     */
    override fun getGridSize(count: Int): Pair<Int, Int> {
        var columns = 1
        var rows = 1
        when (count) {
            1 -> {
                columns = 1
                rows = 1
            }

            2 -> {
                columns = 2
                rows = 1
            }

            else -> if (count >= 3) {
                columns = if (count == 4) {
                    2
                } else {
                    3
                }
                rows = ceil(count.toDouble() / columns).toInt()
            }
        }
        return Pair(columns, rows)
    }


    /**
     * Passes the tile's child index, or -1 if it is not a child, to the listener, if one is set.
     */
    private fun onPictureClicked(view: View) {
        val index = this.children.indexOf(view)
        mOnClickPictureViewListener?.onPictureClick(view, index)
    }

    /**
     * 图片控件数据绑定
     */
    fun bindTemplateItem(binding: CommunityMomentImageBinding, url: String) {
        binding.root.setOnClickListener(this::onPictureClicked)
        // The URL is converted by ImageUrlHelper.toLongSideUrl before loading. The placeholder
        // drawable shows until the image arrives.
        val backgroundModel = ImageUrlHelper.toLongSideUrl(url)
        ImageLoader.loadWithKey(
            imageView = binding.imageView,
            url = backgroundModel,
            requestOptions = ImageOptions().placeholder(R.drawable.lago_album_place_holder)
        )
    }

    fun setImageList(images: List<String>?) {
        val reusable = mutableListOf<CommunityMomentImageBinding>()
        this.children.forEach { child ->
            (child.tag as? CommunityMomentImageBinding)?.let { reusable.add(it) }
        }

        this.removeAllViews()

        // Children were already removed, so a null or empty list leaves the grid empty.
        if (images.isNullOrEmpty()) {
            return
        }

        images.forEach { url ->
            val slot = reusable.removeFirstOrNull()
                ?: CommunityMomentImageBinding.inflate(LayoutInflater.from(context)).also {
                    it.root.tag = it
                }

            this.addView(slot.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            bindTemplateItem(slot, url)
        }
    }
}
