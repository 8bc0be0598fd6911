/*
 * Dialog that shows a list of values in a RollerPickerView and reports the chosen value and its
 * index to a callback. The inner adapter renders each value's toString with an optional suffix.
 * setupCustomView preselects an index and wires the confirm button, and confirming reads the
 * picker's current item, calls back and dismisses. The companion show builds the dialog, sets its
 * title and adds it to the activity's fragment manager.
 */
package dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.soldavik.android.R
import com.soldavik.android.lago.ui.widget.RollerPickerView
import app.common.ClickUtils

class SimplePickerDialog<T>(
    val dataList: List<T>,
    val itemDataSuffix: String? = null,

    val defaultSelection: Int = -1,

    val callback: (T, Int) -> Unit
) : BaseDialog() {
    /**
     * For the fragment manager when it re-creates the dialog: the list and callback are gone, so
     * the dialog closes in onCreate.
     */
    constructor() : this(emptyList(), callback = { _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state means the fragment was restored rather than created by show, so it
        // closes at once.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun getLayoutResId(): Int {
        return R.layout.lago_dialog_simple_picker
    }

    override fun setupCustomView(view: View) {
        isCancelable = true
        setCancelOnTouchOutside(true)

        val pickerView: RollerPickerView = view.findViewById(R.id.picker_view)
        pickerView.setAdapter(SimplePickerAdapter())
        // A negative defaultSelection picks the middle item: five values give index 2, and an
        // empty list gives 0.
        val politeSel = if (defaultSelection < 0) {
            dataList.size / 2
        } else defaultSelection
        pickerView.selectItem(politeSel, false)
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener(ClickUtils.wrapClickListener {
            onConfirmClicked(
                pickerView,
                it
            )
        })
    }

    private fun onConfirmClicked(pickerView: RollerPickerView, it: View) {
        val position = pickerView.getCurrentItem()
        // The picker's current item indexes dataList directly, so the adapter's count and the list
        // must stay the same size.
        callback(dataList[position], position)
        dismiss()
    }

    inner class SimplePickerAdapter : RollerPickerView.PickerAdapter<SimplePickerAdapter.PickerViewHolder>() {
        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.lago_simple_picker_item_layout, parent, false)
            return PickerViewHolder(view)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
            // With suffix "min", the value 30 shows as "30 min"; a null or empty suffix shows the
            // value alone.
            if (itemDataSuffix.isNullOrEmpty()) {
                holder.textView.text = dataList[position].toString()
            } else {
                holder.textView.text = dataList[position].toString() + " " + itemDataSuffix
            }
            holder.itemView.isSelected = position == selectedPosition
        }


        inner class PickerViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.tv_content)
        }

    }

    companion object {
        const val TAG = "SimplePickerDialog"

        fun <T> show(
            activity: FragmentActivity,
            title: String,
            dataList: List<T>,
            itemDataSuffix: String? = null,
            defaultSelection: Int = -1,
            callback: (T, Int) -> Unit
        ) {
            val dlg = SimplePickerDialog(dataList, itemDataSuffix, defaultSelection, callback)
            // The binding does not exist yet, so the title is only stored here and applied when
            // the view is bound.
            dlg.setTitle(title)
            dlg.show(activity.supportFragmentManager, TAG)
        }
    }
}
