package com.gushenge.core.beans

/**
 * One page of a sort's games, and how many pages the sort has.
 */
data class GameListBean(
    val page: Int = 1,
    val total_pages: Int = 1,
    val list: ArrayList<Game> = ArrayList()
)
