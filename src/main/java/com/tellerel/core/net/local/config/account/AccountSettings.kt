/*
 * Holds a process-wide flag in memory; it starts false.
 */
package com.tellerel.core.net.local.config.account

object AccountSettings {
    /** True hides the buy section of the account rows; the channel's reply sets it. */
    var flag = false
}
