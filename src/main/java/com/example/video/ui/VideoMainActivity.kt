/*
 * Hosts a video player above a tab strip and pager. The player is fed either by a single video
 * passed in the intent or by a class whose video list is fetched over the network. onCreate runs a
 * fixed chain: it looks up the views, builds the loading dialog, gets the VideoViewModel, copies
 * intent extras into it, builds tabs from the from mode, and then loads data. The view model is
 * the shared state, since classBean, currentBean, videoData, currentIndex and registrationStatus
 * are read here and by loadVideo. The player and pager stay hidden behind the loading dialog until
 * a video source is ready.
 */
package com.example.video.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.example.YKTApplication
import com.example.myapplication.net.http.HttpApi
import com.example.myapplication.utils.RetrofitUtil
import com.example.myapplication.utils.SpUtil
import com.example.myapplication.utils.ToastUtil
import com.example.video.R
import com.example.video.adapter.VideoFragmentStateAdapter
import com.example.video.bean.ClassBean
import com.example.video.bean.CommonBean
import com.example.video.bean.MoveBean
import com.example.video.bean.MoveListBean
import com.example.video.utils.CacheUtil
import com.example.video.utils.FilePathManager
import com.example.video.utils.NetState
import com.example.video.utils.getLoading
import com.example.video.viewmodel.VideoViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson

import g.b.a.a.a
import g.b.a.a.e_2

import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.koin.java.KoinJavaComponent.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import kotlin.coroutines.resume

class VideoMainActivity : AppCompatActivity() {

    /**
     * FROM is the intent extra key. FROM_CLASS adds a third tab, while FROM_VIDEO, the default
     * when the extra is absent, plays the intent's moveBean. FRAGMENT_NUM is the tab count in
     * class mode.
     */
    companion object{
        const val FROM = "from"
        const val FROM_CLASS = 0
        const val FROM_VIDEO = 1
        const val FRAGMENT_NUM = 3
    }
    private lateinit var video:JzvdStd
    private lateinit var tabLayout:TabLayout
    private lateinit var viewPager:ViewPager2
    /**
     * Overlay above the player. It is shown only in class mode while registrationStatus is false,
     * and a tap either starts the video or shows a toast.
     */
    lateinit var vw:View
    private lateinit var loadingDialog: e_2
    private lateinit var viewModel:VideoViewModel
    /**
     * titles and fragments are parallel arrays of equal length, indexed by pager position; they
     * are filled in initTitleFragment and must not be read before it runs.
     */
    private lateinit var titles: Array<String?>
    lateinit var fragments: Array<Fragment?>
    private var pagerAdapter: VideoFragmentStateAdapter? = null
    /**
     * Copy of viewModel.from, kept here because initTitleFragment, initView and loadData branch on
     * it.
     */
    private var from: Int = FROM_VIDEO
    private val httpApi: HttpApi by inject(HttpApi::class.java)

