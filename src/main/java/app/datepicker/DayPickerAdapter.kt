package app.datepicker

import java.util.Calendar

/**
 * A [PickerAdapter] for the item values for the day
 */
class DayPickerAdapter : PickerAdapter() {

    /**
     * Starts at the maximum; updateDayCount shrinks it to the month's length.
     */
    private var dayCount = 31

    public override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
        holder.bindDay(positionToDay(position))
        holder.setSelectedState(position == getSelectedPosition())
    }

    override fun getItemCount(): Int {
        return dayCount
    }

    /**
     * Get the position that coincides with the value
     * @param dayOfMonth Day
     * @return Position
     */
    fun dayToPosition(dayOfMonth: Int): Int {
        // Day 1 is position 0; values below 1 clamp to 0.
        return Math.max(0, dayOfMonth - 1)
    }

    /**
     * Get the value that coincides with a position
     * @param position Position
     * @return Day
     */
    fun positionToDay(position: Int): Int {
        return position + 1
    }

    /**
     * Update number of days using the number of days in the month for the calendar
     * @param calendar [Calendar]
     */
    fun updateDayCount(calendar: Calendar) {
        val daysInMonth = getDaysInMonth(calendar)
        // Refreshing only on change avoids needless rebinding when switching between equal-length
        // months.
        if (daysInMonth != dayCount) {
            dayCount = daysInMonth
            notifyDataSetChanged()
        }
    }

}
