/*
 * Holds one entry's text fields, each defaulting to empty so arguments may be omitted.
 */
package com.tellerel.core.http.bean

data class TopList(
    val id: String = "",
    val name: String = "",
    var point: String = "",
    var biaoqian: String = "",
    var type: String = "",
    var fuli_info: String = "",
    var icon: String = ""
)
