/*
 * Runs the RxJava gameList call, which subscribes on the io scheduler, then moves the result to
 * the main thread through onMain. A failure becomes a toast and never reaches block.
 */
package com.gushenge.core.requests

import com.gushenge.core.beans.Game
import com.tellerel.core.net.ApiEndpoints
import com.tellerel.core.net.createRxApi
import com.tellerel.core.net.onMain
import com.tellerel.core.utils.NavigationUtils
import rx.schedulers.Schedulers

object GameRequest {
    /**
     * Loads page [page] of sort [sortId]. [block] gets, on the main thread, the next page to ask
     * for, the sort's page count and the games.
     */
    fun getGameList(sortId: String, page: Int, block: (Int, Int, ArrayList<Game>) -> Unit) {
        // The reply's page plus one is handed on as the next page to ask for, so a reply for page
        // 3 passes 4.
        createRxApi().gameList(ApiEndpoints.gameListPath, sortId, page)
            .observeOn(Schedulers.from { onMain(it::run) })
            .subscribe({ block(it.page + 1, it.total_pages, it.list) }, { NavigationUtils.toast("网络错误：${it.message}") })
    }
}
