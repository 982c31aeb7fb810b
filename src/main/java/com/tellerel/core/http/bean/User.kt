/*
 * The signed-in user's profile fields, each an empty string by default.
 */
package com.tellerel.core.http.bean

data class User(
    val uid: String = "",
    val nickname: String = "",
    val face: String = "",
    val idcard: String = ""
)
