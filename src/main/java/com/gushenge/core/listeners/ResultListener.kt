/*
 * A callback for a request's outcome: success does nothing by default, and errors are toasted.
 */
package com.gushenge.core.listeners

import com.tellerel.core.utils.NavigationUtils

interface ResultListener {
    fun onSuccess(bean: Any) {}

    /** Tells the user what went wrong. */
    fun onError(message: String) {
        NavigationUtils.toast(message)
    }
}
