/*
 * Home screen requests: the sort list comes through the plain factory, and the home page comes
 * from the welfare DataRepository's loadHome.
 */
package com.tellerel.core.network.requests

import com.tellerel.core.http.bean.GameSortBean
import com.tellerel.core.http.bean.HomeBean
import com.tellerel.core.net.ApiEndpoints
import com.tellerel.core.net.api.DataRepository
import com.tellerel.core.net.createApi
import com.tellerel.core.net.deliver

object HomeRequest {
    fun getGameSort(block: GameSortBean.() -> Unit) = createApi().category(ApiEndpoints.category).deliver(block = block)

    fun getHome(block: HomeBean.() -> Unit) = DataRepository.loadHome(block)
}
