package app.datepicker

import java.util.Calendar

/**
 * A [PickerAdapter] that provides view holders for the month
 */
class MonthPickerAdapter : PickerAdapter() {

    /**
     * Fixed at 12; setCalendar does not change it.
     */
    private var monthCount = 12

    override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
        holder.bindMonth(positionToMonth(position))
        holder.setSelectedState(position == getSelectedPosition())
    }

    override fun getItemCount(): Int {
        return monthCount
    }

    /**
     * Get position that corresponds to a month
     * @param month Month
     * @return Position
     */
    fun monthToPosition(month: Int): Int {
        // Zero-based months map directly; negatives clamp to 0.
        return Math.max(0, month)
    }

    /**
     * Get month that corresponds to a position
     * @param position Position
     * @return Month
     */
    fun positionToMonth(position: Int): Int {
        return position
    }

    /**
     * Set the calendar; the number of months does not depend on it
     * @param calendar [Calendar]
     */
    fun setCalendar(calendar: Calendar) {
    }

}
