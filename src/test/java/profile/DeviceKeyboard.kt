package tests.profile

import android.os.IBinder
import android.os.ResultReceiver
import android.view.inputmethod.InputMethodManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager

/**
 * The input method manager as a device answers it: hiding the keyboard reports true only when a keyboard was shown.
 * (Robolectric's own reports true every time, and the edit screen swallows a tap whose keyboard it hid.)
 */
@Implements(InputMethodManager::class)
class DeviceKeyboard : ShadowInputMethodManager() {
    @Implementation
    override fun hideSoftInputFromWindow(windowToken: IBinder?, flags: Int, resultReceiver: ResultReceiver?): Boolean {
        val shown = isSoftInputVisible
        super.hideSoftInputFromWindow(windowToken, flags, resultReceiver)
        return shown
    }
}
