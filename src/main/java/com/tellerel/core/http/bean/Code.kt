package com.tellerel.core.http.bean

/**
 * A reply with its code, message and data.
 */
data class Code<T>(val code: Int = 0, val message: String = "", val data: T)
