package app.choice

import android.content.Context

/**
 * Configures and shows a [ChooseBottomSheet] selection dialog
 */
class SelectionDialog {
    
    /**
     * Receives the selected indexes reported by the bottom sheet.
     */
    private var onSelectionChanged: ((List<Int>) -> Unit)? = null
    private var key: String? = null
    private var items: List<String> = emptyList()
    private var dialog: ChooseBottomSheet? = null
    private var dismissOnSelect = true
    /**
     * Kept across calls to show, so pre-selected indexes build up and are passed again to each new
     * sheet.
     */
    private val selectedIndexes = mutableListOf<Int>()
    
    /**
     * Set callback for selection changes
     */
    fun setOnSelectionChanged(callback: ((List<Int>) -> Unit)?) {
        onSelectionChanged = callback
    }
    
    /**
     * Set the key for this selection
     */
    fun setKey(key: String) {
        this.key = key
    }
    
    /**
     * Pre-select an item by index
     */
    fun addSelectedIndex(index: Int) {
        selectedIndexes.add(index)
    }
    
    /**
     * Set items to be displayed
     */
    fun getItems() = items
    /**
     * The list is stored as given, not copied.
     */
    fun setItems(items: List<String>) {
        this.items = items
    }
    
    /**
     * Dismiss the dialog
     */
    fun dismiss() {
        // Only the most recently shown sheet is dismissed; earlier sheets are no longer
        // referenced.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
    fun getOnSelectionChanged(): ((List<Int>) -> Unit)? {
        return onSelectionChanged
    }
    fun getKey():String {
        // An unset key is passed on as an empty string.
        return key ?: ""
    }

    fun isDismissOnSelect(): Boolean {
        return dismissOnSelect
    }
    fun setDismissOnSelect(dismiss: Boolean) {
        dismissOnSelect = dismiss
    }
    
    /**
     * Show the selection dialog
     */
    fun show(context: Context) {
        // Create a new bottom sheet dialog
        val dialog = ChooseBottomSheet(context, getItems(), getKey(), getOnSelectionChanged(), isDismissOnSelect(), selectedIndexes)
        // Replaces any earlier reference without dismissing that sheet.
        this.dialog = dialog
        dialog.show()
    }
}
