/*
 * Wraps click listeners so each click plays the sound once: here only when the view has no
 * click-sound tag, otherwise the touch listener plays it.
 */
package app.click

import android.view.View

fun dispatchClick(listener: View.OnClickListener, view: View) {
    if (!ClickSoundListener.isAttached(view)) {
        ClickSoundListener.playSound()
    }
    listener.onClick(view)
}

/**
 * 若该 view 已设置音效 tag，音效由触摸监听播放，此处不再重复播放；
 * 否则在点击回调中播放音效。
 */
fun View.setSoundClickListener(listener: View.OnClickListener?) {
    if (listener == null) {
        setOnClickListener(null)
        return
    }
    setOnClickListener { view -> dispatchClick(listener, view) }
}
