/*
 * Binds each Game to the row layout it is given: the name goes into game_name, and Glide loads the
 * icon address into game_logo. LoadMoreModule gives the adapter its load-more support.
 */
package com.tellerel.core.adapters.v3

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.beans.Game
import com.tellerel.core.R

/**
 * The category tab's game grid: each game's icon and name, with load-more.
 */
class GameAdapter(layoutResId: Int, games: ArrayList<Game>) :
    BaseQuickAdapter<Game, BaseViewHolder>(layoutResId, games), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Game) {
        holder.setText(R.id.game_name, item.name)
        Glide.with(context).load(item.icon).into(holder.getView<ImageView>(R.id.game_logo))
    }
}
