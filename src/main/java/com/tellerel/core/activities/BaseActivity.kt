/*
 * The common base for the app's screens; it adds nothing to FragmentActivity.
 */
package com.tellerel.core.activities

import androidx.fragment.app.FragmentActivity

open class BaseActivity : FragmentActivity()
