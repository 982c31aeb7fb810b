/*
 * Shared helpers for sign-in checks, toasts, opening a game's detail and a full-screen image
 * preview. Sign-in state is nothing more than whether the stored uid is non-empty.
 */
package com.tellerel.core.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.gushenge.core.dao.UserSettings
import com.gushenge.core.data.GlobalConsts
import com.tellerel.core.App
import com.tellerel.core.activities.GameDetailNewShouYouTwoActivity
import com.tellerel.core.activities.LoginActivity

object NavigationUtils {
    fun isLogin() = UserSettings.getUid().isNotEmpty()

    /** True when a user is signed in; otherwise opens the sign-in screen. */
    fun checkLogin(fragment: Fragment): Boolean {
        if (!isLogin()) {
            ActivityUtils.startActivity(fragment.requireActivity(), LoginActivity::class.java)
        }
        // startActivity only queues the sign-in screen, so this still returns false when nobody
        // was signed in.
        return isLogin()
    }

    /**
     * Uses App.instance, so it works without the caller's context but needs the app to have
     * started.
     */
    fun toast(message: String) = Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show()

    fun showToast(message: String) = toast(message)

    /** Keeps [id] as the game to show, then opens its detail. */
    fun startGameDetail(activity: Activity, id: String) {
        // The id is set before the screen starts, so the detail screen's requests read this game's
        // id and not the previous one's.
        GlobalConsts.setGid(id)
        ActivityUtils.startActivity(activity, GameDetailNewShouYouTwoActivity::class.java)
    }

    fun toGameDetail(activity: Activity, id: String) = startGameDetail(activity, id)

    /** Shows image [index] of [urls] on the whole screen; a tap closes it. */
    fun showImagePreview(context: Context, urls: ArrayList<String>, index: Int) {
        val image = ImageView(context)
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // An index outside urls throws before the dialog is shown.
        Glide.with(context).load(urls[index]).into(image)
        image.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(image)
        dialog.show()
    }
}
