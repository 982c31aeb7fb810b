/*
 * Builds a game-category screen from four lists: two recommended games from the home request, a
 * horizontal row of sort tabs, the games of the selected sort, and a paged three-column game grid.
 * onViewCreated wires the grid, its load-more and pull-to-refresh, then calls loadSortNavigation,
 * whose callback caches the sort data in sortBean, builds the tabs with the first selected and
 * calls loadGames. currentSortId is the shared state: it picks which cached sort list fills
 * gameSortAdapter and which list the grid fetches. Each network callback returns early once the
 * view is gone.
 */
package com.tellerel.core.fragments.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gushenge.core.beans.Game
import com.gushenge.core.data.GlobalConsts
import com.gushenge.core.requests.GameRequest
import com.tellerel.core.R
import com.tellerel.core.activities.GameDetailNewShouYouTwoActivity
import com.tellerel.core.adapters.v3.GameAdapter
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.http.bean.GameSortBean
import com.tellerel.core.http.bean.GameSortListBean
import com.tellerel.core.http.bean.GoodNav
import com.tellerel.core.http.bean.TopList
import com.tellerel.core.network.pages.detail.DetailState
import com.tellerel.core.network.requests.HomeRequest
import com.tellerel.core.utils.ActivityUtils
import com.tellerel.core.utils.MyRecyclerView.MyRecyclerView
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager
import com.tellerel.core.utils.NavigationUtils
import kotlin.collections.take

