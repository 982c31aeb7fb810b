/*
 * Serves both uses with one type. The three-argument constructor builds a Me entry, which starts
 * unselected with an empty game_id.
 */
package com.tellerel.core.http.bean

/**
 * A tab or entry: a sort tab (selected, game_id, game_Name) or a Me function (game_Name, text, bgcolor as a drawable).
 */
class GoodNav(
    var selected: Boolean = false,
    val game_id: String = "",
    val game_Name: String = "",
    val text: String = "",
    val bgcolor: Int = 0
) {
    constructor(game_Name: String, text: String, bgcolor: Int) : this(false, "", game_Name, text, bgcolor)
}
