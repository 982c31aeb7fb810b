/*
 * One welfare game with its id, name, biaoqian, type and icon.
 */
package com.tellerel.core.http.bean

data class BtGame(
    val id: String = "",
    val name: String = "",
    val biaoqian: String = "",
    val type: String = "",
    val icon: String = ""
)
