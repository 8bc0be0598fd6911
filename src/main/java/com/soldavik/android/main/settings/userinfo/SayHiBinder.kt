/*
 * When invoked as a plain function, it sets the say-hi icon, makes the say-hi layout open personal
 * info and then calls the callback.
 */
package com.soldavik.android.main.settings.userinfo

import android.view.View
import com.soldavik.android.R

internal class SayHiBinder(
    private val activity: UserInfoActivity,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        bindSayHi()
    }

    private fun SayHiBinder.bindSayHi() {
        activity.getBinding()?.iconSayHi?.setImageResource(R.drawable.lago_social_ic_say_hi_white)
        this.activity.getBinding()?.layoutSayHi?.setOnClickListener(this::onSayHiClick)
        // This runs even when the activity binding is null and nothing was bound.
        callback()
    }

    private fun onSayHiClick(v: View) {
        this.activity.openPersonalInfo()
    }
}
