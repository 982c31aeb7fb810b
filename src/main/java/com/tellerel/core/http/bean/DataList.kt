package com.tellerel.core.http.bean

/**
 * A game account of the user: its login and password, and the game it is for.
 */
data class DataList(
    val uname: String = "",
    val pwd: String = "",
    val icon: String = "",
    val game: String = ""
)
