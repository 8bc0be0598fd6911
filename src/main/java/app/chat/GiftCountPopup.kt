/*
 * Shows a small popup listing fixed gift quantities, one tappable row per entry in countOptions.
 * The constructor inflates the layout, makes the window focusable and dismissible by outside
 * touches, and fills the container once. Rows take their selected and enabled state from
 * selectedCount and maxCount at construction, so changing those later leaves existing rows as they
 * are. Tapping a row passes its count to onCountSelected and then closes the popup.
 */
package app.chat

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import popup.ActionPopupWindow
import com.soldavik.android.R
import app.ui.binding2.PopGiftCountItemBinding

class GiftCountPopup(val context: Context) : ActionPopupWindow(context) {

    var selectedCount = 1     // 默认选中的
    var maxCount = Int.MAX_VALUE     // 最大值
    private val countOptions = arrayListOf(1, 10, 38, 66, 188, 520, 1314)
    private var countContainer: LinearLayout? = null
    var onCountSelected: ((Int) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.ludo_pop_gift_count_select, null, false)
        contentView = view
        countContainer = view.findViewById(R.id.gift_count_root)
        isFocusable = true
        isOutsideTouchable = true

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Gives the window a fully transparent background.
        setBackgroundDrawable(ColorDrawable(0))

        populateCounts()
    }
    fun populateCounts() {
        for (it in countOptions) {
            addCountItem(it)
        }
    }

    fun addCountItem(count: Int) {
        val itemBinding = PopGiftCountItemBinding.inflate(LayoutInflater.from(context))
        itemBinding.tvCount.text = count.toString()
        // Only the row equal to selectedCount is marked; with the default 1, the first row is
        // selected.
        itemBinding.tvCount.isSelected = selectedCount == count
        // Counts above maxCount are disabled; for example, maxCount 100 disables 188, 520 and
        // 1314.
        itemBinding.tvCount.isEnabled = count <= maxCount

        itemBinding.root.setOnClickListener {
            onCountSelected?.invoke(count)
            dismiss()
        }

        countContainer?.addView(itemBinding.root, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
    }

}
