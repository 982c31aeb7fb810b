/*
 * A game's detail: its screenshots, which may be null, and fuli_info.
 */
package com.tellerel.core.http.bean

data class GameDetail(val imgs: ArrayList<BtImg>? = null, val fuli_info: String = "")
