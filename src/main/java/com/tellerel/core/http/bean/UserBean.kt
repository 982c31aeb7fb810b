/*
 * The user reply, which wraps a single User.
 */
package com.tellerel.core.http.bean

data class UserBean(val user: User = User())
