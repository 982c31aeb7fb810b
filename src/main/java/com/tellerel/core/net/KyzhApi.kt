/*
 * Declares the server calls and the helpers that hand replies back to the main thread. Each call
 * takes its path as a @Url argument, which resolves against the base url of the factory that built
 * the instance. Every call returns a Call meant for deliver, except gameList, which returns an
 * Observable.
 */
package com.tellerel.core.net

import android.os.Handler
import android.os.Looper
import com.gushenge.core.beans.GameListBean
import com.tellerel.core.http.bean.AccountListNewBean
import com.tellerel.core.http.bean.BtGameBean
import com.tellerel.core.http.bean.ChannelBean
import com.tellerel.core.http.bean.Code
import com.tellerel.core.http.bean.DataList
import com.tellerel.core.http.bean.GameContent
import com.tellerel.core.http.bean.GameDetail
import com.tellerel.core.http.bean.GameSortBean
import com.tellerel.core.http.bean.HomeBean
import com.tellerel.core.http.bean.UserBean
import com.tellerel.core.utils.NavigationUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import rx.Observable

/**
 * The app's server. Each call takes its path from [ApiEndpoints].
 */
interface KyzhApi {
    @GET
    fun gameInfo(@Url url: String, @Query("id") id: String): Call<GameContent>

    @GET
    fun details(@Url url: String, @Query("id") id: String): Call<GameDetail>

    @GET
    fun btGames(@Url url: String, @Query("type") type: String): Call<BtGameBean>

    @GET
    fun accountInfo(@Url url: String, @Query("uid") uid: String, @Query("package") packageName: String): Call<Code<DataList>>

    @GET
    fun appChannel(@Url url: String, @Query("channel") channel: String): Call<ChannelBean>

    @GET
    fun accounts(@Url url: String, @Query("uid") uid: String): Call<Code<ArrayList<DataList>>>

    @GET
    fun newAccounts(@Url url: String, @Query("uid") uid: String): Call<AccountListNewBean>

    @GET
    fun index(@Url url: String): Call<HomeBean>

    @GET
    fun category(@Url url: String): Call<GameSortBean>

    @GET
    fun gameList(@Url url: String, @Query("sort") sortId: String, @Query("page") page: Int): Observable<GameListBean>

    @GET
    fun userData(@Url url: String, @Query("uid") uid: String, @Query("package") packageName: String): Call<UserBean>

    /**
     * The call is form-encoded, so uid and data travel in the body, and the raw ResponseBody lets
     * the caller read the reply as text.
     */
    @FormUrlEncoded
    @POST
    fun editUserInfo(@Url url: String, @Field("uid") uid: String, @Field("data") json: String): Call<ResponseBody>
}

/**
 * Sends the call and hands its reply to [block] on the main thread; a failure goes to [onError].
 */
fun <T : Any> Call<T>.deliver(onError: (String) -> Unit = NavigationUtils::toast, block: T.() -> Unit) =
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // body() is null for a non-2xx reply, so a 404 reaches onError as 请求失败：404.
            val body = response.body()
            // Both outcomes go through onMain, so block and onError both run on the main thread.
            onMain { if (body != null) body.block() else onError("请求失败：${response.code()}") }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            onMain { onError("网络错误：${t.message}") }
        }
    })

fun onMain(block: () -> Unit) {
    // Posts instead of running at once, so even a caller on the main thread gets block only after
    // the current message finishes.
    Handler(Looper.getMainLooper()).post(block)
}
