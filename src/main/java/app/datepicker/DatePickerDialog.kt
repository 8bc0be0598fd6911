package app.datepicker

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import com.soldavik.android.lago.ui.widget.SimpleDatePickerView
import java.util.Calendar

/**
 * A dialog that prompts the user for the date using a [SimpleDatePickerView]
 */
class DatePickerDialog : AppCompatDialog, SimpleDatePickerView.OnDateChangedListener {

    /**
     * Date picker
     */
    private var datePicker: SimpleDatePickerView? = null
    /**
     * May stay null; confirm and date changes then do nothing beyond dismissing.
     */
    private var listener: OnDateSetListener? = null

    /**
     * Constructor
     * @param context Context
     */
    constructor(context: Context) : this(context, R.style.DatePickerDialogTheme)

    /**
     * Constructor
     * @param context Context
     * @param theme Theme
     */
    constructor(context: Context, @StyleRes theme: Int) : this(
        context, theme, null, Calendar.getInstance(), -1, -1, -1
    )

    /**
     * Constructor
     * @param context Context
     * @param listener Date set listener
     * @param year Year
     * @param monthOfYear Month of year
     * @param dayOfMonth Day of month
     */
    constructor(
        context: Context,
        listener: OnDateSetListener?,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) : this(context, R.style.DatePickerDialogTheme, listener, null, year, monthOfYear, dayOfMonth)

    /**
     * Constructor
     * @param context Context
     * @param theme Theme
     * @param listener Date set listener
     * @param year Year
     * @param monthOfYear Month of year
     * @param dayOfMonth Day of month
     */
    constructor(
        context: Context,
        @StyleRes theme: Int,
        listener: OnDateSetListener?,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) : this(context, theme, listener, null, year, monthOfYear, dayOfMonth)

    /**
     * Constructor
     * @param context Context
     * @param theme Theme
     * @param listener Date set listener
     * @param calendar Initial calendar value
     * @param year Year
     * @param monthOfYear Month of year
     * @param dayOfMonth Day of month
     */
    constructor(
        context: Context,
        @StyleRes theme: Int,
        listener: OnDateSetListener?,
        calendar: Calendar?,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) : super(context, theme) {
        // Copies so a non-null calendar can override the explicit arguments.
        var initYear = year
        var initMonth = monthOfYear
        var initDay = dayOfMonth
        // The layout must be set before findViewById, or the picker and buttons resolve to null.
        setContentView(R.layout.dialog_date_picker)
        datePicker = findViewById(R.id.date_picker)
        if (calendar != null) {
            // Calendar.MONTH is zero-based, so monthOfYear follows the same convention (January is
            // 0).
            initYear = calendar[Calendar.YEAR]
            initMonth = calendar[Calendar.MONTH]
            initDay = calendar[Calendar.DAY_OF_MONTH]
        }
        // A null listener is passed to the picker; this dialog's own listener is stored
        // separately.
        datePicker?.init(initYear, initMonth, initDay, null)
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener { view: View -> onCancelClick(view) }
        findViewById<View>(R.id.btn_confirm)?.setOnClickListener { view: View -> onConfirmClick(view) }
        this.listener = listener
    }


    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * The listener gets the picker's values at the moment of confirmation, then the dialog closes
     * either way.
     */
    private fun onConfirmClick(view: View) {
        datePicker?.let { picker ->
            listener?.onDateSet(
                picker, picker.getYear(),
                picker.getMonth(), picker.getDayOfMonth()
            )
        }
        dismiss()
    }

    /**
     * Update date
     * @param year Year
     * @param month Month
     * @param dayOfMonth Day of month
     */
    fun updateDate(year: Int, month: Int, dayOfMonth: Int) {
        datePicker?.updateDate(year, month, dayOfMonth)
    }

    /**
     * Each change in the picker is also reported through onDateSet, before any confirm.
     */
    override fun onDateChanged(view: SimpleDatePickerView?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        listener?.onDateSet(view, year, monthOfYear, dayOfMonth)
    }

    /**
     * Set on date set listener
     * @param listener Date set listener
     */
    fun setOnDateSetListener(listener: OnDateSetListener?) {
        this.listener = listener
    }

    override fun setTitle(title: CharSequence?) {
        // The window title is blanked so only the custom title view in the layout shows the text.
        super.setTitle("")
        this.findViewById<TextView?>(R.id.tv_title)?.text = title
    }

    /**
     * Get the date picker, which must be present
     * @return [SimpleDatePickerView]
     */
    fun requireDatePicker(): SimpleDatePickerView {
        // Throws if the layout lacked R.id.date_picker.
        return datePicker!!
    }

    override fun setTitle(@StringRes titleId: Int) {
        // Routes through the CharSequence overload so the text lands in the custom title view too.
        setTitle(context.resources.getText(titleId))
    }

    /**
     * A listener for setting the date
     */
    interface OnDateSetListener {
        /**
         * Perform an action when the date is set
         * @param view View where the date was selected
         * @param year Year
         * @param monthOfYear Month
         * @param dayOfMonth Day of month
         */
        fun onDateSet(view: SimpleDatePickerView?, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }
}
