package com.tellerel.core.fragments.detail

import android.app.Activity
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailNewShouYouTwoActivity
import com.tellerel.core.http.bean.BtImg

/**
 * The screenshots of the game [activity] shows; a tap previews the image.
 */
class GameImgAdapter(activity: Activity, imgs: ArrayList<BtImg>) :
    GameDetailNewShouYouTwoActivity.ImageListAdapter(R.layout.item_game_img, imgs)
