package app.datepicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.R
import androidx.recyclerview.widget.RecyclerView
import com.soldavik.android.lago.ui.widget.RollerPickerView

/**
 * A [RollerPickerView.PickerAdapter] that retrieves a [PickerViewHolder] that displays a value
 */
abstract class PickerAdapter : RollerPickerView.PickerAdapter<PickerAdapter.PickerViewHolder>() {

    /**
     * Every adapter subclass shares one item layout; subclasses only differ in binding.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int ): PickerViewHolder {
        return PickerViewHolder.factory.create(parent)
    }

    public class PickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            /**
             * A single shared factory; it keeps no state, so sharing it across adapters is
             * harmless.
             */
            val factory = Factory()
        }

        /**
         * Set day value
         * @param dayOfMonth Day of month
         */
        fun bindDay(dayOfMonth: Int) {
            val text = dayOfMonth.toString()
            // The item layout must contain a TextView with android.R.id.text1, or binding silently
            // does nothing.
            itemView.findViewById<TextView?>(android.R.id.text1)?.text = text
        }

        /**
         * Set the selected state
         * @param isSelected True if this view holder is in the selected state
         */
        fun setSelectedState(isSelected: Boolean) {
            itemView.isSelected = isSelected
        }

        /**
         * Set month value
         * @param month Month
         */
        fun bindMonth(month: Int) {
            // Months arrive zero-based as in Calendar, so 0 displays as "1" and 11 as "12".
            val monthDigits = (month + 1).toString()
            itemView.findViewById<TextView?>(android.R.id.text1)?.text = monthDigits
        }

        /**
         * Set year value
         * @param year Year
         */
        fun bindYear(year: Int) {
            val yearDigits = year.toString()
            itemView.findViewById<TextView?>(android.R.id.text1)?.text = yearDigits
        }


        /** A factory for [PickerViewHolder] */
        class Factory {

            /**
             * Create a [PickerViewHolder]
             * @param parent Parent for the view hierarchy
             * @return [PickerViewHolder]
             */
            fun create(parent: ViewGroup): PickerViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_picker_value, parent, false)
                return PickerViewHolder(view)
            }
        }
    }
}
