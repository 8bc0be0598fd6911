/*
 * Shows a date picker for the birthday and writes the chosen date into the shared
 * RegisterViewModel as (year, month 1–12, day). It opens on the stored date if there is one,
 * otherwise on today's day and month eighteen years back. Choices are limited to between 70 and 18
 * years of 365 days before now.
 */
package app.register

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import app.core.R
import app.datepicker.DatePickerDialog
import app.dialog4.SafeDialogFragment
import com.soldavik.android.lago.ui.widget.SimpleDatePickerView
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 选择生日的弹窗
 */
internal class BirthdayDialogFragment : SafeDialogFragment(), DatePickerDialog.OnDateSetListener {
    val viewModel: RegisterViewModel by activityViewModels()

    override fun onDateSet(view: SimpleDatePickerView?, year: Int, month: Int, day: Int) {
        // The picker month is zero-based, so +1 stores March (2) as 3. postValue delivers later on
        // the main thread.
        viewModel.birthDate.postValue(Triple(year, month + 1, day))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c: Calendar = Calendar.getInstance()
        var curY: Int = c.get(Calendar.YEAR) - 18
        var curM: Int = c.get(Calendar.MONTH)
        var curD: Int = c.get(Calendar.DAY_OF_MONTH)

        viewModel.birthDate.value?.let {
            curY = it.first
            // Turns the stored 1-based month back into the picker's zero-based month.
            curM = it.second - 1
            curD = it.third
        }

        val mDialog =
            DatePickerDialog(requireContext(), this, curY, curM, curD)

        val now = System.currentTimeMillis()
        // The bounds count 365-day years: the latest allowed date is 6570 days before now, and the
        // earliest is 25550 days before now.
        mDialog.requireDatePicker().let { dp ->
            dp.setMinDate(now - TimeUnit.DAYS.toMillis(70 * 365))
            dp.setMaxDate(now - TimeUnit.DAYS.toMillis(18 * 365))
        }
        mDialog.setTitle(R.string.birthdayTitle)
        return mDialog
    }
}