    /**
     * The order matters: initIntentData needs the viewModel, initTitleFragment needs from,
     * initView needs the filled arrays and the dialog, and loadData needs classBean or currentBean
     * already in the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_activity_main)
        findView()
        bindView()
        findViewModel()
        initIntentData()
        initTitleFragment()
        initView()
        loadData()
    }

    private fun findView() {
        video = this.findViewById(R.id.jz_video)
        tabLayout = this.findViewById(R.id.tab_layout)
        viewPager = this.findViewById(R.id.pager)
        vw = this.findViewById(R.id.vw)
    }

    private fun bindView() {
        loadingDialog = getLoading(this)
    }

    private fun findViewModel() {
        // Scoped to this activity, so the same instance survives configuration changes.
        viewModel = ViewModelProvider(this).get(VideoViewModel::class.java)
    }

    private fun initIntentData() {
        // Each extra is cast with as?, so a missing or wrong-typed extra leaves the field null
        // instead of throwing. A null classBean skips the network load in loadData.
        val classBean  = intent.getParcelableExtra<Parcelable>("classBean")
        viewModel.classBean = classBean as? ClassBean

        val moveBean  = intent.getSerializableExtra("moveBean")
        viewModel.currentBean = moveBean as? MoveBean
        val fromExtra = intent.getIntExtra(FROM,FROM_VIDEO)
        viewModel.from = fromExtra
        from = fromExtra

    }



    private fun initTitleFragment() {
        // Example: FROM_CLASS gives 3 slots with index 2 filled. Any other value gives 2 slots,
        // and index 2 is never written.
        val tabCount = if (from == FROM_CLASS) FRAGMENT_NUM else 2
        titles = arrayOfNulls(tabCount)
        fragments= arrayOfNulls(tabCount)
        if (from == FROM_CLASS) {
            titles[2] = "目录"
            fragments[2] = ContentFragment()
        }
        titles[0] = "简介"
        titles[1] = "评论"
        fragments[0] = IntroductionFragment()
        fragments[1] = CommentFragment()
    }

    private fun initView() {
        pagerAdapter = VideoFragmentStateAdapter(this, fragments)
        viewPager.adapter = pagerAdapter

        val mediator =
            TabLayoutMediator(tabLayout,
                viewPager
            ) { tab: TabLayout.Tab, position: Int -> tab.setText(titles[position].toString()) }
        mediator.attach()
        tabLayout.setScrollPosition(viewPager.currentItem, 0f, true,true)
        // Everything starts hidden; loadData reveals it on a successful fetch or straight away for
        // a direct video.
        hideAllViewShowLoading()
        if(viewModel.registrationStatus) {
            vw.visibility = View.GONE
        }else{
            vw.visibility = View.VISIBLE
        }
        // registrationStatus is read at click time, so a change made after creation is honoured.
        vw.setOnClickListener {if(viewModel.registrationStatus){
            video.startVideo()
            vw.visibility = View.GONE
        } else {
            ToastUtil.show("请支付之后观看")
        }}

        if(from == FROM_CLASS){
            val tag = "${YKTApplication.loginInfo.id} ${viewModel.classBean?.id} sign"

        } else {
            // In video mode the overlay is hidden regardless of registrationStatus, overriding the
            // choice made above.
            vw.visibility = View.GONE
        }

    }

    private fun hideAllViewShowLoading(){
        (loadingDialog as a).a()
        video.visibility = View.GONE
        tabLayout.visibility = View.GONE
        viewPager.visibility = View.GONE
    }

    private fun showAllViewHideLoading(){
        (loadingDialog as a).a.dismiss()
        video.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        viewPager.visibility = View.VISIBLE
    }

    private fun loadData() {
        // The class list loads asynchronously. The views stay hidden with the loading dialog
        // showing until a Success arrives. On Failure the dialog closes and a toast is shown.
        viewModel.classBean?.let {
            // Bound to lifecycleScope, so the coroutine is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch {
                when(val result = queryVideoList(it.id)){
                    is NetState.Failure -> {
                        (loadingDialog as a).a.dismiss()
                        ToastUtil.show(result.error?.message)
                    }
                    is NetState.Success<*> ->{
                        showAllViewHideLoading()
                        val t = result.data
                        // If the data is not a MoveListBean, videoData keeps its previous value
                        // and loadVideo works from that.
                        if (t is MoveListBean)
                            viewModel.videoData = t
                        // False means there is no list, or currentIndex is outside it.
                        if(!loadVideo()) ToastUtil.show("无视频源")
                    }
                }
            }

        }

        // This branch runs independently of the class branch above. In video mode the intent's
        // bean plays at once without any network call, and a stored local file for its url is
        // preferred over streaming.
        if(from == FROM_VIDEO){
            viewModel.currentBean?.let {
                showAllViewHideLoading()
                if (FilePathManager.fileIsExist(it.url ?: "")) {
                    video.setUp(
                        FilePathManager.obtainVideoStoragePath(
                            it.url ?: ""
                        ), it.moveName
                    )
                } else {
                    video.setUp(
                        it.url, it.moveName
                    )
                }
                if (viewModel.registrationStatus) video.startVideo()
            }

        }
    }

    /**
     * Wraps Retrofit's callback API as a suspend call. A successful response with code 1 is saved
     * under a tag built from the login id and class id, then returned. Any other response, and any
     * network failure, falls back to the stored JSON and fails only when that also yields nothing.
     */
    private suspend fun queryVideoList(id:Int): NetState = suspendCancellableCoroutine { continuation ->
        RetrofitUtil.apiService().getMoveList(id).enqueue(object : Callback<CommonBean<MoveListBean>>{
            override fun onResponse(
                call: Call<CommonBean<MoveListBean>>,
                response: Response<CommonBean<MoveListBean>>?
            ) {
                val tag = "${YKTApplication.loginInfo.id} ${viewModel.classBean?.id} videoList"
                // The isActive check stops a fresh result from being cached and returned after
                // cancellation; control then drops to the fallback below.
                if(response != null && response.isSuccessful && continuation.isActive ){
                    val data = response.body()
                    if (data != null && data.code == 1) {
                        CacheUtil.saveString(tag, data.data)
                        continuation.resume(NetState.Success(data.data))
                        return
                    }
                }
                // fall back to the cached list
                var result: MoveListBean? = null
                val json = SpUtil.getString(tag)
                // Parse errors are swallowed, and a null stored value makes fromJson return null,
                // so both end as Failure.
                try {
                    result = Gson().fromJson(json, MoveListBean::class.java)
                } catch (e: Exception) {
                }
                if (result != null) continuation.resume(NetState.Success(result))
                else continuation.resume(NetState.Failure(Exception("数据解析异常")))
            }

            // When no stored list is available, the original throwable is passed on in the
            // Failure.
            override fun onFailure(call: Call<CommonBean<MoveListBean>>, t: Throwable) {
                val tag = "${YKTApplication.loginInfo.id} ${viewModel.classBean?.id} videoList"
                // fall back to the cached list
                var result: MoveListBean? = null
                val json = SpUtil.getString(tag)
                try {
                    result = Gson().fromJson(json, MoveListBean::class.java)
                } catch (e: Exception) {
                }
                if (result != null) continuation.resume(NetState.Success(result))
                else continuation.resume(NetState.Failure(t))
            }

        })
    }


