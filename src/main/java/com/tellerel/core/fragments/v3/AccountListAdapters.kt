/*
 * Groups the account list adapters. AccountListNewAdapter binds each item's game name, its login
 * after the account label, and its icon, which Glide loads.
 */
package com.tellerel.core.fragments.v3

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.http.bean.AccountListNewBeanItem

object AccountListAdapters {
    /** The user's new accounts: the game's icon and name, and the account. */
    class AccountListNewAdapter(layoutResId: Int, beans: ArrayList<AccountListNewBeanItem>) :
        BaseQuickAdapter<AccountListNewBeanItem, BaseViewHolder>(layoutResId, beans) {

        override fun convert(holder: BaseViewHolder, item: AccountListNewBeanItem) {
            // setText returns the holder, so both texts are set in one chain. The login abc shows
            // as 账号：abc.
            holder.setText(R.id.game_name, item.game).setText(R.id.acc_pwd, "账号：${item.uname}")
            Glide.with(context).load(item.icon).into(holder.getView<ImageView>(R.id.game_logo))
        }
    }
}
