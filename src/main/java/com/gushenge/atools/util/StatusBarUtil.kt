/*
 * Sets or clears only the light-status-bar flag on the activity's decor view and keeps every other
 * system UI flag as it was. OR adds the flag, and AND with its inverse removes it.
 */
package com.gushenge.atools.util

import android.app.Activity
import android.view.View

object StatusBarUtil {
    /** Dark status bar text and icons when [dark], light ones otherwise. */
    fun setStatusBarStyle(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
