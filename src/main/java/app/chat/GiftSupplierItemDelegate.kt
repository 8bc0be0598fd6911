/*
 * Binds one gift supplier row in a list. bind reuses or creates the view binding, reads the
 * PropBean from the data model, then wires selection, icon, name and first price in that order.
 * Selection goes through a SelectionViewModel scoped to the hosting activity, so all rows share
 * one selected value. A shared instance is exposed through the companion object, and binding and
 * supplierItem are overwritten on every bind call, so they refer to the row bound most recently.
 */
package app.chat

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.bean.PropBean
import app.common.ActivityTracker
import app.feed.empty.BaseEmptyItem
import app.listing.SelectionViewModel
import res.ids.ViewTagIds
import app.viewbinding.ViewBindingCreator
import com.bumptech.glide.Glide
import com.soldavik.android.R
import app.ui.binding2.LudoGiftItemSupplierBinding as LudoPalyGiftItemSupplierBinding
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class GiftSupplierItemDelegate : BaseEmptyItem(R.layout.ludo_paly_gift_item_supplier) {

    /**
     * 当前依赖的数据
     */
    @JvmField
    var supplierItem: PropBean? = null

    /**
     * 当前的View对象，包含对View的引用，用于快速操作此Item对应的View
     */
    @JvmField
    var binding: LudoPalyGiftItemSupplierBinding? = null

    companion object {
        @JvmStatic
        val instance = GiftSupplierItemDelegate()
    }

    fun bindListeners() {
        // If the context does not resolve to a ComponentActivity, no observer or click listener is
        // set.
        val activity = ActivityTracker.findActivity(binding?.root?.context) as? androidx.activity.ComponentActivity
        if (activity != null) {
            // 每次绑定时从所在Activity获取共享的ViewModel
            val viewModel by activity.viewModels<SelectionViewModel>()
            // A new observer is added on each bind, tied to the activity's lifecycle. It reads
            // supplierItem when the value changes, not when it was added, and repaints from the
            // bean's own isSelected flag.
            viewModel?.selected?.observe(activity, Observer<PropBean?> {
                binding?.root?.isSelected = supplierItem?.prop?.isSelected ?: false
            })
            binding?.root?.setOnClickListener(View.OnClickListener {
                // Sends the delegate's supplierItem as it stands at click time.
                viewModel?.select(supplierItem)
            })
        }
    }

    fun bindTitle() {
        binding?.let {
            // Shows the toString form of nameTranslateTexts.
            it.giftName?.text = supplierItem?.prop?.nameTranslateTexts?.toString()
        }
    }

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        /**
         * 使用[holder.itemView]的tag记录View的binding，重复绑定时不重新创建binding，保证binding的唯一性
         */
        binding = holder.itemView.getTag(ViewTagIds.BINDING) as? LudoPalyGiftItemSupplierBinding
            ?: ViewBindingCreator.bind(holder.itemView, LudoPalyGiftItemSupplierBinding::bind).also {
                // Stored on the tag so that later binds of the same item view reuse this binding.
                holder.itemView.setTag(ViewTagIds.BINDING, it)
            }

        /**
         * 获取数据
         */
        supplierItem = data.getValueAs(PropBean::class.java)

        /**
         * 数据绑定
         */
        bindListeners()
        loadImage()
        bindTitle()
        bindFirstItem()
    }

    fun loadImage() {
        val imageView = binding?.giftImage
        imageView?.let {
            Glide.with(it.context)
                .load(supplierItem?.prop?.resource?.icon)
                .into(it)
        }
    }

    fun bindFirstItem() {
        val price = supplierItem?.prop?.price

        // Shows the first price entry's value; a missing or empty list shows the literal text
        // "null".
        val bindFirstItem: String = if (price != null && price.isNotEmpty()) {
            price[0].value.toString()
        } else {
            "null"
        }
        binding?.giftPrices?.text = bindFirstItem
    }
}
