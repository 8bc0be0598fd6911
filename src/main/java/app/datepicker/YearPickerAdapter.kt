package app.datepicker

import java.util.Calendar

/**
 * A [PickerAdapter] that provides view holders for the year
 */
class YearPickerAdapter : PickerAdapter() {

        /**
         * Range runs from the year of the epoch up to the current year, both inclusive.
         */
        var minDate: Calendar
        var maxDate: Calendar

        init {
            minDate = Calendar.getInstance()
            // Epoch time 0 gives year 1970 in most time zones, though a zone west of UTC yields
            // 1969.
            minDate.setTimeInMillis(0)
            maxDate = Calendar.getInstance()
            maxDate.setTimeInMillis(System.currentTimeMillis())
        }

        override fun getItemCount(): Int {
            // Inclusive count: 1970 to 2000 gives 31 items; never negative if minDate is after
            // maxDate.
            return Math.max(maxDate[Calendar.YEAR] - minDate[Calendar.YEAR] + 1, 0)
        }

        override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
            holder.bindYear(positionToYear(position))
            holder.setSelectedState(position == getSelectedPosition())
        }

        /**
         * Get position that corresponds to a value
         * @param year Year
         * @return Position
         */
        fun yearToPosition(year: Int): Int {
            // Years before minDate clamp to the first position.
            return Math.max(0, year - minDate[Calendar.YEAR])
        }

        /**
         * Get value that corresponds to a position
         * @param position Position
         * @return Year
         */
        fun positionToYear(position: Int): Int {
            return minDate[Calendar.YEAR] + position
        }
}
