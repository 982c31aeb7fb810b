/*
 * Singleton dialog listener that ignores which button fired and just dismisses the dialog.
 */
package com.tellerel.core.fragments.v3

import android.content.DialogInterface

object DismissSecondDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
