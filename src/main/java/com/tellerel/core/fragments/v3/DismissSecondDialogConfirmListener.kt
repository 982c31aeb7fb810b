/*
 * Singleton listener for a dialog's confirm button whose only action is closing that dialog.
 */
package com.tellerel.core.fragments.v3

import android.content.DialogInterface

object DismissSecondDialogConfirmListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // 关闭对话框
        dialog.dismiss()
    }
}
