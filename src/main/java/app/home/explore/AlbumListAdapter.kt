/*
 * Shows a list of image URLs through two registered item renderers and, on a tap, opens a media
 * browser over the images. onBindViewHolder attaches a tap handler to each row. onItemClicked
 * walks every item, builds a MediaItem for each String value and reports the tapped position and
 * URL to the optional callback. It then launches the browser at the tapped image, adding the user
 * profile as an option when one is set.
 */
package app.home.explore

import android.view.View
import app.chat.strategy.StrategyChatCollector
import app.welvotia.AlbumSupplierItem
import app.media2.MediaItem
import app.media2.setRawUrlAndResolveFallback
import app.media2.updateVisibleRect
import account.UserProfile
import adapter.SetupAdapter
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class AlbumListAdapter(
    val itemClickListener: ((Int, String) -> Unit)? = null
) : SetupAdapter() {

    init {
        setupWith(ExploreAlbumItem.getInstance(), ExploreAlbumItem::class.java)
        setupWith(AlbumSupplierItem.getInstance(), AlbumSupplierItem::class.java)
        setHasStableIds(true)
    }

    var user: UserProfile? = null

    override fun onBindViewHolder(holder: BaseViewHolder<DataModel<*>>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The handler captures the position at bind time, so a row that moves without being
        // rebound reports its old position.
        holder.itemView.setOnClickListener { v -> onItemClicked(v, position) }
    }

    /**
     * The id is just the position, so an item that moves to a new index gets a new id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    fun onItemClicked(view: View, position: Int) {
        val mediaList = ArrayList<MediaItem>()
        var clickedItem: String = ""
        var clickedIndex = 0
        // Only items whose value is a String go into mediaList, so clickedIndex counts Strings
        // before the tap. For example, items [String, non-String, String] tapped at position 2
        // give clickedIndex 1. A tapped non-String leaves clickedItem empty and clickedIndex 0.
        dataSource.items.forEachIndexed { index, dataModel ->
            dataModel.getValueAs(String::class.java)?.let { item ->
                if (index == position) {
                    clickedItem = item
                    clickedIndex = mediaList.size
                }
                mediaList.add(MediaItem().apply {
                    setRawUrlAndResolveFallback(this, item)
                    updateVisibleRect(this, view)
                })
            }
        }

        itemClickListener?.invoke(position, clickedItem)

        val context = view.context ?: return
        if (user != null) {
            MediaBrowseActivity.LAUNCHER.start(
                context,
                mediaList,
                clickedIndex,
                MediaBrowseActivity.LAUNCHER.createOptions().apply {
                    putSayHi(this@AlbumListAdapter.user!!)
                }
            )
        } else {
            MediaBrowseActivity.LAUNCHER.start(
                context,
                mediaList,
                clickedIndex
            )
        }
        // This runs after either launch path, and user may be null here.
        StrategyChatCollector.collectUserInfo(user)
    }
}
