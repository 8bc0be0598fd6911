/*
 * Binds an already inflated item view to LocalRecordItemBinding for the adapter's cached bindings.
 */
package game.dialog

import android.view.View
import app.ui.binding2.LocalRecordItemBinding
import app.viewbinding.BindingFactory

class RecordBindingFunction : BindingFactory<LocalRecordItemBinding> {
    override fun create(view: View): LocalRecordItemBinding {
        return LocalRecordItemBinding.bind(view)
    }
}
