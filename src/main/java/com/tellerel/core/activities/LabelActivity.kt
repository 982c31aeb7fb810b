/*
 * Builds the screen in code: one text view with the activity's title centred, so subclasses need
 * no layout of their own.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

/**
 * A screen that shows its label from the manifest.
 */
open class LabelActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = title
            gravity = Gravity.CENTER
        })
    }
}
