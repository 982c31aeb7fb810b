/*
 * Shows a bought account's login and password in a dialog. Each button puts its own text on the
 * clipboard and confirms with a toast, and the dialog closes on the press, as AlertDialog buttons
 * do.
 */
package com.tellerel.core.account

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.tellerel.core.utils.NavigationUtils

object GameAccountHelper {
    /** Shows the account bought for [gameName]; its buttons copy the account or the password. */
    fun handleAccount(activity: Activity, uname: String, pwd: String, gameName: String) {
        AlertDialog.Builder(activity)
            .setTitle(gameName)
            .setMessage("账号：$uname\n\n密码：$pwd")
            .setNeutralButton("复制账号") { _, _ -> copy(activity, uname) }
            .setPositiveButton("复制密码") { _, _ -> copy(activity, pwd) }
            .show()
    }

    /**
     * Replaces the primary clip with the text, then toasts through App.instance.
     */
    private fun copy(context: Context, text: String) {
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("data", text))
        NavigationUtils.toast("已复制到粘贴板")
    }
}
