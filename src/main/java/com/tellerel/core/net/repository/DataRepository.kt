/*
 * Game detail requests, made through the plain factory. Content and detail read the id from
 * GlobalConsts when they are called, so startGameDetail must set it first. The account call sends
 * the stored uid.
 */
package com.tellerel.core.net.repository

import android.app.Activity
import com.gushenge.core.dao.UserSettings
import com.gushenge.core.data.GlobalConsts
import com.tellerel.core.http.bean.BtGameBean
import com.tellerel.core.http.bean.Code
import com.tellerel.core.http.bean.DataList
import com.tellerel.core.http.bean.GameContent
import com.tellerel.core.http.bean.GameDetail
import com.tellerel.core.net.ApiEndpoints
import com.tellerel.core.net.createApi
import com.tellerel.core.net.deliver

/**
 * The game detail screen's data; content and detail are those of the game kept by [GlobalConsts].
 */
object DataRepository {
    /** The account that the signed-in user gets for the app [packageName]. */
    fun getGameAccount(packageName: String, block: Code<DataList>.() -> Unit) =
        createApi().accountInfo(ApiEndpoints.accountInfo, UserSettings.getUid(), packageName).deliver(block = block)

    /**
     * A call made before any id has been set sends an empty id.
     */
    fun getGameContent(block: GameContent.() -> Unit) =
        createApi().gameInfo(ApiEndpoints.gameInfo, GlobalConsts.getGid()).deliver(block = block)

    /** The reply is dropped once [activity] is finishing. */
    fun getGameDetail(activity: Activity, block: GameDetail.() -> Unit) =
        createApi().details(ApiEndpoints.details, GlobalConsts.getGid()).deliver {
            if (!activity.isFinishing) block()
        }

    /**
     * Unlike the other calls here, this one needs neither a stored id nor a uid.
     */
    fun getBtGames(type: String, block: BtGameBean.() -> Unit) =
        createApi().btGames(ApiEndpoints.welfareGame, type).deliver(block = block)
}
