/*
 * The home reply, which holds its top list, empty by default.
 */
package com.tellerel.core.http.bean

/**
 * The home page: its top list of games.
 */
data class HomeBean(val top: Top = Top()) {
    data class Top(val list: ArrayList<TopList> = ArrayList())
}
