/*
 * A game's content reply: id, name, icon, image, a nested video with its cover image, and biaoqian
 * strings.
 */
package com.tellerel.core.http.bean

data class GameContent(
    val id: String = "",
    val name: String = "",
    val icon: String = "",
    val image: String = "",
    val video: Video = Video(),
    val biaoqian: ArrayList<String> = ArrayList()
) {
    data class Video(val image: String = "")
}
