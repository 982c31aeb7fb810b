/*
 * Holds one entry; only id, name and icon default to empty, so every other property, including the
 * biaoqian list, must be passed.
 */
package com.tellerel.core.http.bean

import java.util.ArrayList

data class ZhongBangList(
    val id: String = "",
    val name: String = "",
    val icon: String = "",
    val point: String,
    val biaoqian: ArrayList<String>,
    val type: String,
    val size: String,
    val imgs: String,
    val fuli_info: String,
    val img: String
)
