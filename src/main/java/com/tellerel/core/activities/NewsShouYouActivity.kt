/*
 * Lists account entries from DataRepository.loadNewAccounts with AccountListNewAdapter, reusing
 * the account screen's layout. In parallel, it shows the first two top games from the home feed.
 * Both requests run again on every resume, and each one rebuilds its adapter.
 */
package com.tellerel.core.activities

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.atools.util.StatusBarUtil
import com.tellerel.core.R
import com.tellerel.core.fragments.v3.AccountListAdapters
import com.tellerel.core.fragments.v3.GameCategoryFragment
import com.tellerel.core.http.bean.AccountListNewBeanItem
import com.tellerel.core.net.api.DataRepository
import com.tellerel.core.utils.NavigationUtils
import kotlinx.android.synthetic.main.act_my_fuli_acc_m.*

class NewsShouYouActivity : BaseActivity() {
    // This is assigned in the loadNewAccounts callback just before initView reads it, and the
    // callback's receiver is the list itself.
    lateinit var dataList: ArrayList<AccountListNewBeanItem>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_fuli_acc_m)
        StatusBarUtil.setStatusBarStyle(this, false)

    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {
        DataRepository.loadNewAccounts {
            // There is no empty-list branch here, so an empty result still installs an adapter
            // with no rows.
            dataList = this
            initView()
        }

        DataRepository.loadHome {
            // At most two games are kept, and the click handler indexes this same list by
            // position.
            val top = ArrayList(this.top.list.take(2))
            gametwos.layoutManager = GridLayoutManager(this@NewsShouYouActivity, 2)
            val topListAdapter = GameCategoryFragment.TopListAdapter(R.layout.item_my_fl_top_m, top)
            gametwos.adapter = topListAdapter
            topListAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.linear_game) {
                    NavigationUtils.startGameDetail(this@NewsShouYouActivity, top[position].id)
                }
            }
        }
    }

    private fun initView() {
        accountRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter =
            AccountListAdapters.AccountListNewAdapter(R.layout.item_my_lb_list_m, dataList)
        accountRv.adapter = adapter
    }
}
