/*
 * Shows the user's profile page, with account entries, a four-tile function grid and an embedded
 * WebView for customer service. It reloads the user record whenever the view is created or
 * resumed, or its visibility changes. An avatar change starts at the image picker, passes through
 * onActivityResult to uploadImage, and turns the Uri into a path. That path is posted as the face
 * field with this fragment as the ResultListener, and onSuccess reloads the profile a second
 * later. Because binding is assigned in onCreateView and the setup code calls requireView,
 * listeners can only be wired from onViewCreated onward.
 */
package com.tellerel.core.fragments.v3

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.dao.UserSettings
import com.gushenge.core.listeners.ResultListener
import com.gushenge.core.utils.ImageUtils
import com.tellerel.core.R
import com.tellerel.core.activities.LoginActivity
import com.tellerel.core.activities.MainActivity
import com.tellerel.core.activities.NewsShouYouAccountActivity
import com.tellerel.core.activities.NewsShouYouActivity
import com.tellerel.core.activities.SafetyActivity
import com.tellerel.core.activities.VoucherActivity
import com.tellerel.core.activities.kezi.ui.activity.PrivacyPolicyActivity
import com.tellerel.core.activities.kezi.ui.activity.TermsActivity
import com.tellerel.core.databinding.FragmentMeMBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.http.bean.GoodNav
import com.tellerel.core.http.request.UserRequest
import com.tellerel.core.utils.NavigationUtils
import com.tellerel.core.utils.ActivityUtils
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.support.v4.startActivityForResult

/**
 * 我的
 */
class MeFragment : BaseFragment(), ResultListener {
    /**
     * Assigned in onCreateView, so any access before that throws for an uninitialized lateinit
     * property.
     */
    private lateinit var binding: FragmentMeMBinding
    /**
     * Request code for the welfare account screen; onActivityResult compares against it to decide
     * whether to refresh the host activity.
     */
    val mainRequestCode = 0x0eb0

    /** ---------- 数据 ---------- */
    var imageUri: Uri? = null
    /**
     * Wraps one key/value pair into a map and serializes it with fastjson, so
     * postFaceParam("face", path) sends {"face":path}. Passing this fragment as listener routes
     * the server reply to onSuccess.
     */
    private fun postFaceParam(
        key: String,
        value: String) {
        // 创建一个映射来存储参数
        val params = hashMapOf<String, String>()
        // 将参数添加到映射中
        params[key] = value
        // 提交修改后的用户资料
        UserRequest.editUserInfo(requireActivity(), JSONObject.toJSONString(params), this)
    }

    /**
     * Reads a string from the app's own manifest meta-data; only a missing package is caught,
     * which yields an empty string.
     */
    private fun getMetaData(key: String): String {
        return try {
            // 获取 Manifest 中的 meta-data 数据
            val packageManager = requireActivity().packageManager
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(requireActivity().packageName, PackageManager.GET_META_DATA)
            // 从 meta-data 中获取指定的值
            applicationInfo.metaData.getString(key)!!
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "" // 如果没有找到，则返回空字符串
        }
    }

    /**
     * A reply that lands after the view is gone is dropped. An empty package name is sent when the
     * fragment is detached.
     */
    private fun loadUserInfo() {
        UserRequest.userCenter(
            activity?.packageName ?: ""
        ) {
            if (view == null) return@userCenter
            binding.user = user
            // requireView is non-null here because of the view check above; the verification text
            // is set directly on the TextView rather than through the data binding.
            requireView().findViewById<TextView>(R.id.tvShiming).text=user.idcard

        }
    }

