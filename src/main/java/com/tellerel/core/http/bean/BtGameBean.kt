/*
 * The welfare game list that btGames returns, empty by default.
 */
package com.tellerel.core.http.bean

data class BtGameBean(val game: ArrayList<BtGame> = ArrayList())
