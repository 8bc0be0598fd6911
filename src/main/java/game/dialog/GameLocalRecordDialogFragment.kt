/*
 * Shows the locally stored game records as a selectable list where the user can pick one record or
 * delete it. Each emission of LocalRecordStore.liveRecords rebuilds the adapter data. Both new
 * data and selection changes run updateButtons, which enables the two buttons only while a record
 * is selected. Confirming passes the selected record to recordListener and dismisses. dlgCancelBtn
 * opens a delete confirmation whose OK action clears the selection and removes the record from the
 * store.
 */
package game.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.gameentry.LocalRecordStore
import app.ui.binding2.LocalRecordDialogBinding
import com.soldavik.android.R
import dialog2.LegacyDialog
import dialog2.TipDialog
import game.room.GameLocalRoomData
import ui.list.item.DataModel

class GameLocalRecordDialogFragment : LegacyDialog() {

    companion object {
        const val TAG = "GameLocalRecordDialog"
    }

    interface OnRecordSelectedListener {
        fun onRecordSelected(data: GameLocalRoomData)
    }

    private var binding: LocalRecordDialogBinding? = null
    var recordListener: OnRecordSelectedListener? = null
    private val adapter = LocalRecordSelector()

    override fun getLayoutId(): Int {
        return R.layout.ludo_game_dialog_local_record
    }

    override fun createContentView(container: ViewGroup): View {
        binding = LocalRecordDialogBinding.inflate(LayoutInflater.from(context), container, true)
        bindViews(binding!!.root)
        return binding!!.root
    }

    override fun bindViews(contentView: View) {
        binding?.let {
            it.recycleView.layoutManager = LinearLayoutManager(requireActivity())
            it.recycleView.adapter = adapter
            adapter.setOnSelectionChangedListener { updateButtons() }
            // Each emission replaces the adapter's current list with the emitted records.
            LocalRecordStore.liveRecords.observe(this) { data ->
                val list = adapter.dataSource
                list.clear()
                list.addAll(data.map { item ->
                    DataModel<GameLocalRoomData>().also { model ->
                        model.value = item
                        // Every record is wrapped in a DataModel whose priority holds the row
                        // layout id, the same one for each row.
                        model.priority = R.layout.ludo_game_local_record_item
                    }
                })
                // Runs again after each rebuild so the buttons match whatever selection the
                // adapter reports against the new list.
                updateButtons()
                // The empty view follows the latest emission, which is now the whole list.
                binding?.emptyView?.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
            }
            it.dlgConfirmBtn.setOnClickListener {
                confirmSelection()
            }
            it.dlgCancelBtn.setOnClickListener {
                requestDelete()
            }
        }
        // Called after the observer is registered, so the refreshed records reach the list through
        // that observer.
        LocalRecordStore.refreshRecords()
    }

    private fun updateButtons() {
        val ac = adapter.getSelectedItem()
        binding?.let {
            // Confirm and delete share one rule: with no selected record, neither has anything to
            // act on.
            if (ac == null) {
                it.dlgConfirmBtn.isEnabled = false
                it.dlgCancelBtn.isEnabled = false
            } else {
                it.dlgConfirmBtn.isEnabled = true
                it.dlgCancelBtn.isEnabled = true
            }
        }
    }

    private fun confirmSelection() {
        // With no selection, nothing is reported and the dialog stays open.
        val selected = adapter.getSelectedItem() ?: return
        recordListener?.onRecordSelected(selected)
        dismiss()
    }

    private fun requestDelete() {
        showDeleteConfirmDialog()
    }

    private fun showDeleteConfirmDialog(): Boolean {
        TipDialog.TipDialogBuilder("DeleteDialog", requireActivity()).apply {
            setTitleRes(R.string.ludo_game_delete)
            setMessageRes(R.string.ludo_game_delete_records_tips)
            setSubtitleRes(R.string.dialog_button_text_cancel)
            setOkTextRes(R.string.dialog_button_text_confirm)
            setOkAction {
                // If no record is selected when OK is pressed, the action does nothing.
                adapter.getSelectedItem()?.let {
                    // 清除当前选中项后删除记录
                    adapter.selectedPosition = -1
                    LocalRecordStore.removeRecord(it)
                    // With the selection cleared to -1, this disables both buttons until another
                    // record is picked.
                    updateButtons()
                } ?: return@setOkAction
            }
            show()
        }
        return true
    }
}
