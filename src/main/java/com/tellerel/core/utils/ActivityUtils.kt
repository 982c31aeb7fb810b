/*
 * Starts a screen, typing each extra by the kind of its value.
 */
package com.tellerel.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityUtils {
    /** Opens [cls] with [extras]: Ints as they are, anything else as its text. */
    fun startActivity(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>) {
        val intent = Intent(context, cls)
        for ((key, value) in extras) {
            // A null value is put as a null string extra.
            if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value?.toString())
        }
        // A context that is not an activity has no task to join, so Android requires the new-task
        // flag.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
