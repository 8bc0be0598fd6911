package app.banner

import android.view.ViewGroup
import android.widget.ImageView
import adapter.BaseAdapter
import app.banner.holder.BannerImageHolder

/**
 * Banner pages that each show one image; subclasses load the item into the page's image view.
 */
abstract class BannerImageAdapter<T> : BaseAdapter<T, BannerImageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BannerImageHolder {
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerImageHolder(imageView)
    }

    override fun onBindViewHolder(holder: BannerImageHolder?, data: T, position: Int, size: Int) {
        bindImage(holder, data, position, size)
    }

    abstract fun bindImage(imageHolder: BannerImageHolder?, item: T?, position: Int, itemsSize: Int)
}
