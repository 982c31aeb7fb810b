/*
 * A process-wide switch that is true at start; only setEnabled changes it.
 */
package com.tellerel.core.network.pages.detail

/**
 * Whether the game detail opened last may be used in full; opening it from a sort's game list turns it off.
 */
object DetailState {
    var isEnabled = true
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
