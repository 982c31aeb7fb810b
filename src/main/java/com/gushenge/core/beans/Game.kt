/*
 * A game as a sort lists it: its id, name and icon.
 */
package com.gushenge.core.beans

data class Game(
    val id: String = "",
    val name: String = "",
    val icon: String = ""
)
