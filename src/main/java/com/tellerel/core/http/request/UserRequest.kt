/*
 * Wraps the two user calls, each of which sends the uid stored at call time; that uid is empty
 * when nobody is signed in. editUserInfo goes through the raw factory as a form post.
 */
package com.tellerel.core.http.request

import android.app.Activity
import com.gushenge.core.dao.UserSettings
import com.gushenge.core.listeners.ResultListener
import com.tellerel.core.http.bean.UserBean
import com.tellerel.core.net.ApiEndpoints
import com.tellerel.core.net.createApi
import com.tellerel.core.net.createRawApi
import com.tellerel.core.net.deliver

object UserRequest {
    /** The signed-in user's info, asked for by the app [packageName]. */
    fun userCenter(packageName: String, block: UserBean.() -> Unit) =
        createApi().userData(ApiEndpoints.userData, UserSettings.getUid(), packageName).deliver(block = block)

    /**
     * Stores the fields of [json] on the signed-in user; [listener] gets the server's reply text
     * or the failure, unless [activity] is finishing by then.
     */
    fun editUserInfo(activity: Activity, json: String, listener: ResultListener) =
        createRawApi().editUserInfo(ApiEndpoints.reInfoZswh, UserSettings.getUid(), json)
            .deliver({ if (!activity.isFinishing) listener.onError(it) }) {
                // string() reads the raw reply body as text. The finishing check keeps the
                // listener of a closed screen from being called.
                if (!activity.isFinishing) listener.onSuccess(string())
            }
}
