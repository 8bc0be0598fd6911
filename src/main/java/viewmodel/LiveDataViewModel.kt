/*
 * Base view model with one LiveData. setData sets it on the calling thread at once and throws on
 * null.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class LiveDataViewModel<DATA:Any?> : ViewModel() {
    val data = MutableLiveData<DATA>()

    fun setData(data:DATA) {
        this.data.value = data!!
    }
}
