/*
 * Shows one class passed in through the launching intent, fills its labels from a server lookup by
 * class id, and runs a pay-then-check flow for classes that are not free. Tapping the pay button
 * runs dealWithSaveOrderData: an order check, then a request for a payment order string, which is
 * handed to a ClassPaymentTask run on a background thread. mHandler updates the button when it
 * gets a SDK_PAY_FLAG message with a result of 9000, and checkClassEffect, run on every resume,
 * asks the server whether the class is already in effect for the logged-in user. classBean and
 * btnPay are the state that all these paths share.
 */
package com.example.myapplication.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope

import com.example.YKTApplication
import com.example.myapplication.R
import com.example.myapplication.bean.BuyAppClassDetails
import com.example.myapplication.bean.ClassInfoBean2
import com.example.myapplication.net.http.HttpApi
import com.example.myapplication.utils.RetrofitUtil
import com.example.myapplication.utils.StringUtils
import com.example.myapplication.utils.ToastUtil
import com.example.video.bean.ClassBean
import com.example.video.bean.PayResult

import com.blankj.utilcode.util.LogUtils

import app.ui.handlers.ClassPaymentTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassDetailsActivity : AppCompatActivity() {
    private var className: TextView? = null
    private var schoolName: TextView? = null
    private var examItemInfo: TextView? = null
    private var teachItemInfo: TextView? = null
    private var studyTime: TextView? = null
    private var connectRen: TextView? = null
    private var connectPhone: TextView? = null
    private var startAddress: TextView? = null
    private var startDate: TextView? = null
    private var examDate: TextView? = null
    private var freeItemsInfo: TextView? = null
    private var teatherInfo: TextView? = null
    private var btnPay: AppCompatButton? = null
    /**
     * Set in onCreate from the "classBean" extra and read with !! in the payment and check paths;
     * it stays null when onCreate returns early.
     */
    private var classBean: ClassBean? = null
    private val httpApi: HttpApi by inject(HttpApi::class.java)
    @JvmField val SDK_PAY_FLAG = 1
    /**
     * Built while the activity is constructed, so it is bound to the looper of the thread that
     * creates the activity. Messages are handled on that thread, which makes the button changes
     * below UI-thread work.
     */
    @JvmField val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is cast unchecked to a string map, so a SDK_PAY_FLAG message must
                    // carry that map or the cast fails here.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result

                    // 结果为9000时按支付成功处理
                    if (resultInfo == "9000") {
                        btnPay?.isEnabled = false
                        btnPay?.text = "已支付"
                    }
                }
            }
        }
    }
    /**
     * Both requests use the same detailsParams, including one fresh random id. The order string is
     * asked for only after the check succeeds. On either failure the exception message is toasted
     * and nothing is paid.
     */
    private fun dealWithSaveOrderData(){

        lifecycleScope.launch(Dispatchers.Main) {


            val randomUUID = StringUtils.randomUUID()
            val detailsParams = BuyAppClassDetails(
                randomUUID,classBean!!.id.toLong(),classBean!!.className!!,YKTApplication.loginInfo!!.id.toLong(),classBean!!.free!!.toDouble()
            )

            val checkRst = httpApi.httpRequest {
                appClassOrderCheckEnd(detailsParams)
            }
            if (checkRst.isFailure) {
                ToastUtil.show(checkRst.exceptionOrNull()?.message)
                return@launch
            }
            val rst = httpApi.httpRequest {
                genApcOrderAliPay(detailsParams)
            }
            if (!rst.isFailure) {
                System.out.println("结果：$rst")
                // A successful result is cast to a nullable String. A null result starts no
                // payment and shows no message.
                val payOrderInfo = rst.getOrNull() as String?
                System.out.println("***支付串***:$rst")
                if(payOrderInfo!=null){
                    val alipay = ClassPaymentTask(this@ClassDetailsActivity, payOrderInfo)
                    // The payment task runs on its own thread, not in this coroutine, so the
                    // coroutine ends as soon as the thread starts.
                    val thread = Thread(alipay)
                    thread.start()
                }
            } else {
                ToastUtil.show(rst.exceptionOrNull()?.message)
            }

        }
    }

    /**
     * Runs from onResume, so the button state is re-read whenever the screen comes back, for
     * example after the payment step.
     */
    private fun checkClassEffect() {
        // Without a class (onCreate returned early) there is nothing to check.
        if (classBean == null) return

        lifecycleScope.launch {

            val rst = httpApi.httpRequest {
                checkClassEffective(YKTApplication.loginInfo.id, classBean!!.id)
            }
            if (rst.isSuccess){
                // Free classes (isFree 0) are skipped in both branches, so their button stays GONE
                // as set in onCreate.
                if (classBean!!.isFree != 0){
                    btnPay?.visibility = View.VISIBLE
                    btnPay?.isEnabled = false
                    btnPay?.text = "已支付"
                }
            }else if (classBean!!.isFree != 0){
                // A failed check shows the button of a priced class and enables it again, whatever
                // the earlier state was.
                btnPay?.visibility = View.VISIBLE
                btnPay?.isEnabled = true
            }

        }

    }

    @SuppressLint("SetTextI18n")
    private fun initClassInfo(data: ClassInfoBean2.ClassInfoBean2Data.ClassInfo?) {

        if (data == null) return

        // Each label keeps its layout text as a prefix and gets the server value appended. For
        // example, a label reading "Address:" with startAddress "Room 1" becomes "Address:Room 1".
        // Calling this twice would append the values a second time.
        startAddress!!.text = "${startAddress!!.text}${data.startAddress}"
        schoolName!!.text = "${schoolName!!.text}${data.companyName}"
        connectRen!!.text = "${connectRen!!.text}${data.connectRen}"
        connectPhone!!.text = "${connectPhone!!.text}${data.connectPhone}"
        studyTime!!.text = "${studyTime!!.text}${data.howLong}"
        startDate!!.text = "${startDate!!.text}${data.startDate}"
        examDate!!.text = "${examDate!!.text}${data.examDate}"
        freeItemsInfo!!.text = "${freeItemsInfo!!.text}${data.freeItemsInfo}"
        teachItemInfo!!.text = "${teachItemInfo!!.text}${data.teatherItemsInfo}"
        examItemInfo!!.text = "${examItemInfo!!.text}${data.examItemsInfo}"
        teatherInfo!!.text = "${teatherInfo!!.text}${data.teatherInfo}"
    }

    @SuppressLint("MissingInflatedId", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_details)

        // Each early return leaves the views unbound and classBean possibly null. checkClassEffect
        // guards against the null classBean, and initClassInfo is only reached after the views are
        // set.
        val intent = intent ?: return
        val id = intent.getIntExtra("classId", -1)
        if (id == -1) return
        classBean = intent.getParcelableExtra("classBean") ?: return

        className = findViewById(R.id.class_name)
        schoolName = findViewById(R.id.school_name)
        startAddress = findViewById(R.id.start_address)
        connectRen = findViewById(R.id.connect_ren)
        teachItemInfo = findViewById(R.id.teach_item_info)
        examItemInfo = findViewById(R.id.examine_item_info)
        studyTime = findViewById(R.id.study_time)
        connectPhone = findViewById(R.id.connect_phone)
        startDate = findViewById(R.id.start_date)
        examDate = findViewById(R.id.examine_date)
        freeItemsInfo = findViewById(R.id.free_items_info)
        teatherInfo = findViewById(R.id.teatherInfo)
        btnPay = findViewById(R.id.btn_button)

        LogUtils.d("classBean = $classBean")

        if (classBean!!.isFree == 0){
            btnPay!!.visibility = View.GONE
        }else{
            // The label puts the raw price between the two text pieces, so a free value of 99
            // gives "支付99元".
            btnPay!!.text = "支付${classBean!!.free}元"
            btnPay!!.setOnClickListener {
                dealWithSaveOrderData()
            }
        }

        val hint = className?.text
        className?.text = "$hint" + intent.getStringExtra("className")

        // Retrofit on Android delivers this callback on the main thread, so initClassInfo may
        // touch views directly.
        RetrofitUtil.apiService().getClassInfoById(id).enqueue(object : Callback<ClassInfoBean2> {
            override fun onResponse(
                call: Call<ClassInfoBean2>,
                response: Response<ClassInfoBean2>
            ) {
                val body = response.body()
                println("xyz response :$body")
                // Only a body with code 1 and a non-empty list is used, and only its first entry
                // is shown.
                if (body != null && body.code == 1){
                    if (body.data.list.isNotEmpty()){
                        initClassInfo(body.data.list.first())
                    }
                }
            }

            override fun onFailure(call: Call<ClassInfoBean2>, t: Throwable) {


            }
        })

    }

    override fun onResume() {
        super.onResume()
        checkClassEffect()
    }
}
