/*
 * Shows up to five profile images in a RecyclerView and opens a media browser when a real image is
 * tapped. setUrls replaces the list and refreshes the grid. onBindViewHolder loads the large form
 * of each URL, adds a thumbnail request, and blurs the image when isSkippedUrl matches or when
 * RewardManager reports an external page and blurLocked is false. Tapping a skipped image shows a
 * toast. Any other tap builds MediaItems from the non-skipped URLs and starts MediaBrowseActivity
 * at the tapped image's index within that list.
 */
package app.profile2

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ShareParams
import app.hub.ImageUrlHelper
import app.image2.ImageTransforms
import app.media2.MediaItem
import app.media2.setRawUrlAndResolveFallback
import app.media2.updateVisibleRect
import com.bumptech.glide.load.Transformation as BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.soldavik.android.R
import com.soldavik.android.main.settings.userinfo.UserInfoEditActivity
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import usertask.RewardManager
import ui.toast.ToastUtil
import kotlin.math.max
import kotlin.math.min

/**
 * 我的形象图片网格适配器
 */
class ImageGridAdapter : RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>() {
    // 是否屏蔽模糊蒙版。
    var blurLocked: Boolean = false
    /**
     * Keeps every URL passed to setUrls, but only the first five are bound.
     */
    private val urls: ArrayList<String> = ArrayList<String>()

    class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        var imageView: ImageView = ImageView(parent.getContext())
        var params: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.setLayoutParams(params)
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setForeground needs API 23, so older devices get no tint overlay.
            imageView.setForeground(AppCompatResources.getDrawable(parent.getContext(), R.color.black_opacity_10))
        }
        return ImageViewHolder(imageView)
    }

    // 最多显示5张
    override fun getItemCount(): Int {
        // With seven URLs, five items show; openImageBrowser also stops at this count.
        var realCount: Int = min(urls.size, 5)
        return realCount
    }

    fun setUrls(
        urls: List<String>?
    ) {
        this.urls.clear()
        // A null list and an empty list both leave the grid empty.
        if (!urls.isNullOrEmpty()) {
            this.urls.addAll(urls)
        }
        notifyDataSetChanged()
    }

    // 站内非默认图片返回false，其余返回true
    private fun isSkippedUrl(url: String): Boolean {
        // Only URLs on that host, other than its default avatar, count as real images. Every URL
        // from any other host is treated as skipped too.
        if (url.startsWith("https://h5.sample.example")) {
            return url == "https://h5.sample.example/prod/avatar/default.png"
        }
        return true
    }

    private fun openImageBrowser(itemView: View, itemPosition: Int) {
        //构造图片合法数据。
        val mediaItems: ArrayList<MediaItem> = ArrayList<MediaItem>()
        val urlSize: Int = getItemCount()
        var currentPosition: Int = itemPosition
        for (i in 0..<urlSize) {
            var thumbnailUrl: String = urls.get(i)
            //默认头像。不走图片浏览器。
            if (isSkippedUrl(thumbnailUrl)) {
                //点击的是默认头像
                if (i <= itemPosition) {
                    // Each skipped entry at or before the tap moves the index down by one. With
                    // [skipped, B, C] and a tap on 2, the index becomes 1, which is C in the built
                    // list.
                    currentPosition--
                }
                continue
            }
            var item: MediaItem = MediaItem()
            setRawUrlAndResolveFallback(item, urls.get(i))
            updateVisibleRect(item, itemView)
            mediaItems.add(item)
        }
        // Clamps to 0 in case every entry up to the tap was skipped.
        currentPosition = max(0, currentPosition)
        val options = MediaBrowseActivity.LAUNCHER.createOptions()
        // The options are marked as the user's own albums only when the grid sits inside
        // UserInfoEditActivity.
        if (itemView.context is UserInfoEditActivity) {
            //自己主页。需要标记。
            val selfAlbumOptions: ShareParams = options
            selfAlbumOptions.markSelfAlbums()
        }
        MediaBrowseActivity.LAUNCHER.start(itemView.context, mediaItems, currentPosition)
    }

    //图片是否被屏蔽。
    fun buildImageRequest(
        imageView: ImageView, 
        url: String,
        mask: Boolean,
    ): RequestBuilder<Drawable> {
        // Called for the thumbnail in onBindViewHolder; mask adds the same blur the main request
        // gets.
        var request: RequestBuilder<Drawable> = Glide.with(imageView)
            .load(url)
        if (mask) {
            //不显示原图，用模糊状态。
            request = request
                .apply(RequestOptions.bitmapTransform(createBlurTransform()))
        }
        return request
    }

    private fun createBlurTransform(): BlurTransformation<Bitmap> {
        return ImageTransforms
            .createBlur(25, 8)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        //是否模糊图片与蒙版。
        val externalMaskEnabled: Boolean = !blurLocked && RewardManager.isExternalPage()
        val thumbnailUrl: String = urls.get(position)
        val largeUrl: String? = ImageUrlHelper.toLargeUrl(thumbnailUrl)
        val smallUrl: String? = ImageUrlHelper.toThumbnailUrl(thumbnailUrl)
        var request: RequestBuilder<Drawable> = Glide.with(holder.imageView)
            .load(largeUrl)
        // A thumbnail is attached only when a small URL exists and differs from the large one;
        // otherwise the large request loads alone.
        if (!smallUrl.isNullOrEmpty()
            && smallUrl != largeUrl
        ) {
            //缩略图按需打码。
            request = request
                .thumbnail(buildImageRequest(holder.imageView, smallUrl, externalMaskEnabled || isSkippedUrl(thumbnailUrl)))
        }
        val skipped: Boolean = isSkippedUrl(thumbnailUrl)
        //默认头像、外部模式加蒙版。
        if (skipped || externalMaskEnabled) {
            // The return value is not kept, so this relies on Glide's apply changing the builder
            // in place, which is why CheckResult is suppressed.
            request.apply(RequestOptions.bitmapTransform(createBlurTransform()))
        }

        request.placeholder(R.drawable.lago_item_image_default).into(holder.imageView)
        //打开图片浏览器。
        var clickPosition: Int = position
        holder.itemView.setOnClickListener({ view -> onItemClicked(skipped, clickPosition, view) })
    }

    private fun onItemClicked(skipped: Boolean, position: Int, itemView: View) {
        if (skipped) {
            ToastUtil.showToastResource(itemView.getContext(), R.string.lago_not_high_definition_image_tips)
        } else {
            openImageBrowser(itemView, position)
        }
    }
}
