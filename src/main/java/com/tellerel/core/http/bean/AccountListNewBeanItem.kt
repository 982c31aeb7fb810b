/*
 * One new account: its login, plus the game's icon and name.
 */
package com.tellerel.core.http.bean

data class AccountListNewBeanItem(
    val uname: String = "",
    val icon: String = "",
    val game: String = ""
)
