/*
 * Binds one grid cell that shows an album image with a select icon. Tapping the icon flips the
 * item's selected flag and records it in the activity-wide AlbumSelectionViewModel, undoing the
 * flip when that refuses it. Tapping the image opens it in MediaBrowseActivity. The binding and
 * selectableItem fields are shared state that each bind overwrites, so later calls read whichever
 * cell was bound last unless the listener restores them first.
 */
package album

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.activity.ComponentActivity
import app.feed.empty.BaseEmptyItem
import app.media2.MediaItem
import app.media2.setRawUrlAndResolveFallback
import app.media2.updateVisibleRect
import androidx.activity.viewModels
import app.viewbinding.getBinding
import app.ui.binding2.ImImagePanelSupplierBinding
import com.bumptech.glide.Glide
import com.soldavik.android.R
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import ui.list.item.DataModel
import ui.toast.ToastUtil
import viewholder.BaseViewHolder
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ImagePanelItemBinder : BaseEmptyItem(R.layout.lago_im_image_panel_supplier) {

    var binding: ImImagePanelSupplierBinding? = null

    /**
     * Translucent black layer drawn over the image of a selected item.
     */
    val selectedFilter = PorterDuffColorFilter(
        Color.parseColor("#66000000"),
        PorterDuff.Mode.SRC_ATOP
    )

    var selectableItem: AlbumStatus? = null

    override fun bind(
        holder: BaseViewHolder<DataModel<*>>,
        data: DataModel<*>,
        position: Int
    ) {
        binding = holder.itemView.getBinding(ImImagePanelSupplierBinding::bind)
        selectableItem = data.getValueAs(AlbumStatus::class.java)
        val boundBinding = binding
        val boundItem = selectableItem
        // The cell's own binding and item are captured here and written back on click, because the
        // fields may since hold a later cell's values.
        binding?.selectIcon?.setOnClickListener {
            binding = boundBinding
            selectableItem = boundItem
            toggleSelection()
        }
        refreshSelectionState()
        bindImage()
    }

    // isSelectedFlag was read on AlbumStatus, which holds the flag as selected
    fun refreshSelectionState() {
        // The overlay follows the icon's state, so the icon and the dimmed image always agree.
        binding?.selectIcon?.setSelected(selectableItem?.selected ?: false)
        binding?.albumImage?.setColorFilter(if (binding?.selectIcon?.isSelected() ?: false) selectedFilter else null)
    }

    fun toggleSelection() {
        val context = binding?.getRoot()?.getContext()
        val selectionViewModel: AlbumSelectionViewModel? =
            (context as? ComponentActivity)?.viewModels<AlbumSelectionViewModel>()?.value
        selectableItem?.toggle()
        if (selectableItem?.selected == true) {
            // A null view model also lands here, so without an activity the selection is shown as
            // refused and reverted.
            if (!(selectionViewModel?.addAlbum(selectableItem) == true)) {
                // Selection limit reached: undo the toggle.
                ToastUtil.showToastResource(context, R.string.lago_im_send_image_max_size)
                selectableItem?.toggle()
            }
        } else {
            selectionViewModel?.removeAlbum(selectableItem)
        }
        // This reads the flag after any revert, so the icon shows the final state.
        binding?.selectIcon?.setSelected(selectableItem?.selected ?: false)
        binding?.albumImage?.setColorFilter(if (binding?.selectIcon?.isSelected() ?: false) selectedFilter else null)
    }

    fun bindImage() {
        // Without a bound view there is nothing to load into, so it stops here.
        val context: Context = binding?.getRoot()?.getContext() ?: return
        val url = selectableItem?.album?.url
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.lago_im_image_panel_take_photo_bg)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) // the default cache strategy
            .centerCrop()
            .into(binding?.albumImage!!)
        binding?.albumImage?.setOnClickListener { v: View ->
            val mediaItem = MediaItem()
            setRawUrlAndResolveFallback(mediaItem, url.toString())
            updateVisibleRect(mediaItem, v)
            // The browser gets a one-item list holding just this image.
            MediaBrowseActivity.LAUNCHER.launch(context, arrayListOf(mediaItem))
        }
    }

    companion object {
        /**
         * One shared instance binds every cell of this type, which is why the fields only reflect
         * the last bind.
         */
        val instance = ImagePanelItemBinder()
    }
}
