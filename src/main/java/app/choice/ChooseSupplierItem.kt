package app.choice

import android.view.View
import androidx.lifecycle.ViewModelLazy
import app.common.ActivityTracker
import app.feed.empty.BaseEmptyItem
import res.ids.ViewTagIds
import ui.list.item.DataModel
import app.viewbinding.ViewBindingCreator
import viewholder.BaseViewHolder
import com.soldavik.android.R
import app.ui.binding2.ChooseSupplierBinding as LagoChooseSupplierBinding
import kotlin.jvm.JvmStatic

/**
 * Item for choosing a supplier; selection state is kept in [SelectionViewModel].
 */
class ChooseSupplierItem : BaseEmptyItem(R.layout.lago_choose_supplier) {
    
    /**
     * Set on every bind and shared by all rows, because the item is a single shared instance; the
     * value from the last bound row wins.
     */
    private var binding: LagoChooseSupplierBinding? = null
    /**
     * Resolved once on first bind and reused, so every row shares one activity-scoped selection
     * state; stays null when no activity is found.
     */
    private var viewModel: SelectionViewModel? = null
    
    override fun bind(holder: BaseViewHolder<DataModel<*>>, model: DataModel<*>, position: Int) {
        // Reuse the binding cached on the item view, or create and cache it
        val view = holder.itemView
        // The tag holds the binding so each item view is bound only once; later binds read it back
        // instead of binding again.
        binding = (view.getTag(ViewTagIds.bindingTag) as? LagoChooseSupplierBinding)
            ?: ViewBindingCreator.bind<LagoChooseSupplierBinding>(holder.itemView, BindingFunction).also {
                holder.itemView.setTag(ViewTagIds.bindingTag, it)
            }
        
        // Get or create ViewModel scoped to activity
        if (viewModel == null) {
            val context = binding?.root?.context
            val activity = ActivityTracker.findActivity(context) as? androidx.activity.ComponentActivity // view models need a ComponentActivity
            // Without an activity the view model stays null and every later selection call becomes
            // a no-op.
            viewModel = if (activity != null) {
                ViewModelLazy(SelectionViewModel::class, { activity.viewModelStore }, { 
                    activity.defaultViewModelProviderFactory 
                }).value
            } else {
                null
            }
        }
        
        // Yields null when the model does not hold a ChooseInfo, so the text is cleared and the
        // box shows unchecked.
        val chooseInfo = model.getValueAs(ChooseInfo::class.java)
        binding?.chooseText?.text = chooseInfo?.data
        
        // Update UI based on the item's chosen state
        binding?.checkBox?.isSelected = chooseInfo?.selected ?: false
        
        // Handle selection
        binding?.root?.setOnClickListener {
            // Captures the position at bind time, and the toggle acts on the shared binding field
            // rather than on the clicked row's own views.
            toggleItemSelection(position, it)
        }
    }
    
    /**
     * Flips the check box first and then mirrors the new state into the shared selection list.
     */
    private fun toggleItemSelection(position: Int, view: View) {
        // Update UI
        binding?.checkBox?.isSelected = !(binding?.checkBox?.isSelected ?: false)
        
        // Update ViewModel
        val isSelected = binding?.checkBox?.isSelected == true
        if (isSelected) {
            // When the flag is set, only one item stays selected
            if (viewModel?.isSelectionEnabled() == true) {
                // The list is cleared in place, so observers only learn of it through the notify
                // call below.
                viewModel?.getSelection()?.value?.clear()  // Clear previous selections
            }
            viewModel?.getSelection()?.value?.add(position)
            viewModel?.notifySelectionChanged()
        } else {
            // The removal is in place, so observers learn of it through the notify call below.
            viewModel?.getSelection()?.value?.remove(position)
            viewModel?.notifySelectionChanged()
        }
    }
    
    companion object {
        /**
         * One shared item object serves every row that uses this layout.
         */
        private val INSTANCE = ChooseSupplierItem()
        
        @JvmStatic
        fun getInstance(): ChooseSupplierItem {
            return INSTANCE
        }
    }
}
