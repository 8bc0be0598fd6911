/*
 * Supplies the activity's ViewModelStore as a function value, so it is fetched only when invoked.
 */
package com.soldavik.android.main.settings.userinfo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
