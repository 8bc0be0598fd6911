package app.choice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel for managing selection state across item views
 */
class SelectionViewModel : ViewModel() {
    // LiveData to hold the current selection state
    private val selection = MutableLiveData<MutableList<Int>>(mutableListOf())
    // When true, selecting an item clears previous selections
    private var selectionEnabled: Boolean = true

    fun setSelectionEnabled(enabled: Boolean) {
        this.selectionEnabled = enabled
    }

    fun addSelections(indexs: List<Int>) {
        // Appends in place with no notification, and duplicate indexes are kept.
        selection.value?.addAll(indexs)
    }
    
    /**
     * Reset the selection state
     */
    fun reset() {
        // Turns single-selection mode back on as well as clearing the indexes.
        selectionEnabled = true
        // Posted, so reading value right after this call still returns the old list.
        selection.postValue(mutableListOf())
    }

    fun getSelection(): MutableLiveData<MutableList<Int>> {
        return selection
    }

    fun notifySelectionChanged() {
        // Re-posts the same list instance so observers run after an in-place change.
        selection.postValue(selection.value)
    }

    fun isSelectionEnabled(): Boolean {
        return selectionEnabled
    }
}
