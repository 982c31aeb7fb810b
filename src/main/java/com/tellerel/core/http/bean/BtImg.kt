/*
 * One screenshot, given by its image address.
 */
package com.tellerel.core.http.bean

data class BtImg(val imageurl: String = "")
