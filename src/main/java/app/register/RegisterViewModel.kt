/*
 * Holds the registration inputs that the flow's screens share through the activity scope.
 */
package app.register

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RegisterViewModel : ViewModel() {
    val nickname = MutableLiveData<String>()
    val birthDate = MutableLiveData<Triple<Int, Int, Int>>()
    val gender = MutableLiveData<Int>()

    val avatarUri = MutableLiveData<Uri>()
    val backgroundUri = MutableLiveData<Uri>()

    val progress = MutableLiveData<Int>()

    fun formatBirthDate(): String {
        // Returns "" when no date has been chosen. Otherwise it gives year-month-day without zero
        // padding, so (1990, 3, 7) becomes "1990-3-7".
        val date = birthDate.value ?: return ""
        return "${date.first}-${date.second}-${date.third}"
    }
}
