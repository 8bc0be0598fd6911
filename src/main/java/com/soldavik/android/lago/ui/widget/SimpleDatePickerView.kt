/*
 * A year, month and day roller date picker built from an inflated layout, with one adapter per
 * roller and the min and max bounds kept in the year adapter. Code-driven changes go through
 * storeDate and then applyCalendar, which moves the rollers while callbacks are suppressed and
 * then reports once. A user scroll reaches a select listener, which updates the matching field,
 * resyncs the day adapter after a year or month change, and posts notifyRunnable.
 * notifyDateChanged then normalises the fields into currentDate and calls the listener. Listeners
 * are attached only from a block posted by init or updateDateSmooth, and they ignore selections
 * until ready is true.
 */
package com.soldavik.android.lago.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.datepicker.DayPickerAdapter
import app.datepicker.MonthPickerAdapter
import app.datepicker.ResourceIds
import app.datepicker.YearPickerAdapter
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

/**
 * 无反射的简易日期选择器
 */
class SimpleDatePickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var yearPicker: RollerPickerView? = null
    private var monthPicker: RollerPickerView? = null
    private var dayPicker: RollerPickerView? = null

    private var yearAdapter = YearPickerAdapter()
    private var monthAdapter = MonthPickerAdapter()
    private var dayAdapter = DayPickerAdapter()

    private var currentDate: Calendar = Calendar.getInstance()

    /**
     * The value -1 means no date has been stored yet, and the bound setters skip reselection while
     * year is negative; month is 0-based, as in Calendar.
     */
    private var year: Int = -1
    private var month: Int = -1
    private var dayOfMonth: Int = -1

    /**
     * ready gates the select listeners, while suppressCallbacks blocks both the listeners and
     * notifyDateChanged while applyCalendar moves the rollers.
     */
    private var ready: Boolean = false
    private var listenersAttached = false
    private var suppressCallbacks: Boolean = false
    private var dateChangedListener: OnDateChangedListener? = null

    init {
        LayoutInflater.from(context).inflate(ResourceIds.Layout.view_simple_date_picker, this)

        yearPicker = findViewById<RollerPickerView?>(ResourceIds.Id.year_picker)
        monthPicker = findViewById<RollerPickerView?>(ResourceIds.Id.month_picker)
        dayPicker = findViewById<RollerPickerView?>(ResourceIds.Id.day_picker)

        yearPicker?.setAdapter(yearAdapter)
        monthPicker?.setAdapter(monthAdapter)
        dayPicker?.setAdapter(dayAdapter)
    }

    /**
     * 月或年变化后同步日 adapter
     */
    private fun syncDayAdapter() {
        // The day is set to 1 so the date resolves inside the chosen month; keeping today's 31
        // with month April would resolve to 1 May and give the wrong day count.
        val temp = Calendar.getInstance()
        temp.set(Calendar.YEAR, year)
        temp.set(Calendar.MONTH, month)
        temp.set(Calendar.DAY_OF_MONTH, 1)
        dayAdapter.updateDayCount(temp)
    }

    /**
     * Reusing one Runnable instance lets removeCallbacks in notifyDateChanged cancel pending
     * posts, so several scroll events collapse into one report.
     */
    private val notifyRunnable = Runnable { notifyDateChanged() }

    fun applyCalendar(c: Calendar, smoothScroll: Boolean = true) {
        val temp = Calendar.getInstance()
        // Only the date fields of c are copied; the time of day stays at the current time.
        temp.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        // Select callbacks fired by the selections below return early while this flag is set.
        suppressCallbacks = true
        notifyAdapters()
        // The day roller holds the days of the date's month before the day is moved onto it.
        dayAdapter.updateDayCount(temp)
        dayPicker?.selectItem(dayAdapter.dayToPosition(temp.get(Calendar.DAY_OF_MONTH)), smoothScroll)
        monthPicker?.selectItem(monthAdapter.monthToPosition( temp.get(Calendar.MONTH)), smoothScroll)
        yearPicker?.selectItem(yearAdapter.yearToPosition(temp.get(Calendar.YEAR)), smoothScroll)
        suppressCallbacks = false
        // One report for the whole change, built from the stored fields.
        notifyDateChanged()
    }

    fun storeDate(year: Int, month: Int, dayOfMonth: Int) {
        val c = Calendar.getInstance()
        // Calendar is lenient, so storeDate(2023, 1, 30) resolves to 2 March 2023, and the fields
        // are read back so they hold that normalised date.
        c.set(year, month, dayOfMonth, 0, 0, 0)
        this.year = c.get(Calendar.YEAR)
        this.month = c.get(Calendar.MONTH)
        this.dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
        this.currentDate = c
    }

    fun getDayOfMonth(): Int {
        return currentDate.get(Calendar.DAY_OF_MONTH)
    }

    fun setMaxDate(maxDate: Long) {
        // The min date is lowered if needed so that it never passes the new max date. // minDate/maxDate are Kotlin properties
        yearAdapter.minDate.timeInMillis =
            min(yearAdapter.minDate.timeInMillis, maxDate)
        yearAdapter.maxDate.timeInMillis = maxDate
        // The current date is reapplied without animation so the rollers show the new range.
        if (ready && year >= 0) {
            updateDateSmooth(year, month, dayOfMonth, false)
        }
    }

    fun getMinDate(): Long {
        return yearAdapter.minDate.timeInMillis
    }

    fun setMinDate(minDate: Long) {
        yearAdapter.minDate.timeInMillis = minDate
        // The max is raised so it is never below the min; with a max of 1000 ms, setMinDate(2000)
        // sets both to 2000.
        yearAdapter.maxDate.timeInMillis =
            max(yearAdapter.maxDate.timeInMillis, minDate)
        if (ready && year >= 0) {
            updateDateSmooth(year, month, dayOfMonth, false)
        }
    }

    fun getMaxDate(): Long = yearAdapter.maxDate.timeInMillis

    fun getMonth(): Int {
        return currentDate.get(Calendar.MONTH)
    }

    fun getYear(): Int {
        return currentDate.get(Calendar.YEAR)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyAdapters() {
        yearAdapter.notifyDataSetChanged()
        monthAdapter.notifyDataSetChanged()
        dayAdapter.notifyDataSetChanged()
    }

    fun notifyDateChanged() {
        // The method returns while applyCalendar is moving the rollers.
        if (suppressCallbacks) return
        this.removeCallbacks(notifyRunnable)
        // Stored again so a day that the new month lacks rolls forward, for example the 31st after
        // scrolling to April.
        storeDate(year, month, dayOfMonth)
        dateChangedListener?.onDateChanged(
            this, getYear(), getMonth(), getDayOfMonth()
        )
    }

    fun attachListeners() {
        // Guards against registering duplicate listeners on repeated calls.
        if (listenersAttached) return
        yearPicker?.addSelectListener(object : RollerPickerView.OnSelectListener() {
            override fun onSelected(position: Int) {
                if (suppressCallbacks || !ready) return
                val item = yearPicker?.getCurrentItem() ?: position
                year = yearAdapter.positionToYear(item)
                // A year change can change the length of February, so the day count is rebuilt.
                syncDayAdapter()
                post(notifyRunnable)
            }
        })
        monthPicker?.addSelectListener(object : RollerPickerView.OnSelectListener() {
            override fun onSelected(position: Int) {
                if (suppressCallbacks || !ready) return
                val item = monthPicker?.getCurrentItem() ?: position
                month = monthAdapter.positionToMonth(item)
                syncDayAdapter()
                // Month changes report after 300 ms, while year and day changes post immediately;
                // whichever run comes first removes the others.
                postDelayed(notifyRunnable, 300)
            }
        })
        dayPicker?.addSelectListener(object : RollerPickerView.OnSelectListener() {
            override fun onSelected(position: Int) {
                if (suppressCallbacks || !ready) return
                val item = dayPicker?.getCurrentItem() ?: position
                dayOfMonth = dayAdapter.positionToDay(item)
                post(notifyRunnable)
            }
        })
        listenersAttached = true
    }

    fun init(year: Int, monthOfYear: Int, dayOfMonth: Int, onDateChangedListener: OnDateChangedListener?) {
        storeDate(year, monthOfYear, dayOfMonth)
        // The listener is set only after this call, so the initial date is not reported to the new
        // listener.
        applyCalendar(currentDate, false)
        setOnDateChangedListener(onDateChangedListener)
        if (!ready) {
            post {
                if (!listenersAttached) attachListeners()
                ready = true
            }
            // ready is set at once here and again in the posted block, which attaches the
            // listeners after the initial selections.
            ready = true
        }
    }

    /**
     * Sets the given date in this view.
     *
     * @param year the year to set
     * @param month the month to set (0-11)
     * @param dayOfMonth the day of the month to set (1-31)
     */
    fun updateDate(year: Int, month: Int, dayOfMonth: Int) {
        updateDateSmooth(year, month, dayOfMonth, true)
    }

    fun updateDateSmooth(year: Int, month: Int, dayOfMonth: Int, smoothScroll: Boolean = true) {
        storeDate(year, month, dayOfMonth)
        applyCalendar(currentDate, smoothScroll)
        // Unlike init, ready becomes true only when the posted block runs.
        if (!ready) {
            post {
                if (!listenersAttached) attachListeners()
                ready = true
            }
        }
    }

    fun setOnDateChangedListener(onDateChangedListener: OnDateChangedListener?) {
        dateChangedListener = onDateChangedListener
    }

    /**
     * A callback interface for updating input fields when date changed
     */
    interface OnDateChangedListener {

        /**
         * Called upon a date change.
         *
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         * with [java.util.Calendar].
         * @param dayOfMonth The day of the month that was set.
         */
        fun onDateChanged(view: SimpleDatePickerView?, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }
}
