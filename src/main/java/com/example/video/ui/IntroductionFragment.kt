/*
 * Shows a course's introduction and lets the user expand its details, download the current video
 * and pay for a paid course, reading all data from the VideoViewModel it shares with the host
 * activity. onViewCreated binds the views and then calls dealView, which wires the click handlers
 * and the sign/pay button, and then dataBind, which fills the text. Each onResume asks the server
 * whether the course is valid for the logged-in user and resets the sign button. Paying checks the
 * order, requests an order string, runs the Alipay PayTask on a separate thread and posts the
 * result to mHandler. The registration flag is set true in three places: for a free course, for a
 * valid course and after a successful payment.
 */
package com.example.video.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.example.YKTApplication
import com.example.myapplication.bean.BuyAppClassDetails
import com.example.myapplication.net.http.HttpApi
import com.example.myapplication.utils.StringUtils
import com.example.myapplication.utils.ToastUtil
import com.example.video.R
import com.example.video.bean.PayResult
import com.example.video.net.downloadFileUseFlow
import com.example.video.net.DownloadState
import com.example.video.utils.FilePathManager
import com.example.video.viewmodel.VideoViewModel

import g.b.a.a.a
import g.b.a.a.b_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent.inject

/**
 * 课程的详细介绍
 */
class IntroductionFragment : Fragment() {

    /**
     * All views are bound in onViewCreated, so reading any of them before that throws
     * UninitializedPropertyAccessException; onResume runs after onViewCreated, so checkClassEffect
     * can use tvSign.
     */
    lateinit var ivArrow: ImageView
    lateinit var rlIntroduction: RelativeLayout
    lateinit var llIntroduction: LinearLayout
    lateinit var tvVideoName: TextView
    lateinit var tvProfessionName: TextView
    lateinit var tvDownload: TextView
    lateinit var tvShare: TextView
    lateinit var tvOk: TextView
    lateinit var btFollow: Button
    lateinit var tvMaster: TextView
    lateinit var tvSubject: TextView
    lateinit var tvMovieInformation: TextView
    lateinit var tvGo: TextView
    lateinit var tvMaxNum: TextView
    lateinit var tvCurrentNum: TextView
    lateinit var tvTime: TextView
    lateinit var tvShareNum: TextView
    lateinit var tvOkNum: TextView
    lateinit var tvDownNum: TextView
    lateinit var tvCommonNum: TextView
    lateinit var tvDetail: TextView
    lateinit var tvDetail2: TextView
    lateinit var tvSign: TextView

    /**
     * This is scoped to the activity, so other fragments of the same activity see the same
     * selection and registration state; getFrom() picks between the two display modes used below.
     */
    lateinit var viewModel: VideoViewModel

    // 支付宝支付标记
    private val SDK_PAY_FLAG = 1

    /**
     * Koin resolves this lazily, on first access inside a coroutine.
     */
    private val httpApi: HttpApi by inject(HttpApi::class.java)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(context)
                .inflate(R.layout.video_fragment_introduction, container, false)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every return to the foreground, so the sign button is reset from the
        // server's answer each time.
        checkClassEffect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init view
        ivArrow = view.findViewById(R.id.iv_ou_arrow)
        rlIntroduction = view.findViewById(R.id.rl_introduction)
        llIntroduction = view.findViewById(R.id.ll_introduction)
        tvVideoName = view.findViewById(R.id.tv_video_name)
        tvProfessionName = view.findViewById(R.id.tv_profession_name)
        tvDownload = view.findViewById(R.id.tv_download)
        tvShare = view.findViewById(R.id.tv_share)
        tvOk = view.findViewById(R.id.tv_ok)
        btFollow = view.findViewById(R.id.bt_tvFollow)
        tvMaster = view.findViewById(R.id.tv_master)
        tvSubject = view.findViewById(R.id.tv_subject)
        tvMovieInformation = view.findViewById(R.id.movie_information)
        tvGo = view.findViewById(R.id.tv_go)
        tvMaxNum = view.findViewById(R.id.tv_max_num)
        tvCurrentNum = view.findViewById(R.id.tv_current_num)
        tvTime = view.findViewById(R.id.tv_time)
        tvShareNum = view.findViewById(R.id.tv_share_num)
        tvOkNum = view.findViewById(R.id.tv_ok_num)
        tvDownNum = view.findViewById(R.id.tv_down_num)
        tvCommonNum = view.findViewById(R.id.tv_common_num)
        tvDetail = view.findViewById(R.id.tv_detail)
        tvDetail2 = view.findViewById(R.id.tv_detail2)
        tvSign = view.findViewById(R.id.tv_sign)

