/*
 * Shows the Uris picked for a new post as a grid of removable thumbnails plus one trailing add
 * tile, and publishes the current list through images. selectedImages is the working list:
 * setImageList, appendImages and removeImageAt each change it, then call rebuildChildren to redraw
 * the children, then post a copy to images. Each image tile's binding sits in its root's tag, so
 * rebuildChildren can reuse it and onDeleteClicked can find the tile's position. Because the add
 * tile always comes last, a child's index matches its Uri's index in selectedImages.
 */
package com.soldavik.android.main.community.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.lifecycle.MutableLiveData
import app.ui.binding2.LagoCommunityMomentImageAddBinding
import com.soldavik.android.R
import app.hub.ImageUrlHelper
import app.image3.ImageLoader
import app.options.ImageOptions
import app.widget.PictureGridLayout
import kotlin.math.ceil

/**
 * MomentPictureAddLayout
 *
 * 说明：
 *
 * 贴子发布图片多图布局（在PictureGridLayout基础上添加了图片）
 */
class MomentPictureAddLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : PictureGridLayout(context, attrs, defStyleAttr, defStyleRes) {

    //选择图片数据集合
    private val selectedImages: MutableList<Uri> = ArrayList()

    //图片列表变化监听
    val images = MutableLiveData<List<Uri>>(emptyList())

    // 最大图片数量。<=0 表示不限制
    private var maxCount: Int = -1

    //添加图片占位视图
    private var addPlaceholderView: View? = null

    //图片选择点击监听
    private var addClickListener: OnClickListener? = null

    /**
     * Reads the last value delivered to images, not selectedImages. Since the list is sent with
     * postValue, this count can lag behind a change until the main thread delivers it.
     */
    val imageCount: Int
        get() = images.value?.size ?: 0

    fun getMaxCount(): Int = maxCount

    /**
     * Only stored here. It changes nothing on screen until the next rebuildChildren decides
     * whether to show the add tile.
     */
    fun setMaxCount(count: Int) {
        maxCount = count
    }

    fun setOnClickAddListener(listener: OnClickListener?) {
        addClickListener = listener
    }

    /**
     * Returns (columns, rows). For example, 3 gives 2 columns and ceil(1.5) = 2 rows, 5 gives 2
     * columns and 3 rows, 4 gives 3 columns and 2 rows, and 0 gives 3 columns and 0 rows.
     */
    override fun getGridSize(count: Int): Pair<Int, Int> {
        //默认三列
        var columns = 3
        var rows: Int
        when (count) {
            2, 3 -> {
                columns = 2
                rows = ceil(count.toDouble() / columns).toInt()
            }

            5 -> {
                columns = 2
                rows = ceil(count.toDouble() / columns).toInt()
            }

            else -> {
                rows = ceil(count.toDouble() / columns).toInt()
            }
        }
        return Pair(columns, rows)
    }


    private fun onAddClicked(view: View) {
        addClickListener?.onClick(view)
    }

    /**
     * The index is the tile's position among the children. It matches selectedImages because image
     * tiles are added in list order ahead of the add tile.
     */
    private fun onPictureClicked(view: View) {
        val index = this.children.indexOf(view)
        mOnClickPictureViewListener?.onPictureClick(view, index)
    }

    private fun onDeleteClicked(view: View) {
        // The remove button's tag holds its tile's binding, set in rebuildChildren. A view without
        // that tag is ignored.
        val binding = view.tag as? LagoCommunityMomentImageAddBinding ?: return
        val index = this.children.indexOf(binding.root)
        removeImageAt(index)
    }

    /**
     * 图片控件数据绑定
     */
    fun bindAddItem(binding: LagoCommunityMomentImageAddBinding, url: String) {
        binding.root.setOnClickListener(this::onPictureClicked)
        val backgroundModel = ImageUrlHelper.toLongSideUrl(url)
        ImageLoader.loadWithKey(
            imageView = binding.image,
            url = backgroundModel,
            requestOptions = ImageOptions().placeholder(R.drawable.lago_album_place_holder)
        )
    }

    /**
     * An out-of-range index does nothing. This includes -1 from indexOf when the view is no longer
     * a child.
     */
    fun removeImageAt(index: Int) {
        if (index < 0 || index >= selectedImages.size) return
        selectedImages.removeAt(index)
        rebuildChildren(selectedImages)
        images.postValue(selectedImages.toList())
    }


    private fun rebuildChildren(images: List<Uri>) {
        // Only roots tagged with a binding are collected. The add tile's root never gets a tag, so
        // it is not reused as an image tile.
        val reusable = mutableListOf<LagoCommunityMomentImageAddBinding>()
        this.children.forEach { child ->
            (child.tag as? LagoCommunityMomentImageAddBinding)?.let { reusable.add(it) }
        }

        this.removeAllViews()

        if (images.isEmpty()) {
            addPlaceholder()
            return
        }

        // Reused bindings are taken in order and new ones are inflated only when the pool runs
        // out. The visibility and listener setup below runs on both, so every tile is a plain
        // image tile.
        images.forEach { uri ->
            val slot = reusable.removeFirstOrNull()
                ?: LagoCommunityMomentImageAddBinding.inflate(LayoutInflater.from(context)).also {
                    it.root.tag = it
                }

            slot.addButton.visibility = View.GONE
            slot.removeButton.visibility = View.VISIBLE
            slot.image.visibility = View.VISIBLE
            slot.removeButton.tag = slot
            slot.removeButton.setOnClickListener(this::onDeleteClicked)
            this.addView(slot.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            bindAddItem(slot, uri.toString())
        }

        // The add tile is shown while there is room. For example, with maxCount 9, 8 images show
        // the tile and 9 do not; a maxCount of 0 or less always shows it.
        if (maxCount <= 0 || images.size < maxCount) {
            addPlaceholder()
        }
    }

    private fun addPlaceholder() {
        // The cached add tile was detached by removeAllViews, so it can be added again. Its click
        // listener was already set when it was created.
        if (addPlaceholderView != null) {
            this.addView(
                addPlaceholderView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            val binding = LagoCommunityMomentImageAddBinding.inflate(LayoutInflater.from(context))
            binding.addButton.isGone = false
            binding.removeButton.isGone = true
            binding.image.isGone = true
            addPlaceholderView = binding.root
            this.addView(
                binding.root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            binding.root.setOnClickListener(this::onAddClicked)
        }
    }

    /**
     * A null or empty list clears everything and leaves only the add tile. The given Uris are
     * copied into selectedImages.
     */
    fun setImageList(images: List<Uri>?) {
        this.selectedImages.clear()
        if (!images.isNullOrEmpty()) {
            this.selectedImages.addAll(images)
        }
        rebuildChildren(this.selectedImages)
        this.images.postValue(this.selectedImages.toList())
    }

    /**
     * Adds to the end without checking maxCount. maxCount only decides whether the add tile is
     * shown after the rebuild.
     */
    fun appendImages(images: List<Uri>?) {
        if (images.isNullOrEmpty()) return
        this.selectedImages.addAll(images)
        rebuildChildren(this.selectedImages)
        this.images.postValue(this.selectedImages.toList())
    }

}
