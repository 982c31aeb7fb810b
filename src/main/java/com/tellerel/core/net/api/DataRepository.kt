/*
 * Welfare screen requests, made through the plain factory and delivered with the default toast on
 * failure. The account calls read the stored uid when they are called, so a signed-out user sends
 * an empty uid.
 */
package com.tellerel.core.net.api

import com.gushenge.core.dao.UserSettings
import com.tellerel.core.http.bean.AccountListNewBean
import com.tellerel.core.http.bean.ChannelBean
import com.tellerel.core.http.bean.Code
import com.tellerel.core.http.bean.DataList
import com.tellerel.core.http.bean.HomeBean
import com.tellerel.core.net.ApiEndpoints
import com.tellerel.core.net.createApi
import com.tellerel.core.net.deliver

/**
 * The welfare screens' data, for the signed-in user.
 */
object DataRepository {
    /** The flag the server keeps for [channel]: "0" or "1". */
    fun loadChannel(channel: String, block: ChannelBean.() -> Unit) =
        createApi().appChannel(ApiEndpoints.appChannel, channel).deliver(block = block)

    fun loadAccounts(block: Code<ArrayList<DataList>>.() -> Unit) =
        createApi().accounts(ApiEndpoints.userWelfareNo, UserSettings.getUid()).deliver(block = block)

    /**
     * HomeRequest.getHome also goes through here.
     */
    fun loadHome(block: HomeBean.() -> Unit) = createApi().index(ApiEndpoints.index).deliver(block = block)

    /**
     * Follows the same uid rule as loadAccounts, but the reply is a bare array.
     */
    fun loadNewAccounts(block: AccountListNewBean.() -> Unit) =
        createApi().newAccounts(ApiEndpoints.userGiftListOppo, UserSettings.getUid()).deliver(block = block)
}