    /**
     * Example: with a list of 3 and currentIndex 1, the second entry is set up and true is
     * returned. With currentIndex 3 or an empty list, nothing touches the player and false is
     * returned.
     */
    fun loadVideo() :Boolean{
        val bean = viewModel.videoData?.list?.let {
            if (it.isNotEmpty() && it.size > viewModel.currentIndex) it[viewModel.currentIndex] else null
        }
        // Overwritten even with null, so a failed pick clears the previous selection.
        viewModel.currentBean = bean
        if (bean != null) {
            // A stored local copy is preferred, using its storage path instead of the remote url.
            if (FilePathManager.fileIsExist(bean.url ?: "")) {
                video.setUp(
                    FilePathManager.obtainVideoStoragePath(
                        bean.url ?: ""
                    ), bean.moveName
                )
            } else {
                video.setUp(
                    bean.url, bean.moveName
                )
            }
            // startVideo is called only while registrationStatus is true, so unpaid users get a set-up
            // player that is not started.
            if (viewModel.registrationStatus) video.startVideo()
            return true
        }
       return false
    }

    override fun onPause() {
        super.onPause()
        // Releases all Jzvd players whenever the activity leaves the foreground, so playback does
        // not continue behind other screens.
        Jzvd.releaseAllVideos()
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, for example by leaving
        // fullscreen, and the activity must then stay open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

}
