/*
 * Publishes the running application as instance in onCreate, so reading it earlier throws.
 */
package com.tellerel.core

import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /** For code that needs a context and is handed none: toasts, stored settings. */
        lateinit var instance: App
            private set
    }
}
