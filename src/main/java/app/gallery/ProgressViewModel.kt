/*
 * Holds an observable loading flag, false until set.
 */
package app.gallery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProgressViewModel : ViewModel() {
    val loading = MutableLiveData(false)
}
