/*
 * Supplies the system wall-clock time in milliseconds as a no-argument function.
 */
package com.soldavik.android.im.chat

internal object CurrentTimeMillis : () -> Long {

    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
