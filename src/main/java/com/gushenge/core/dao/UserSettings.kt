/*
 * Reads and writes the id in the private "user" preferences through App.instance, so the app must
 * have started first. A missing id reads as empty text.
 */
package com.gushenge.core.dao

import android.content.Context
import com.tellerel.core.App

/**
 * The signed-in user's id, kept across starts; empty when nobody is signed in.
 */
object UserSettings {
    private val prefs get() = App.instance.getSharedPreferences("user", Context.MODE_PRIVATE)

    fun setUid(uid: String) = prefs.edit().putString("uid", uid).apply()

    fun getUid(): String = prefs.getString("uid", "") ?: ""
}
