/*
 * Turns a picked image's uri into a file path. A file uri gives its own path; any other uri is
 * queried with DATA as the only column, so column 0 is that path. A null cursor or an empty one
 * gives null.
 */
package com.gushenge.core.utils

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore

object ImageUtils {
    /**
     * Hands the file path of a picked image to [block]: a file uri's own path, or the path the
     * media store keeps for a content uri. Nothing is handed on when no path is found.
     */
    fun uriToPath(activity: Activity, uri: Uri, block: String.() -> Unit) {
        val path = if (uri.scheme == "file") uri.path else activity.contentResolver.query(
            uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null
        )?.use { if (it.moveToFirst()) it.getString(0) else null }
        path?.block()
    }
}
