/*
 * Function object that returns the activity's ViewModelStore, read from the activity again on each
 * call.
 */
package com.soldavik.android.im.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

@Suppress("FunctionName")
private class ViewModelStoreProvider(val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
