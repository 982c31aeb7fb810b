/*
 * The channel reply, whose result wraps a string payload in Code.
 */
package com.tellerel.core.http.bean

data class ChannelBean(val result: Code<String>)
