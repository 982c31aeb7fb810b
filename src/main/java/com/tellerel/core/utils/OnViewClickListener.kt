/*
 * Routes each click to onViewClick, which subclasses must implement.
 */
package com.tellerel.core.utils

import android.view.View

abstract class OnViewClickListener : View.OnClickListener {
    abstract fun onViewClick(v: View?)

    override fun onClick(v: View?) = onViewClick(v)
}
