/*
 * Shows a game's detail screen. onCreate inflates the layout, wires the click handlers and then
 * starts three independent repository requests. Their callbacks fill in the header (name, icon,
 * score and tags), the screenshot strip with its benefit text, and a vertical list of other games.
 * The game id stored by the content request is shared with the gift button, which ignores taps
 * until that id is set. Lifecycle overrides keep the Jzvd video player paused, resumed and aware
 * of back presses, with portrait as its normal orientation.
 */
package com.tellerel.core.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gushenge.core.listeners.ResultListener
import com.tellerel.core.R
import com.tellerel.core.account.GameAccountHelper
import com.tellerel.core.activities.kezi.ui.utils.RadiuImageView
import com.tellerel.core.fragments.detail.GameImgAdapter
import com.tellerel.core.http.bean.BtGame
import com.tellerel.core.http.bean.BtGameBean
import com.tellerel.core.http.bean.BtImg
import com.tellerel.core.net.repository.DataRepository
import com.tellerel.core.utils.ActivityUtils
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager
import com.tellerel.core.utils.NavigationUtils
import com.tellerel.core.utils.OnViewClickListener
import kotlinx.android.synthetic.main.activity_game_detail_m.*

class GameDetailNewShouYouTwoActivity : BaseActivity(), ResultListener {
    lateinit var btImg: ArrayList<BtImg>
    // Assigned in the getBtGames callback and read by the list's item click. The adapter is
    // attached only after this assignment, so a row click always finds it initialized.
    lateinit var btGame: ArrayList<BtGame>
    lateinit var beans: BtGameBean
    var image2 = ""
    val activity: GameDetailNewShouYouTwoActivity = this

    // Stays empty until getGameContent returns; the gift button treats a blank value as not loaded
    // yet and does nothing.
    var gameId = ""
    var videoImage = ""
    var image = ""

    var fullScreen = false

