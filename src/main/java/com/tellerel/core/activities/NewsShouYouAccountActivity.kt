/*
 * Shows the user's game accounts with copy buttons, plus a strip of two games from the home feed,
 * and refreshes both on every resume. Each refresh reads the channel from manifest meta-data and
 * sends it to DataRepository.loadChannel. The answer is stored in AccountSettings.flag, and only
 * then are accounts requested, so the flag is set before AccountAdapter binds any row. An empty
 * account list shows go_lingqu_ll instead of the list, while the home-feed request runs alongside
 * this chain.
 */
package com.tellerel.core.activities

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.atools.util.StatusBarUtil
import com.tellerel.core.R
import com.tellerel.core.fragments.v3.GameCategoryFragment
import com.tellerel.core.http.bean.DataList
import com.tellerel.core.net.api.DataRepository
import com.tellerel.core.net.local.config.account.AccountSettings
import com.tellerel.core.utils.NavigationUtils
import kotlinx.android.synthetic.main.act_my_fuli_acc_m.*

class NewsShouYouAccountActivity : BaseActivity() {
    // This is assigned only in the loadAccounts callback, and initView reads it, so initView must
    // not run before that assignment.
    lateinit var dataList: ArrayList<DataList>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_fuli_acc_m)
        StatusBarUtil.setStatusBarStyle(this, false)

        // This returns RESULT_OK to the caller before closing, whereas backBtn closes without
        // setting a result.
        go_get_fuli.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        backBtn.setOnClickListener {
            finish()
        }
    }

    // Reloading here means the data is fetched again and the adapters are rebuilt each time the
    // screen returns to the foreground.
    override fun onResume() {
        super.onResume()
        initData()
    }

    // This reads a string entry from the application's manifest meta-data. If the package lookup
    // fails, the stack trace is printed and an empty string is returned.
    private fun getApplicationMetaValue(key: String): String {
        try {
            val appInfo: ApplicationInfo = packageManager.getApplicationInfo(
                packageName, PackageManager.GET_META_DATA
            )
            return appInfo.metaData.getString(key).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }


    private fun initData() {
        val channel = getApplicationMetaValue("UMENG_CHANNEL")
        DataRepository.loadChannel(channel) {
            // Only "0" and "1" change the flag, and any other value leaves AccountSettings.flag as
            // it was. For example, "0" sets it to true, which later hides each row's buyll view.
            if (this.result.data == "0") {
                AccountSettings.flag = true
            } else if (this.result.data == "1") {
                AccountSettings.flag = false
            }
            // This is nested inside the channel callback so the flag is updated before any account
            // row is bound.
            DataRepository.loadAccounts {
                dataList = this.data
                // With zero accounts, go_lingqu_ll is shown and initView is skipped, so accountRv
                // keeps whatever adapter it already had.
                if (dataList.size == 0) {
                    go_lingqu_ll.visibility = View.VISIBLE
                } else {
                    go_lingqu_ll.visibility = View.GONE
                    initView()
                }
            }
        }

        DataRepository.loadHome {
            // take(2) keeps at most the first two top-list games in a new list, and both the
            // adapter and the click handler index that list.
            val top = ArrayList(this.top.list.take(2))
            gametwos.layoutManager = GridLayoutManager(this@NewsShouYouAccountActivity, 2)
            val topListAdapter = GameCategoryFragment.TopListAdapter(R.layout.item_my_fl_top_m, top)
            gametwos.adapter = topListAdapter
            topListAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.linear_game) {
                    NavigationUtils.startGameDetail(this@NewsShouYouAccountActivity, top[position].id)
                }
            }
        }
    }

    private fun initView() {
        accountRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter =
            AccountAdapter(R.layout.item_my_fl_list_m, dataList)
        accountRv.adapter = adapter
    }

    class AccountAdapter(
        layoutResId: Int,
        beans: ArrayList<DataList>
    ) : BaseQuickAdapter<DataList, BaseViewHolder>(
        layoutResId,
        beans
    ) {

        override fun convert(holder: BaseViewHolder, item: DataList) {
            holder.setText(R.id.acc_pwd, "账号：${item.uname}\n\n密码：${item.pwd}")
            holder.getView<TextView>(R.id.fuzhi1).setOnClickListener {
                val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Each button copies a single field to the system clipboard as plain text,
                // replacing what was there.
                cmb.setPrimaryClip(ClipData.newPlainText("data", item.uname))
                NavigationUtils.toast("已复制到粘贴板")
            }
            holder.getView<TextView>(R.id.fuzhi2).setOnClickListener {
                // 获取系统剪贴板
                val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 复制内容到系统剪贴板
                cmb.setPrimaryClip(ClipData.newPlainText("data", item.pwd))
                NavigationUtils.toast("已复制到粘贴板")
            }
            Glide.with(context).load(item.icon).into(holder.getView<ImageView>(R.id.game_logo))
            // The flag is read at bind time, so buyll is hidden when it is true and shown when it
            // is false.
            holder.setGone(R.id.buyll, AccountSettings.flag)
            holder.setText(R.id.game_name, item.game)
        }
    }
}
