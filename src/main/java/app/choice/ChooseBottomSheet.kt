/*
 * Shows a list of strings in a bottom dialog and reports which positions are chosen. Selection
 * state lives in a SelectionViewModel scoped to the hosting activity, not to the dialog. The
 * constructor sets up that view model from isSingleChoose and defaultChoose before building the
 * list. In initViews, an observer on the selection marks each ChooseInfo item as selected or not
 * and passes the positions to chooseListener. When the dialog is dismissed, the shared state is
 * reset and the observers are removed.
 */
package app.choice

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.SetupAdapter
import app.common.ActivityTracker
import app.dialog4.BottomDialog
import app.time.dpToPx
import app.ui.binding2.SingleChooseBinding
import com.soldavik.android.R
import ui.list.item.DataModel
import decoration.ListItemSpacingDecoration

class ChooseBottomSheet(
    context: Context,
    private val choose: List<String>,
    private val title: String? = "",
    private val chooseListener: ((List<Int>) -> Unit)? = null,
    isSingleChoose: Boolean = true,
    defaultChoose: List<Int> = listOf()
) : BottomDialog(context, R.style.LagoUI_BottomSheetDialogFragmentStyle) {
    private val binding :SingleChooseBinding
    private val adapter = SetupAdapter().apply {
        setupWith(ChooseSupplierItem.getInstance(), ChooseSupplierItem::class.java)
    }
    /**
     * This is null when the context resolves to no AppCompatActivity; then selections are never
     * observed and chooseListener is never called.
     */
    private val viewModel : SelectionViewModel?
    private val activity: AppCompatActivity? = ActivityTracker.findActivity(context) as? AppCompatActivity

    init {
        binding = SingleChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The activity's ViewModelStore makes this instance shared with the activity and outlive
        // the dialog, which is why dismiss resets it.
        viewModel = activity?.let {
            ViewModelLazy(
                SelectionViewModel::class,
                { it.viewModelStore },
                { it.defaultViewModelProviderFactory }
            ).value
        }.apply {
            // The observer mirrors positions onto the items only while isSelectionEnabled returns
            // true.
            this?.setSelectionEnabled(isSingleChoose)
            this?.addSelections(defaultChoose)
        }
        // Must run after binding and viewModel are assigned, because initViews reads both.
        initViews()
        setCanceledOnTouchOutside(true)
    }

    /**
     * Without reset, the next sheet in the same activity would begin with this one's selection;
     * without removing observers, this sheet's listener would keep firing.
     */
    override fun dismiss() {
        super.dismiss()
        viewModel?.reset()
        activity?.also { _activity ->
            viewModel?.getSelection()?.removeObservers(_activity)
        }
    }

    fun initViews() {
        binding.tvTitle.text = title
        binding.recycleViewChoose.layoutManager = LinearLayoutManager(context)
        binding.navBack.setOnClickListener {
            onBackPressed()
        }
        val spacing = ListItemSpacingDecoration(
            edgePadding = 12.dpToPx(),
            itemSpacing = 21.dpToPx(),
            extraSpacing = 12.dpToPx()
        )
        binding.recycleViewChoose.addItemDecoration(spacing)
        binding.recycleViewChoose.adapter = adapter
        val chooseList = choose.map {
            DataModel<ChooseInfo>().apply {
                value = ChooseInfo(it)
                priority = ChooseSupplierItem.getInstance().getPriority()
            }
        }
        adapter.dataSource.setItems(chooseList)
        activity?.also {
            viewModel?.getSelection()?.apply {
                // The observer is bound to the activity's lifecycle, so it outlives the dialog
                // until dismiss removes it.
                observe(it) { pos ->
                    if (viewModel?.isSelectionEnabled() == true) {
                        // Mirror the selected positions onto the list items
                        adapter.dataSource.modifyList { list ->
                            for (i in 0 until list.size) {
                                list[i].getValueAs(ChooseInfo::class.java)?.apply {
                                    // For example, pos [0, 2] over three items sets selected to
                                    // true, false, true.
                                    selected = i in pos
                                }
                            }
                            true
                        }
                    }
                    // Called on every emission, including when the list itself was not updated.
                    chooseListener?.invoke(pos)
                }
            }
        }
    }
}