    private fun setupListeners() {
        go_gifts?.setOnClickListener {
            if (gameId.isNotBlank()){
                ActivityUtils.startActivity(activity, AllGiftActivity::class.java,
                    "gids" to gameId)
            }
        }

        content_detail_btn?.setOnClickListener {
            // The button's own label holds the state. "详情" means collapsed at 2 lines, so a tap
            // expands to 100 lines and flips the label to "收起". The next tap reverses both.
            if (content_detail_btn?.text == "详情") {
                content_detail?.maxLines = 100
                content_detail_btn?.text = "收起"
            } else {
                content_detail?.maxLines = 2
                content_detail_btn?.text = "详情"
            }
        }

        go_buy.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View?) {
                // Logged-out users are sent to login. Otherwise the account is requested by this
                // app's package name, and the response code picks the next screen.
                if (!NavigationUtils.isLogin()) {
                    ActivityUtils.startActivity(
                        this@GameDetailNewShouYouTwoActivity,
                        LoginActivity::class.java
                    )
                } else {
                    DataRepository.getGameAccount(packageName) {
                        when (code) {
                            1 -> {
                                // Code 1 passes the returned username, password and the displayed
                                // game name to GameAccountHelper.
                                GameAccountHelper.handleAccount(
                                    activity,
                                    data.uname,
                                    data.pwd,
                                    game_name.text.toString()
                                )
                            }
                            2 -> {
                                // 实名验证
                                ActivityUtils.startActivity(
                                    this@GameDetailNewShouYouTwoActivity,
                                    VerifiedActivity::class.java
                                )
                            }
                            3 -> {
                                ActivityUtils.startActivity(
                                    this@GameDetailNewShouYouTwoActivity,
                                    NewsShouYouActivity::class.java
                                )
                            }
                            4 -> {
                                message
                            }
                            else -> {
                                NavigationUtils.showToast(message)
                            }
                        }
                    }
                }

            }

        })
        imgBack.setOnClickListener {
            finish()
        }

        // Tapping loads the QQ contact URL into go_qq_webview; further navigations go through
        // MyWebviewClient.
        go_qq.setOnClickListener {

            //加载url
            go_qq_webview.loadUrl("https://wpa1.qq.com/PLACEHOLDER_WPA_ID?_type=wpa&qidian=true")
        }

        //自定义webviewClient,实现跳转
         class MyWebviewClient: WebViewClient() {
            /**
             * Every navigation the WebView asks about is turned into an ACTION_VIEW intent, so the
             * system opens it in another app. Returning true stops the WebView from loading that
             * URL itself.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString()))
                startActivity(intent)
                return true
            }
        }

        //webview设置
        val webSettings = go_qq_webview.settings
        webSettings.allowFileAccess = true
        // 设置可以支持缩放
        webSettings.setSupportZoom(true)
        // 设置出现缩放工具
        webSettings.builtInZoomControls = true
        //设置缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // 设置自动播放
        webSettings.mediaPlaybackRequiresUserGesture = false
        //设置可以解析javascript
        webSettings.javaScriptEnabled = true
        // Installed during setup, so it is in place before the QQ button can start a load.
        go_qq_webview.webViewClient = MyWebviewClient()
    }

    private fun getApplicationMetaValue(name: String): String {
        var value = ""
        try {
            val ai:ApplicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            value = "${ai.metaData.getString(name)}"
        }catch (e: PackageManager.NameNotFoundException){
            e.printStackTrace()
        }
        return value
    }

    private fun initData() {

        // Inside this callback, video, id, name, icon and biaoqian come from the response
        // receiver, not from the activity.
        DataRepository.getGameContent {
            videoImage = video.image
            gameId = id
            // The qualifier is needed because a bare image here would resolve to the response's
            // own field.
            this@GameDetailNewShouYouTwoActivity.image = image
            // 评分由游戏 id 的最后一位数字得出，小于 5 时加 5
            var score = id.substring(id.length - 1).toInt()
            if (score < 5) {
                score += 5
            }

            // Example: id "1023" ends in 3, which is raised to 8, so the text shows "评分：9.8". The
            // shown digit is therefore always between 5 and 9.
            pingfen?.text = "评分：9.${score}"
            game_name.text = name
            Glide.with(this@GameDetailNewShouYouTwoActivity).load(icon).into(game_logo)

            // Each label past the tag count is hidden. With more than three tags no branch
            // matches, and all three labels keep their layout defaults.
            when (biaoqian.size) {
                0 -> {
                    label1.visibility = View.GONE
                    label2.visibility = View.GONE
                    label3.visibility = View.GONE
                }
                1 -> {
                    label1.text = biaoqian[0]
                    label2.visibility = View.GONE
                    label3.visibility = View.GONE
                }
                2 -> {
                    label1.text = biaoqian[0]
                    label2.text = biaoqian[1]
                    label3.visibility = View.GONE
                }
                3 -> {
                    label1.text = biaoqian[0]
                    label2.text = biaoqian[1]
                    label3.text = biaoqian[2]
                }
            }
        }

        // Builds a horizontal screenshot strip each time the callback runs. imgs!! requires the
        // response to carry an image list.
        DataRepository.getGameDetail(activity) {
            val mLinearLayoutManager = XLinearLayoutManager(activity)
            mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            gameimgRv?.layoutManager = mLinearLayoutManager
            gameimgRv?.adapter =
                GameImgAdapter(
                    activity,
                    imgs!!
                )

            // The benefit text is parsed as HTML into the same content_detail view that the 详情
            // button expands and collapses.
            content_detail?.text = Html.fromHtml(fuli_info)
        }
        DataRepository.getBtGames("1") {
            btGame = game

            val adapter = GameListAdapter(
                R.layout.item_game_detail_look_item,
                game
            )
            // The vertical list is built from the same game list stored in btGame, so row
            // positions and btGame indexes line up.
            lookgame.layoutManager = LinearLayoutManager(this@GameDetailNewShouYouTwoActivity, RecyclerView.VERTICAL, false)
            lookgame.adapter = adapter
            adapter.setOnItemClickListener(object :
                OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Opens the detail screen for the tapped game, using the id at the same index.
                    NavigationUtils.toGameDetail(activity, btGame[position].id)
                }

            })
        }

    }

    // Loads each image into its row. A tap opens the preview with a one-element list at index 0,
    // so the preview shows only the tapped image.
    open class ImageListAdapter(layoutResId: Int, beans: ArrayList<BtImg>) :
        BaseQuickAdapter<BtImg, BaseViewHolder>(layoutResId, beans) {

        override fun convert(holder: BaseViewHolder, item: BtImg) {
            Glide.with(context).load(item.imageurl).into(
                holder.getView<ImageView>(
                    R.id.image
                )
            )

            val images = arrayListOf<String>().apply {
                add(item.imageurl)
            }

            holder.getView<RadiuImageView>(R.id.image).setOnClickListener {
                NavigationUtils.showImagePreview(context, images, 0)
            }
        }
    }

    class GameListAdapter(layoutResId: Int, beans: ArrayList<BtGame>) :
        BaseQuickAdapter<BtGame, BaseViewHolder>(layoutResId, beans) {

        override fun convert(holder: BaseViewHolder, item: BtGame) {
            // Binds the game name, tag text and type to their text views, then loads the icon with
            // Glide.
            holder.setText(R.id.title, item.name)
                .setText(R.id.content, item.biaoqian).setText(R.id.type, item.type)
            Glide.with(context).load(item.icon).into(
                holder.getView<ImageView>(
                    R.id.gameimg
                )
            )
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_detail_m)


        // Listeners are set before data loads; they only read gameId when tapped, so this order is
        // fine.
        setupListeners()
        initData()
    }

    override fun onPause() {
        super.onPause()
        // Releases every Jzvd player before the pause handling, and resets the normal orientation
        // to portrait so the player returns there.
        Jzvd.releaseAllVideos()
        Jzvd.goOnPlayOnPause()
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onResume() {
        super.onResume()
        // Mirrors onPause: resumes playback state and restores portrait as the player's normal
        // orientation.
        Jzvd.goOnPlayOnResume()
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    override fun onBackPressed() {
        // When Jzvd reports that it handled the back press, the activity stays open. Otherwise the
        // default handling finishes the screen.
        if (Jzvd.backPress()) {
        } else {
            super.onBackPressed()
            if (fullScreen) {
            }
        }
    }

}
