/*
 * Binds the take-photo cell of the image panel by keeping its view binding, and sets no listeners
 * or data of its own.
 */
package album

import app.feed.empty.BaseEmptyItem
import app.viewbinding.getBinding
import app.ui.binding2.ImageTakePhotoSupplierBinding
import com.soldavik.android.R
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class ImageTakePhotoItemBinder :
    BaseEmptyItem(R.layout.lago_im_image_take_photo_supplier) {

    var binding: ImageTakePhotoSupplierBinding? = null

    override fun bind(
        holder: BaseViewHolder<DataModel<*>>,
        data: DataModel<*>,
        position: Int
    ) {
        // As the companion instance is shared, this field holds the binding of the last cell
        // bound.
        binding = holder.itemView.getBinding(ImageTakePhotoSupplierBinding::bind)
    }

    companion object {
        val instance = ImageTakePhotoItemBinder()
    }
}
