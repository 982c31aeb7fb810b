/*
 * The sort list reply: a JSON array of sorts, each with an id, a type and its games.
 */
package com.tellerel.core.http.bean

/**
 * The game sorts, each with its own games.
 */
class GameSortBean : ArrayList<GameSortBean.GameSortBeanItem>() {
    data class GameSortBeanItem(
        val id: String = "",
        val type: String = "",
        val list: ArrayList<GameSortListBean> = ArrayList()
    )
}