    // 功能入口列表的 Adapter
    class FunctionAdapter(
        val layoutResId: Int,
        beans: MutableList<GoodNav>,
        val serviceListener: CustomerServiceListener
    ) : BaseQuickAdapter<GoodNav, BaseViewHolder>(layoutResId, beans) {
        /**
         * The title doubles as the dispatch key: a click is matched against the exact game_Name
         * string, so a tile whose title fits none of the four cases does nothing. Renaming a title
         * in bindClickListeners means changing it here too.
         */
        override fun convert(helper: BaseViewHolder, item: GoodNav) {
            helper.setText(R.id.tvTitle, item.game_Name)
            // Glide loads whatever bgcolor holds into the tile's icon view.
            Glide.with(context).load(item.bgcolor).into(helper.getView<ImageView>(R.id.ivIcon))
            // 设置点击事件
            helper.itemView.setOnClickListener {
                // 根据点击的项打开对应页面
                when (item.game_Name) {
                    "我的福利号" -> {
                        ActivityUtils.startActivity(context, NewsShouYouAccountActivity::class.java)
                    }
                    "我的代金券" -> {
                        ActivityUtils.startActivity(context, VoucherActivity::class.java)
                    }
                    "售后客服" -> serviceListener.onServiceClick()
                    "我的礼包" -> ActivityUtils.startActivity(context, NewsShouYouActivity::class.java)

                }
            }
        }
    }

    /**
     * Lets the nested adapter, which has no reference to the fragment, hand the service-tile click
     * back so the fragment can drive its own WebView.
     */
    interface CustomerServiceListener {
        fun onServiceClick()
    }
    @SuppressLint("CheckResult")
    private fun setupFunctionGrid(nav:ArrayList<GoodNav>) {
        // 初始化 RecyclerView
        val recyclerView= requireView().findViewById<RecyclerView>(R.id.rvMeFun)
        // Four columns, so the four entries built in bindClickListeners fill exactly one row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
// 设置适配器
        recyclerView.adapter = FunctionAdapter(R.layout.item_frag_me_function, nav, object : CustomerServiceListener {
            // Loads the service page into the embedded WebView; the client set in otherMe then
            // sends any further navigation from that page to the system.
            override fun onServiceClick() {
                // 当客服按钮被点击时，打开腾讯客服的WebView
                requireView().findViewById<WebView>(R.id.go_qq_webview)
                    .loadUrl("https://wpa1.qq.com/HPgoZ04M?_type=wpa&qidian=true")
            }
        })

    }

    /**
     * Runs from onViewCreated, after the view and binding exist; it ends by building the grid and
     * calling otherMe, which also configures the WebView used by both service entries.
     */
    @SuppressLint("CheckResult")
    private fun bindClickListeners() {
        val welfareItem=requireView().findViewById<LinearLayout>(R.id.me_fuli)
        welfareItem?.setOnClickListener {
            if(NavigationUtils.checkLogin(this@MeFragment)){
                // Launched for a result with mainRequestCode so that returning with RESULT_OK
                // refreshes the MainActivity host.
                startActivityForResult<NewsShouYouAccountActivity>(mainRequestCode)
            }
        }
// 当礼包被点击时，打开礼包页面
        val giftItem = requireView().findViewById<TextView>(R.id.me_libao)
        giftItem?.setOnClickListener {
            // Gift entry requires login; checkLogin decides whether navigation proceeds.
            if(NavigationUtils.checkLogin(this@MeFragment)) {
                ActivityUtils.startActivity(this.requireActivity(), NewsShouYouActivity::class.java)
            }

        }
        // 当代金券被点击时，打开代金券页面
        val voucherItem = requireView().findViewById<TextView>(R.id.me_djq)
        // Unlike the welfare and gift entries, the voucher entry opens without a login check.
        voucherItem?.setOnClickListener {
            ActivityUtils.startActivity(this.requireActivity(), VoucherActivity::class.java)
        }
// 当客服QQ被点击时，打开腾讯客服的WebView
        val customerServiceItem = requireView().findViewById<LinearLayout>(R.id.me_cus)
        // The service entry also skips the login check and reuses the same WebView as the service
        // tile.
        customerServiceItem?.setOnClickListener {
            // 打开腾讯客服的WebView逻辑
            requireView().findViewById<WebView>(R.id.go_qq_webview)
                .loadUrl("https://wpa1.qq.com/HPgoZ04M?_type=wpa&qidian=true")
        }
// 设置4个不同的导航项
        val navigationItems = arrayListOf(
            GoodNav("我的福利号", "暂无订单",R.drawable.ic_homefind_1),
            GoodNav("售后客服", "暂无购买",R.drawable.ic_homefind_3),
            GoodNav("我的礼包", "暂无订单",R.drawable.ic_homefind_2),
            GoodNav("我的代金券", "暂无订单",R.drawable.ic_homefind_4),
        )


// 初始化功能网格
        setupFunctionGrid(navigationItems)
        // 其他按钮的点击事件绑定
        otherMe()
    }

