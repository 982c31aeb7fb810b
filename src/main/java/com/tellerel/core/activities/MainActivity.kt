/*
 * Hosts both tab fragments in main_frame at once and switches between them by hiding one and
 * showing the other, so neither fragment is recreated on a switch.
 */
package com.tellerel.core.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tellerel.core.R
import com.tellerel.core.fragments.v3.GameCategoryFragment
import com.tellerel.core.fragments.v3.MeFragment
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The start screen: the category tab and the Me tab, one shown at a time.
 */
class MainActivity : BaseActivity() {
    private val category = GameCategoryFragment()
    private val me = MeFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Both tabs are added up front with Me hidden, so the category tab shows first and show
        // only has to toggle visibility.
        supportFragmentManager.beginTransaction()
            .add(R.id.main_frame, category).add(R.id.main_frame, me).hide(me).commit()
        tab_category.setOnClickListener { show(category) }
        tab_me.setOnClickListener { show(me) }
    }

    private fun show(tab: Fragment) {
        // Hides whichever tab was not asked for. Asking for the tab already visible just shows it
        // again.
        supportFragmentManager.beginTransaction().hide(if (tab === me) category else me).show(tab).commit()
    }

    /** Brings the category tab forward with its games loaded again. */
    fun refresh() {
        show(category)
        category.loadGames()
    }
}
