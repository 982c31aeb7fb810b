/*
 * Singleton dialog button listener that closes the dialog, whichever button was pressed.
 */
package com.tellerel.core.fragments.v3

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
