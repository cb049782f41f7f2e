/*
 * Shows the lesson list in a RecyclerView built in code, backed by the activity-scoped
 * VideoViewModel. The list is loaded on the IO dispatcher and pushed into the adapter on the main
 * thread. Item taps switch the current video through VideoMainActivity and refresh the
 * introduction tab. Download taps collect a download flow, write each state into the item's
 * downloadState and redraw the list. onCreateView must create the recycler before onViewCreated
 * attaches the adapter, and notifyData works only after that.
 */
package com.example.video.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.myapplication.utils.ToastUtil
import com.example.video.adapter.ContentAdapter
import com.example.video.bean.MoveListBean
import com.example.video.net.DownloadState
import com.example.video.net.downloadFileUseFlow
import com.example.video.utils.FilePathManager
import com.example.video.viewmodel.VideoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 课时tab
 */
class ContentFragment : Fragment() {

    /**
     * Assigned in onCreateView; onViewCreated relies on it already being set.
     */
    lateinit var recycler: RecyclerView
    lateinit var viewModel: VideoViewModel
    /**
     * lateinit, so calling notifyData before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentAdapter: ContentAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        recycler = RecyclerView(requireContext())
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        //不显示越界滑动效果
        recycler.overScrollMode = View.OVER_SCROLL_NEVER
        //宽高
        recycler.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        return recycler
    }

    //更新适配器数据
    fun notifyData(videoData: MoveListBean) {
        contentAdapter.setVideoData(videoData)
        // Without a diff, this redraws every row, including download progress on every emitted
        // state.
        contentAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //此线程为主线程
        viewModel = ViewModelProvider(requireActivity())[VideoViewModel::class.java]
        // The ViewModel is activity-scoped, so this adapter and the other tabs share the same
        // videoData.
        contentAdapter = ContentAdapter(viewModel.videoData, requireContext())
        recycler.adapter = contentAdapter

        //自定义列表初始化
        lifecycleScope.launch {
            // withContext returns to lifecycleScope's main dispatcher, so notifyData runs on the
            // main thread; a null result skips the refresh.
            withContext(Dispatchers.IO) {
                loadMoveListBean(this@ContentFragment)
            }?.let {
                notifyData(it)
            }
        }
        contentAdapter.setItemClick { adapter, view, position ->
            //判断如果选中的视频是当前播放的视频则忽略
            val currIndex = viewModel.currentIndex
            val isRegistration = viewModel.registrationStatus
            // Registration is checked first, so an unpaid user gets the payment toast even when
            // tapping the current item.
            if (!isRegistration) {
                ToastUtil.show("请支付之后观看")
            } else if (currIndex == position) {
                ToastUtil.show("已经在当前视频界面")
            } else if (position < viewModel.videoData?.list?.size ?: 0) {
                // The index is updated before loadVideo and dataBind are called.
                viewModel.currentIndex = position
                (activity as? VideoMainActivity)?.let {
                    //加载资源
                    it.loadVideo()
                    //同步简介页数据
                    it.fragments.forEach {
                        // Only IntroductionFragment instances are refreshed; other tabs keep their
                        // state.
                        if (it is IntroductionFragment) {
                            it.dataBind()
                        }
                    }
                }
            } else ToastUtil.show("数据下标异常")
        }

        contentAdapter.setDownClick { adapter, view, position ->
            val isRegistration = viewModel.registrationStatus
            if (!isRegistration) {
                ToastUtil.show("请支付之后下载")

            } else if (position < viewModel.videoData?.list?.size ?: 0) {
                val currentMoveBean = viewModel.videoData?.list?.get(position)
                // A missing url becomes an empty string, which is still passed to the path lookup
                // and the download.
                val url = currentMoveBean?.url ?: ""
                val savePath = FilePathManager.obtainVideoStoragePath(url)
                downloadFileUseFlow(
                    fileUrl = url,
                    filePath = savePath
                ).onEach { downloadState ->
                    when (downloadState) {
                        is DownloadState.Complete -> {
                            // downloadState here means -1 done or already present, -2 failed or
                            // not started, and 0–100 the percent in progress.
                            currentMoveBean?.let { it.downloadState = -1 }
                            ToastUtil.show("下载完成")
                        }

                        is DownloadState.FileExistsNoDownload -> {
                            ToastUtil.show("文件已经存在")
                            currentMoveBean?.let { it.downloadState = -1 }
                        }

                        is DownloadState.Failure -> {
                            ToastUtil.show(downloadState.error?.message)
                            currentMoveBean?.let { it.downloadState = -2 }
                        }

                        is DownloadState.Progress -> {
                            currentMoveBean?.let {
                                // Example: current 512 of totalNum 2048 gives 0.25 × 100 = 25.
                                val percent = (downloadState.current.toFloat() / downloadState.totalNum.toFloat() * 100).toInt()
                                it.downloadState = percent
                            }
                        }

                        DownloadState.UnStart -> {
                            currentMoveBean?.let {
                                it.downloadState = -2
                            }
                        }
                    }
                    // currentMoveBean is an element of viewModel.videoData's list, so redrawing
                    // from it shows the new state.
                    viewModel.videoData?.let {
                        notifyData(it)
                    }
                }.launchIn(lifecycleScope)

            } else ToastUtil.show("数据下标异常")
        }

    }
}
