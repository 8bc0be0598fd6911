package app.datepicker

import com.soldavik.android.R

/** The resources the dialog bases and the date picker name through this holder. */
object ResourceIds {
    object style {
        val dialogBinding: Int get() = R.style.LagoUI_DialogFragmentStyle
        val dialogBottom: Int get() = R.style.LagoUI_BottomSheetDialogFragmentStyle
    }

    object Layout {
        val view_simple_date_picker: Int get() = R.layout.view_simple_date_picker
    }

    object Id {
        val year_picker: Int get() = R.id.year_picker
        val month_picker: Int get() = R.id.month_picker
        val day_picker: Int get() = R.id.day_picker
    }
}