        // This must be assigned before dealView and dataBind, because both read it straight away.
        viewModel =
                ViewModelProvider(requireActivity()).get(VideoViewModel::class.java)

        // deal view
        dealView()

        // data bind
        dataBind()
    }

    @SuppressLint("SetTextI18n")
    fun dataBind() {
        // In mode 1 the expandable block is hidden and only the name and profession of
        // getCurrentBean are shown. In any other mode the entry at getCurrentIndex in the video
        // list is used.
        if (viewModel.getFrom() == 1) {
            rlIntroduction.visibility = View.GONE
            tvDetail2.visibility = View.VISIBLE
            val bean = viewModel.getCurrentBean()
            if (bean == null) {
                return
            }

            tvVideoName.text = bean.moveName

            tvProfessionName.text = bean.professionName

        } else {
            rlIntroduction.visibility = View.VISIBLE
            tvDetail2.visibility = View.GONE

            // course detail
            val list = viewModel.getVideoData()?.list?.takeIf {
                // takeIf drops the list when the index is out of range; with 3 items and index 3
                // the list becomes null and nothing is bound, instead of the indexing throwing.
                it.size > viewModel.getCurrentIndex()
            }

            list?.let {
                val bean = it[viewModel.getCurrentIndex()]
                // bean != null
                bean?.let { bean ->

                    tvVideoName.text = bean.moveName

                    tvProfessionName.text = bean.professionName

                    tvMaster.text = bean.departmentName // 主讲

                    tvSubject.text = "${bean.professionName} ${bean.subjectName}" // 学科

                    tvShareNum.text = "${bean.shareCount}"
                    tvCommonNum.text = "${bean.commentCount}"
                    tvDownNum.text = "${bean.collectCount}"

                    tvMovieInformation.text = bean.moveInformation // 课程介绍
                }

            }

            // course item detail
            viewModel.getClassBean()?.let { bean ->
                tvGo.text = bean.forPeople
                tvDetail.text = bean.message
                // The two values are joined as "start->end" without any formatting.
                tvTime.text = "${bean.gmtCreate}->${bean.gmtExpiration}"

                tvMaxNum.text = "${bean.setPlayCount}"
                tvCurrentNum.text = "${bean.playCount}"

                tvOkNum.text = "${bean.loveCount}"
            }
        }
    }

    private fun dealView() {
        rlIntroduction.setOnClickListener {
            // The arrow's rotation holds the open or closed state. At 0 a click turns it to 90 and
            // shows llIntroduction, and the next click reverses both.
            if (ivArrow.rotation == 0f) {
                ivArrow.rotation = 90f
                llIntroduction.visibility = View.VISIBLE
            } else {
                ivArrow.rotation = 0f
                llIntroduction.visibility = View.GONE
            }
        }

        tvDownload.setOnClickListener {
            // The same object from b_2.e_2() is handed to the builder and is later given the
            // progress values through its a field. This ties the dialog to the download flow
            // below.
            val progressHandler = b_2.e_2()
            val builder = b_2.d(context)
            builder.e(progressHandler)
            builder.b = "视频下载中..."
            builder.c_3 = "视频下载中..."
            val activeDialog = builder.a() as a
            activeDialog.a()

            // With no current bean the url is empty, and that empty string is still passed on to
            // build the save path and to start the download.
            val url = viewModel.getCurrentBean()?.url ?: ""
            val savePath = FilePathManager.obtainVideoStoragePath(url)
            LogUtils.d("视频保存路径 ================== $savePath")
            // The flow is collected in lifecycleScope, so it is cancelled when the fragment is
            // destroyed. Each click starts a new download and opens a new dialog.
            downloadFileUseFlow(url, savePath)
                    .onEach {
                        when (it) {
                            is DownloadState.Progress -> {
                                val current = it.current
                                val total = it.totalNum
                                // Float division keeps fractions: 512 of 2048 gives 0.25 × 100 =
                                // 25. If total is 0, a nonzero current gives Infinity, which toInt
                                // turns into Int.MAX_VALUE, and 0/0 gives NaN, which becomes 0.
                                val progress = ((current.toFloat() / total) * 100).toInt()
                                progressHandler.a.onProgress(progress)
                            }
                            DownloadState.UnStart -> {
                                progressHandler.a.onProgress(0)
                            }
                            is DownloadState.Failure -> {
                                // Each of the three final states dismisses the dialog before
                                // showing its toast. A failure without a message passes null to
                                // ToastUtil.show.
                                activeDialog.a.dismiss()
                                val msg = it.error?.message
                                ToastUtil.show(msg)
                            }
                            is DownloadState.Complete -> {
                                activeDialog.a.dismiss()
                                ToastUtil.show("下载完成")
                            }
                            is DownloadState.FileExistsNoDownload -> {
                                activeDialog.a.dismiss()
                                ToastUtil.show("文件已经存在")
                            }
                        }
                    }.launchIn(lifecycleScope)
        }

        tvShare.setOnClickListener {
            toastUnDevelop()
        }

        tvOk.setOnClickListener {
            toastUnDevelop()
        }

        btFollow.setOnClickListener {
            toastUnDevelop()
        }

        // The sign button is shown only in mode 0, and there getClassBean() must not be null or
        // the !! throws. isFree == 0 marks the course as registered without payment. Otherwise a
        // nonzero price makes the button start the order flow, and a missing or zero price hides
        // it.
        if (viewModel.getFrom() == 0) {
            val userId = YKTApplication.loginInfo.id
            val classBean = viewModel.getClassBean()!!
            if (classBean.isFree == 0) {
                viewModel.setRegistrationStatus(true)
            } else {
                val free = viewModel.getClassBean()?.free
                if (free != null && free.toInt() != 0) {
                    tvSign.text = "支付${free}元"

                    tvSign.setOnClickListener {
                        dealWithSaveOrderData()
                    }
                } else {
                    tvSign.visibility = View.GONE
                }
            }
            "$userId ${viewModel.getClassBean()?.id} sign"

        } else {
            tvSign.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun checkClassEffect() {
        lifecycleScope.launch {
            // The block calls checkClassEffective without a qualifier. Only the returned result's
            // isSuccess decides which branch updates the button.
            val result = httpApi.httpRequest {
                val classId = viewModel.getClassBean()!!.id
                val userId = YKTApplication.loginInfo.id
                checkClassEffective(userId, classId)
            }
            if (result.isSuccess) {
                // 课程有效
                if (viewModel.getClassBean()!!.isFree != 0) {
                    tvSign.visibility = View.VISIBLE
                    tvSign.isEnabled = false
                    tvSign.text = "已支付"
                } else {
                    tvSign.text = "免费"
                }
                tvSign.isEnabled = false
                viewModel.setRegistrationStatus(true)
            } else {
                // On an invalid course the button is enabled and shows the price. It is hidden
                // again when the price is missing or zero, but its text is set either way.
                tvSign.visibility = View.VISIBLE
                tvSign.isEnabled = true
                // 课程已经不有效了
                val free = viewModel.getClassBean()?.free
                if (free == null || free.toInt() == 0) {
                    tvSign.visibility = View.GONE
                }
                tvSign.text = "支付 ${viewModel.getClassBean()?.free}元"

            }
        }
    }

    private fun dealWithSaveOrderData() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Holds a random UUID, the class id, class name, user id and price. Any !! here throws
            // if the class bean, its className or its free value is null.
            val details = BuyAppClassDetails(
                    StringUtils.randomUUID(),
                    viewModel.getClassBean()!!.id.toLong(),
                    viewModel.getClassBean()!!.className!!,
                    YKTApplication.loginInfo.id.toLong(),
                    viewModel.getClassBean()!!.free!!.toDouble()
            )

            // The order is checked first. A failure shows the server message and returns before
            // any payment order string is requested.
            val orderCheckEnd = httpApi.httpRequest {
                appClassOrderCheckEnd(details)
            }

            if (orderCheckEnd.isFailure) {
                ToastUtil.show(orderCheckEnd.exceptionOrNull()?.message)
                return@launch
            }

            val result = httpApi.httpRequest {
                genApcOrderAliPay(details)
            }

            if (result.isFailure) {
                ToastUtil.show(result.exceptionOrNull()?.message)
            } else {
                val orderStr = result.getOrNull()

                if (orderStr != null) {
                    // payV2 runs on its own thread, not on the main coroutine. Its result map goes
                    // back through a Message tagged SDK_PAY_FLAG, so that mHandler updates the
                    // views.
                    val payRunnable = Runnable {
                        val alipay = PayTask(activity)
                        val result = alipay.payV2(orderStr, true)
                        Log.i("msp", result.toString())
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        @SuppressWarnings("unused")
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj holds the map returned by payV2, and it is cast without a check before
                // PayResult wraps it.
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(msg.obj as Map<String, String>)

                // Only the result code "9000" marks the course as paid. Any other code leaves the
                // button as it was, so the user can try again.
                if (payResult.result == "9000") {
                    // 支付成功
                    tvSign.visibility = View.VISIBLE
                    tvSign.isEnabled = false
                    tvSign.text = "已支付"
                    viewModel.setRegistrationStatus(true)
                }
            }
        }
    }

    private fun toastUnDevelop() {
        // The share, like and follow buttons all call this one method.
        ToastUtil.show("功能尚未开发。")
    }
}