class GameCategoryFragment : BaseFragment() {
    companion object {

        const val ARG_GID = "gid"
        /**
         * The id is stored as an Int under ARG_GID.
         */
        fun newInstance(gid: Int) = GameCategoryFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_GID, gid)
            }
        }
    }

    private val gameSortAdapter: GameSortAdapter = GameSortAdapter(R.layout.item_category_game_m, ArrayList())
    /**
     * Both page counters are overwritten by every getGameList response. The starting values 1 and
     * 2 let the first load-more attempt send a request before any response arrives.
     */
    private var page = 1
    private var totalPages = 2
    private val games = ArrayList<Game>()
    private val gameAdapter = GameAdapter(R.layout.item_game_border, games)
    /**
     * Replaced by the first sort's id when the sort list arrives, and by the game_id of each
     * clicked tab.
     */
    private var currentSortId = "1"
    private var sortBean = GameSortBean()

    private var navList = ArrayList<GoodNav>()
    private var gameId: String? = null

    lateinit var navAdapter: NavAdapter

    /**
     * Scans every cached sort and shows the list of each one whose id equals gid. If none matches,
     * or sortBean is still empty before the sort request returns, the adapter keeps its current
     * list.
     */
    private fun refreshGameList(gid: String) {
        for (item in sortBean) {
            if (item.id == gid) {
                gameSortAdapter.setList(item.list)
                gameSortAdapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * Clears every flag first, so that once the click handler sets one, exactly one tab is
     * highlighted.
     */
    private fun unselectAllNavs(lists: List<GoodNav>) {
        for (nav in lists) {
            nav.selected = false
        }
    }

    private fun loadSortNavigation() {
        HomeRequest.getGameSort {
            // The response can arrive after the view is destroyed, and the requireView calls below
            // would then throw.
            if (view == null) return@getGameSort
            sortBean = this
            navList.clear()
            for ((index,sort) in withIndex()) {
                // Only index 0 starts selected, matching currentSortId being set from this[0]
                // below.
                navList.add(GoodNav(index == 0, sort.id, sort.type))
                for (game in sort.list){
                    // Random amount from 1 to 5 for each game. The value is set on every sort load
                    // and passed as an extra when a game in GameSortAdapter is clicked.
                    game.rMoney = (Math.random() * 5).toInt() + 1
                }
            }
            // navAdapter is lateinit and is assigned only here, so it is usable only after the
            // sort response has arrived.
            navAdapter = NavAdapter(R.layout.item_sort_type_m,navList)
            requireView().findViewById<RecyclerView>(R.id.sort_recyclerview).apply {
                layoutManager = XLinearLayoutManager(requireActivity(),RecyclerView.HORIZONTAL,false)}
            requireView().findViewById<RecyclerView>(R.id.sort_recyclerview).apply {
                adapter = navAdapter}
            // Assumes the response holds at least one sort, because the first element is read
            // directly.
            currentSortId = this[0].id
            loadGames()

            // A tab click moves the highlight, switches currentSortId to that tab's game_id, and
            // reloads both the sort panel and the grid from page 1.
            navAdapter.setOnItemClickListener { _, view, i ->
                unselectAllNavs(navList)
                navList[i].selected = true
                navAdapter.notifyDataSetChanged()
                currentSortId = navList[i].game_id
                loadGames()
            }
        }
    }
    /**
     * Shows the cached sort list at once, then requests page 1 and replaces all games on response.
     * Switching tabs or refreshing therefore drops any pages appended by loadMoreGames.
     */
    fun loadGames() {
        refreshGameList(currentSortId)
        GameRequest.getGameList(currentSortId,1) { _page, _totalPages, gs ->
            page = _page
            totalPages = _totalPages
            games.clear()
            games.addAll(gs)
            gameAdapter.notifyDataSetChanged()}
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?
    ):
            View = inflater.inflate(R.layout.fragment_game_new, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        gameId = arguments?.getString(ARG_GID)
        // Fills the recommended list. It runs independently of the sort request, so the order in
        // which the two responses arrive does not matter.
        HomeRequest.getHome {
            if (getView() == null) return@getHome
            // The same list topGames backs the adapter and the click lookup, so the position i
            // indexes topGames directly.
            val topGames = ArrayList(top.list.take(2))
            val homeRecommendAdapter = TopListAdapter(R.layout.item_home_recommengd_inc,topGames)

            requireView().findViewById<MyRecyclerView>(R.id.tuijian_recycler).apply {
                layoutManager = XLinearLayoutManager(this@GameCategoryFragment.context,RecyclerView.VERTICAL,false)
            }
            requireView().findViewById<MyRecyclerView>(R.id.tuijian_recycler).apply {
                adapter = homeRecommendAdapter}
            homeRecommendAdapter.setOnItemChildClickListener{adapter,view,i->
                if (view.id == R.id.linear_game){
                    NavigationUtils.startGameDetail(requireActivity(),topGames[i].id)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.vouch_recycler)?.apply {
            layoutManager = GridLayoutManager(this@GameCategoryFragment.context, 3)
        }
        requireView().findViewById<RecyclerView>(R.id.vouch_recycler).apply {
            adapter = gameAdapter}
        requireView().findViewById<RecyclerView>(R.id.sort_game_recycler).adapter = gameSortAdapter
        // Loads the next page automatically when the grid is scrolled to its end, but not when the
        // items do not fill the screen.
        gameAdapter.loadMoreModule.isAutoLoadMore = true
        gameAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        gameAdapter.loadMoreModule.setOnLoadMoreListener {
            // With a stored page of 3 and totalPages of 2, paging ends. With page 2 and totalPages
            // 2, another request is sent.
            if (totalPages < page) gameAdapter.loadMoreModule.loadMoreEnd()
            else {
                loadMoreGames()
                // Completion is signalled right after the request starts rather than in its
                // callback, so the loading footer resets before the new items arrive.
                gameAdapter.loadMoreModule.loadMoreComplete()}
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.root).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadGames()
                // The spinner is cleared as soon as the request starts, not when its data comes
                // back.
                requireView().findViewById<SwipeRefreshLayout>(R.id.root).isRefreshing = false
            }
        })
        loadSortNavigation()

    }
    /**
     * Requests the page number stored from the last response and appends the results, whereas
     * loadGames clears the list first.
     */
    fun loadMoreGames() {
        GameRequest.getGameList(currentSortId,page) {
            _page, _totalPages, gs ->
            page = _page
            totalPages = _totalPages
            games.addAll(gs)
            gameAdapter.notifyDataSetChanged()}
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    class NavAdapter(layoutResId: Int, beans: ArrayList<GoodNav>) :
        BaseQuickAdapter<GoodNav, BaseViewHolder>(layoutResId, beans) {
        override fun convert(helper: BaseViewHolder, item: GoodNav) {
            // Unselected tabs get background 0, which removes any background, and the muted text
            // color. The selected tab gets the white drawable and the primary color.
            helper.setBackgroundResource(R.id.text,if (item.selected)R.drawable.bg_10dp_white else 0)
            helper.setTextColor(R.id.text,if (item.selected)
                context.resources.getColor(R.color.primary) else context.resources.getColor(R.color.font_66))
            helper.setText(R.id.text, item.game_Name)
        }
    }
    class TopListAdapter(layoutResId: Int, beans: ArrayList<TopList>) :
        BaseQuickAdapter<TopList, BaseViewHolder>(layoutResId, beans) {
        init {
            // Registers linear_game so that the fragment's child click listener receives taps on
            // it.
            addChildClickViewIds(R.id.linear_game)
        }
        override fun convert(helper: BaseViewHolder, item: TopList) {
            // Splits the type on single spaces and puts at most the first three parts into the
            // three tag views. For example, "RPG Card" sets biaoqian1 to "RPG" and biaoqian2 to
            // "Card", and leaves biaoqian3 untouched.
            val datas = item.type.split(" ")
            if (datas.isNotEmpty()){
                helper.setVisible(R.id.biaoqian1,true ).setText(R.id.biaoqian1,datas[0])
            }
            if (datas.size> 1){
                helper.setVisible(R.id.biaoqian2,true ).setText(R.id.biaoqian2,datas[1])
            }
            if (datas.size> 2){
                helper.setVisible(R.id.biaoqian3,true ).setText(R.id.biaoqian3,datas[2])
            }
            com.bumptech.glide.Glide.with(context).load(item.icon).into(helper.getView<ImageView>(R.id.game_logo))
            helper.setText(R.id.game_name,item.name)
                .setText(R.id.man_text,item.biaoqian)
                .setText(R.id.fuli_info,item.fuli_info)
        }
    }
    class GameSortAdapter(layoutResId: Int, beans: ArrayList<GameSortListBean>) :
        BaseQuickAdapter<GameSortListBean, BaseViewHolder>(layoutResId, beans) {
        override fun convert(helper: BaseViewHolder, item: GameSortListBean) {
            com.bumptech.glide.Glide.with(context).load(item.icon).into(helper.getView<ImageView>(R.id.gameIcon))
            helper.setText(R.id.gameName,item.name).setText(R.id.acc_money,"\uffe5${item.rMoney}")
            // A new listener is attached on every bind. With an id, the tap stores it through
            // GlobalConsts.setGid, opens the detail activity with rMoney as an extra and calls
            // DetailState.setEnabled(false). Without an id, it only shows a short toast.
            helper.getView<LinearLayout>(R.id.game_one).setOnClickListener {
                item.id?.let { gid ->
                    GlobalConsts.setGid(
                        gid
                    )
                    ActivityUtils.startActivity(
                        context,
                        GameDetailNewShouYouTwoActivity::class.java,
                        "rMoney" to item.rMoney
                    )
                    DetailState.setEnabled(false)
                }
                if (item.id == null)
                    Toast.makeText(
                        context,
                        "\u6253\u5f00\u5931\u8d25,\u6e38\u620f\u4e0d\u5b58\u5728",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }
    }
}
