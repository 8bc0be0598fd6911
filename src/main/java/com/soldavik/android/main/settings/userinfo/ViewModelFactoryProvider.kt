/*
 * Supplies the activity's default ViewModel factory as a function value, reading it afresh on each
 * call.
 */
package com.soldavik.android.main.settings.userinfo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
