/*
 * Renders one album image row. bind reuses the view binding cached in the item view's tag, or
 * creates and caches one, then loads the row's String value as a thumbnail. One shared instance
 * serves every row, so binding and imageUrl hold only the state of the most recently bound row.
 * loadImage blurs the thumbnail when RewardManager.isExternalPage() returns true.
 */
package app.home.explore

import app.feed.empty.BaseEmptyItem
import app.hub.ImageUrlHelper
import app.image2.ImageTransforms
import app.image3.ImageLoader
import app.options.ImageOptions
import app.viewbinding.ViewBindingCreator
import res.ids.ViewTagIds
import app.ui.binding2.PlayerExploreAlbumSupplierBinding as LudoPlayerExploreAlbumSupplierBinding
import com.soldavik.android.R
import usertask.RewardManager
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class ExploreAlbumItem : BaseEmptyItem(R.layout.ludo_player_explore_album_supplier) {

    companion object {
        private val instance = ExploreAlbumItem()
        fun getInstance() = instance
    }

    /**
     * This is set by bind; until then loadImage only records the URL and loads nothing.
     */
    private var binding: LudoPlayerExploreAlbumSupplierBinding? = null
    private var imageUrl: String? = null

    fun loadImage(url: String?) {
        imageUrl = url
        binding?.itemAlbum?.let { imageView ->
            val thumbUrl = ImageUrlHelper.toThumbnailUrl(url)
            val options = ImageOptions().placeholder(R.drawable.lago_album_place_holder)
            val isBlur = RewardManager.isExternalPage()
            if (isBlur) {
                options.transform(ImageTransforms.createBlur(10, 3))
            }
            // The blur state is part of the cache key so blurred and sharp images are cached apart
            ImageLoader.loadWithKey(imageView, thumbUrl, options, "$thumbUrl:$isBlur")
        }
    }

    override fun bind(
        holder: BaseViewHolder<DataModel<*>>,
        data: DataModel<*>,
        position: Int
    ) {
        // Caching the binding in the view tag lets a recycled view skip ViewBindingCreator.bind on
        // later binds.
        val binding = (holder.itemView.getTag(ViewTagIds.viewBindingTag) as? LudoPlayerExploreAlbumSupplierBinding)
            ?: ViewBindingCreator.bind(holder.itemView, LudoPlayerExploreAlbumSupplierBinding::bind).apply {
                holder.itemView.setTag(ViewTagIds.viewBindingTag, this)
            }
        this.binding = binding

        // A null value is passed on to loadImage and then to ImageUrlHelper.toThumbnailUrl.
        val imageUrl = data.getValueAs(String::class.java)
        loadImage(imageUrl)
    }
}
