/*
 * Keeps one game id in memory only; it is empty until set.
 */
package com.gushenge.core.data

/**
 * The game the detail screen shows.
 */
object GlobalConsts {
    private var gid = ""

    fun setGid(id: String) {
        gid = id
    }

    fun getGid() = gid
}
