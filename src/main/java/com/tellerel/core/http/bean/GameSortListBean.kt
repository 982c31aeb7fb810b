/*
 * One game within a sort; its id may be null and rMoney can change.
 */
package com.tellerel.core.http.bean

data class GameSortListBean(
    val id: String? = null,
    val name: String = "",
    val icon: String = "",
    var rMoney: Int = 0
)