    /**
     * Wires the remaining profile controls, then configures the embedded WebView.
     */
    private fun otherMe() {
        requireView().findViewById<RoundedImageView>(R.id.ivIcon)?.setOnClickListener {
            if(NavigationUtils.checkLogin(this@MeFragment)){
                // Picks an image from external media storage; the chosen Uri comes back in
                // onActivityResult.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                // 1011 is the code onActivityResult matches to upload the picked image.
                this@MeFragment. startActivityForResult(intent, 1011)
            }
        }
        binding.privacyM.root.setOnClickListener {
            ActivityUtils.startActivity(
                this@MeFragment.requireActivity(),
                PrivacyPolicyActivity::class.java
            )
        }
        binding.agreementM.root.setOnClickListener {
            ActivityUtils.startActivity(
                this@MeFragment.requireActivity(),
                TermsActivity::class.java
            )
        }

        requireView().findViewById<RelativeLayout>(R.id.shiming).setOnClickListener {
            if(NavigationUtils.checkLogin(this@MeFragment)){
                ActivityUtils.startActivity(
                    this@MeFragment.requireActivity(),
                    SafetyActivity::class.java
                )
            }

        }
        // Logout overwrites the stored uid and immediately reloads the user info so the header
        // reflects the signed-out state.
        binding.logout.root.setOnClickListener {
            if(NavigationUtils.checkLogin(this@MeFragment)){
                UserSettings.setUid("")
                loadUserInfo()
                NavigationUtils.toast("退出登录成功")
            }
        }

        // Account cancellation sends a signed-out user to the login screen; a signed-in user goes
        // through two confirmation dialogs in a row.
        binding.logOff.root.setOnClickListener {
            if (!NavigationUtils.isLogin()) {
                ActivityUtils.startActivity(
                    this@MeFragment.requireActivity(),
                    LoginActivity::class.java
                )
            } else {
                // The first dialog's positive button closes it before building and showing the
                // second, so the two are never on screen together.
                AlertDialog.Builder(context)
                    .setTitle("账号注销")
                    .setMessage(
                        "账号注销操作是不可恢复的操作。" +
                                "同时，账号注销后，您将无法再登录相应账号使用相关服务，" +
                                "除按照相关法律规定应该保留的相关信息、权益或其他数据外，在您注销账号项下存储、使用等的全部信息、数据等" +
                                "将会被永久删除，请您谨慎进行账号注销操作。" +
                                "此外，账号注销并不代表您在该账号注销前的所有账号行为和相关责任得到豁免或减损。"
                    )
                    .setNegativeButton(
                        "取消",
                        DismissDialogListener
                    )
                    .setPositiveButton(
                        "确定"
                    ) { dialog, id ->
                        // 关闭第一个对话框
                        dialog.dismiss()

                        // 创建第二个对话框
                        val secondDialog = AlertDialog.Builder(context)
                            .setTitle("账号注销")
                            .setMessage("请再次确认是否注销账号")
                            .setNegativeButton(
                                "取消",
                                DismissSecondDialogListener
                            )
                            .setPositiveButton(
                                "确定",
                                DismissSecondDialogConfirmListener
                            )
                            .create()

                        // 显示第二个对话框
                        secondDialog.show()
                    }
                    .create()
                    .show()
            }
        }

        // Found through the nullable view and then forced with !!, which holds because this runs
        // from onViewCreated.
        val web = view?.findViewById<WebView>(R.id.go_qq_webview)

        val webSettings = web!!.settings
        //设置webview支持文件访问
        webSettings.allowFileAccess = true
        //设置支持变焦缩放
        webSettings.setSupportZoom(true)
        // Enables pinch and built-in zoom controls for the service page.
        webSettings.builtInZoomControls = true

        /* 设置webview缓存*/
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // DOM storage and the web database are turned on so scripts on the loaded page can keep
        // local state, while LOAD_NO_CACHE above skips the HTTP cache.
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true

        //设置是否手指按下才播放   true:手指按下才播放,false:直接播放
        webSettings.mediaPlaybackRequiresUserGesture = false
        //页面是否支持js跳转
        webSettings.javaScriptEnabled = true

        // Returning true keeps every requested navigation out of the WebView and hands it to the
        // system. If no app handles the URI, the link is dropped.
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString()))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                //系统处理链接交给系统处理
                return true
            }
        }
    }

    /**
     * Only String replies are handled: the text is toasted, and after a one-second delay the
     * profile is reloaded so the new avatar shows. lifecycleScope drops the pending reload if the
     * fragment is destroyed first.
     */
    override fun onSuccess(bean: Any) {
        if (bean is String) {
            Toast.makeText(requireActivity(), bean, Toast.LENGTH_SHORT).show()
            lifecycleScope.launch {
                delay(1000)
                loadUserInfo()
                this.cancel()
            }
        }
    }

    /**
     * Reloads on both hide and show, since the hidden flag is not checked.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        loadUserInfo()
    }

    /**
     * Listeners are bound before the first load; onResume triggers a second load right after, so a
     * fresh view requests user info twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        loadUserInfo()
    }

    override fun onResume() {
        super.onResume()
        loadUserInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding= DataBindingUtil.inflate(inflater,R.layout.fragment_me_m,container,false)
        return binding.root
    }

    /**
     * The picker and crop branches run only when data is non-null. The mainRequestCode check sits
     * outside that block, so the refresh happens even when no data comes back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                1011 -> {
                    // 获取选中的图片Uri
                    if (resultCode == android.app.Activity.RESULT_OK) {
                        // data.data is the content Uri of the picked image; a null Uri or a
                        // cancelled pick uploads nothing.
                        val uri = data.data
// 上传图片
                        if (uri != null) {
                            uploadImage(uri)
                        }
                    }
                }
                // This branch ignores the returned data and uploads the imageUri field instead,
                // reporting failure through onError when that field is null.
                94 -> {
                    // 裁剪完成后，imageUri就是裁剪后的图片文件路径
                    if (resultCode == android.app.Activity.RESULT_OK) {
// 上传图片
                        if (imageUri != null) {
                            uploadImage(imageUri!!)
                        }

                        if (imageUri == null) {
                            // 图片裁剪失败
                            onError("图片裁剪失败")
                        }
                    }
                }
            }
        }
        // Casts the host to MainActivity, so this refresh path assumes the fragment lives inside
        // that activity.
        if (requestCode == mainRequestCode && resultCode == android.app.Activity.RESULT_OK){
            (requireActivity() as MainActivity).refresh()
        }
    }

    /**
     * ImageUtils resolves the Uri to a file path and passes it as the callback's receiver; that
     * path string becomes the face value, and the reply later lands in onSuccess.
     */
    private fun uploadImage(uri: Uri) {
        ImageUtils.uriToPath(
            requireActivity(),
            uri
        ) {
            NavigationUtils.toast("正在上传图片,请稍等")
            postFaceParam("face", this)
        }
    }
}
