/*
 * Holds one host for all three factories. It is read once from the api_host resource when the lazy
 * instance is first built, and after that only assignments to host change it.
 */
package com.tellerel.core.net

import com.tellerel.core.App
import com.tellerel.core.R

/**
 * Where the three API factories send their calls: the api_host setting, until [host] is set.
 */
class ApiHosts private constructor() {
    var host: String = App.instance.getString(R.string.api_host)

    fun baseUrl() = host

    fun rxBaseUrl() = host

    fun rawBaseUrl() = host

    companion object {
        val instance by lazy { ApiHosts() }
    }
}
