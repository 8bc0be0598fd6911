/*
 * Shows one album image in a user card list row: each bind reuses or creates the row's view
 * binding, reads the row value as a URL, and loads its thumbnail with a placeholder. One shared
 * instance is returned everywhere, so its binding and URL fields hold the row bound most recently.
 */
package app.welvotia

import androidx.viewbinding.ViewBinding
import app.feed.empty.BaseEmptyItem
import app.hub.ImageUrlHelper
import app.image3.ImageLoader
import app.options.ImageOptions
import app.ui.binding2.LudoPlayerImUserCardAlbumSupplierBinding as AlbumSupplierCardBinding
import app.viewbinding.ViewBindingCreator
import com.soldavik.android.R
import res.ids.ViewTagIds
import ui.list.item.DataModel
import viewholder.BaseViewHolder

/**
 * 用户卡片中的相册图片项
 */
class AlbumSupplierItem : BaseEmptyItem(R.layout.ludo_player_im_user_card_album_supplier) {

    private var binding: AlbumSupplierCardBinding? = null
    private var imageUrl: String? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, dataModel: DataModel<*>, adapterPosition: Int) {
        // 绑定对象缓存在 itemView 的 tag 上
        var cached: ViewBinding? = holder.itemView.getTag(ViewTagIds.VIEW_BINDING) as? AlbumSupplierCardBinding
        // Only the first bind of an item view creates the binding; a recycled view reuses the one
        // stored in its tag.
        if (cached == null) {
            cached = ViewBindingCreator.bind(holder.itemView, AlbumSupplierCardBinding::bind)
            holder.itemView.setTag(ViewTagIds.VIEW_BINDING, cached)
        }
        binding = cached as AlbumSupplierCardBinding
        incompatibleBindImage(dataModel.getValueAs(String::class.java) ?: "") // getValueAs is nullable; a missing value binds an empty URL
    }

    private fun incompatibleBindImage(url: String) {
        imageUrl = url
        // Without a binding nothing is loaded, but the URL is still recorded.
        binding?.itemAlbum?.let { iv ->
            val thumbnailUrl = ImageUrlHelper.toThumbnailUrl(url)
            ImageLoader.loadWithKey(iv, thumbnailUrl, ImageOptions()
                .placeholder(R.drawable.lago_album_place_holder))
        }
    }

    companion object {
        private val instance = AlbumSupplierItem()
        fun getInstance(): AlbumSupplierItem = instance
    }
}
