/*
 * Function object that returns the given activity's default ViewModelProvider.Factory, read from
 * the activity each time it is called rather than when the object is built.
 */
package com.soldavik.android.im.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

@Suppress("FunctionName")
private class ViewModelFactoryProvider(val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
