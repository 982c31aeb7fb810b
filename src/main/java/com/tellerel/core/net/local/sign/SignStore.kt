/*
 * Reads sign_key from resources through App.instance on every call. The single lazy instance is
 * built on first use.
 */
package com.tellerel.core.net.local.sign

import com.tellerel.core.App
import com.tellerel.core.R

/**
 * Keeps the key that request signatures end with: the sign_key setting.
 */
class SignStore private constructor() {
    fun signKey(): String = App.instance.getString(R.string.sign_key)

    companion object {
        val instance by lazy { SignStore() }
    }
}
