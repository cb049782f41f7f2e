/*
 * Shows one order passed in the launching intent and starts its payment through Alipay or WeChat.
 * initView reads the order extra, fills the header and product list, and wires the radio buttons
 * to payMethod, which the pay button dispatches on. Both pay paths copy each detail line into a
 * BuyProductDetails, wrap the lines with the logged-in user's id and a payment label, and post
 * them through httpApi. The Alipay path hands the returned string to PaymentTask on a new thread,
 * while the WeChat path builds a PayReq and sends it through msgApi. regToWx must run before any
 * use of msgApi.
 */
package com.example.myapplication.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.example.YKTApplication
import com.example.myapplication.R
import com.example.myapplication.base.BaseActivity
import com.example.myapplication.bean.BuyProductDetails
import com.example.myapplication.bean.GenOrderDetailsBean
import com.example.myapplication.bean.OrderDetailsBean
import com.example.myapplication.bean.SubjectProductBean
import com.example.myapplication.net.http.HttpApi
import com.example.myapplication.utils.ToastUtil
import com.example.myapplication.wxapi.MD5
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.util.log.Logger
import app.ui.handlers.PaymentTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.security.SecureRandom

class PaymentActivity : BaseActivity() {

    lateinit var tvProfessionName: TextView
    lateinit var rvBuyProductDetails: RecyclerView
    lateinit var tvAmountTotal: TextView
    lateinit var rbWechatPay: RadioButton
    lateinit var rbAlipay: RadioButton
    lateinit var msgApi: IWXAPI
    lateinit var btnPay: AppCompatButton
    /**
     * Assigned in initView from the order's detailList and read by the adapter, so until then the
     * list has zero rows.
     */
    var mProductData: List<SubjectProductBean>? = null
    @JvmField val SDK_PAY_FLAG = 1
    private var payAmount = 0.0
    private val httpApi: HttpApi by inject()
    /**
     * Messages whose what equals SDK_PAY_FLAG reach an empty branch, and any other code falls
     * through the when without effect.
     */
    @JvmField val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // 支付结果暂不处理
                }
            }
        }
    }

    // 支付方式
    var payMethod = PayMethod.AliPay

    // 展示订单的详细信息
    private val detailBean: OrderDetailsBean? by lazy { intent.getParcelableExtra<OrderDetailsBean>("orderDetail") }

    override fun getLayoutId(): Int {
        return R.layout.activity_payment
    }

    /**
     * Runs first in initView so msgApi is initialized before the pay button or wxReceiver can
     * touch it.
     */
    private fun regToWx() { // 通过 WXAPIFactory 工厂，获取IWXAPI的实例
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // 将应用的 appid 注册至微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID")

        // 微信刷新时重新注册 appid
        registerReceiver(wxReceiver, IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP))
    }

    override fun onDestroy() {
        // Pairs with the registerReceiver call in regToWx.
        unregisterReceiver(wxReceiver)
        super.onDestroy()
    }

    override fun initView() {
        regToWx()

        setMidTitle("订单详情")
        Logger.log("订单详情 $detailBean")
        // The activity needs the orderDetail extra, because a missing extra makes this !! throw
        // during initView.
        payAmount = detailBean!!.amountTotal
        tvProfessionName = findViewById(R.id.tv_profession_name)
        rvBuyProductDetails = findViewById(R.id.rv_buy_product_details)
        tvAmountTotal = findViewById(R.id.tv_amount_total)
        rbWechatPay = findViewById(R.id.rb_wechat_pay)
        rbAlipay = findViewById(R.id.rb_alipay)
        btnPay = findViewById(R.id.btn_pay)

        tvProfessionName.text = detailBean!!.professionName
        mProductData = detailBean!!.detailList
        tvAmountTotal.text = detailBean!!.amountTotal.toString()
        // Set after mProductData is assigned so the adapter's first getItemCount sees the order's
        // lines.
        rvBuyProductDetails.adapter = BuyProductListAdapter()

        // Only the checked event changes payMethod, because unchecking one button goes with
        // checking the other. Until a button is picked, payMethod stays AliPay.
        rbWechatPay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                payMethod = PayMethod.WechatPay
            }
        }
        rbAlipay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                payMethod = PayMethod.AliPay
            }
        }

        btnPay.setOnClickListener {
            when (payMethod) {
                PayMethod.AliPay -> {
                    goAlipay()
                }
                PayMethod.WechatPay -> {
                    goWechatPay()
                }
            }
        }
    }

    // 生成支付宝订单
    private fun goAlipay() {
        // The work runs on the main dispatcher, and httpRequest returns a Kotlin Result, so
        // failure and success are told apart below.
        lifecycleScope.launch(Dispatchers.Main) {
            val payDetailList = mutableListOf<BuyProductDetails>()
            for (bean in detailBean!!.detailList) {
                // Copies price, id, timeType, buyCount and shouldPay from each detail line in list
                // order.
                payDetailList.add(BuyProductDetails(bean.price, bean.id, bean.timeType, bean.buyCount, bean.shouldPay))
            }
            val orderDetailData = GenOrderDetailsBean(YKTApplication.loginInfo.id.toString(), "支付宝", payDetailList)
            Logger.log("支付参数 = $orderDetailData")
            val result = httpApi.httpRequest { service -> service.genOrderAliPay(orderDetailData) }

            if (result.isFailure) {
                ToastUtil.show(result.exceptionOrNull()?.message)
            } else {
                println("结果：${result}")
                // The success value is cast to a nullable String, and a null value skips the
                // payment step.
                val rst = result.getOrNull() as String?
                println("***支付串***:${result}")


                rst?.let {
                    val payTask = PaymentTask(this@PaymentActivity, it)

                    // PaymentTask is started as a Runnable on its own thread, not on the
                    // coroutine's main thread.
                    Thread(payTask).start()
                }
            }
        }
    }

    // 生成微信订单
    private fun goWechatPay() {
        lifecycleScope.launch(Dispatchers.Default) {
            val payDetailList = mutableListOf<BuyProductDetails>()
            for (bean in detailBean!!.detailList) {
                // Unlike the Alipay path, the time type is always sent as 1, whatever the line's
                // own timeType is.
                payDetailList.add(BuyProductDetails(bean.price, bean.id, 1, bean.buyCount, bean.shouldPay))
            }
            val orderDetailData = GenOrderDetailsBean(YKTApplication.loginInfo.id.toString(), "微信", payDetailList)
            val rst = httpApi.httpRequest { service -> service.genOrderWechatPay(orderDetailData) }
            Logger.log("微信支付 rst = ${rst.getOrNull()}")

            val req = PayReq()
            req.appId = "YOUR_WECHAT_APP_ID"

            req.partnerId = "" // 商家向财付通申请的商家id

            req.prepayId = "" // 预支付订单

            req.packageValue = "Sign=WXPay" //商家根据财付通文档填写的数据和签名

            // A fresh nonce is made for each request.
            req.nonceStr = genNonceStr() //随机字符串，不长于32位

            // Converts milliseconds to whole seconds with integer division, so 1234567890 ms
            // becomes "1234567".
            req.timeStamp = "${System.currentTimeMillis() / 1000}" //时间戳

            req.sign = "" //签名

            // 将应用的appid注册到微信
            msgApi.registerApp("YOUR_WECHAT_APP_ID")


            // 上传req，请求微信的出来
            msgApi.sendReq(req)
        }
    }

    /**
     * Fills 16 bytes from SecureRandom and returns what MD5.getMessageDigest makes of them, so
     * each call gives a new value.
     */
    private fun genNonceStr(): String {
        val r = ByteArray(16)
        SecureRandom().nextBytes(r)
        return MD5.getMessageDigest(r)
    }

    /**
     * Binds each SubjectProductBean in mProductData to one item_product_details row.
     */
    inner class BuyProductListAdapter : RecyclerView.Adapter<BuyProductListAdapter.VH>() {

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvSubjectName: TextView = itemView.findViewById(R.id.tv_subject_name)
            val tvBuyCount: TextView = itemView.findViewById(R.id.tv_buy_count)
            val tvAmount: TextView = itemView.findViewById(R.id.tv_amount)
            val tvTotal: TextView = itemView.findViewById(R.id.tv_item_total)
            val tvTimeType: TextView = itemView.findViewById(R.id.tv_time_type)
        }

        override fun getItemCount(): Int {
            // A null list gives zero rows instead of throwing.
            return mProductData?.size ?: 0
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            // Positions come only from getItemCount, which is zero while the list is null, so this
            // !! is reached only when a list is present.
            val data = mProductData!![position]
            holder.tvSubjectName.text = data.subjectName
            holder.tvBuyCount.text = data.buyCount.toString()
            holder.tvTotal.text = data.shouldPay.toString()
            holder.tvAmount.text = data.price.toString()
            holder.tvTimeType.text = data.timeType.toString()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            // Passing parent with attachToRoot false lets the layout params resolve while
            // RecyclerView attaches the view itself.
            val view = LayoutInflater.from(this@PaymentActivity).inflate(R.layout.item_product_details, parent, false)
            return VH(view)
        }

    }

    // 微信刷新时重新注册 appid
    val wxReceiver = object : BroadcastReceiver() {
        // Depends on msgApi, which regToWx sets before it registers this receiver.
        override fun onReceive(context: Context?, intent: Intent?) {
            // 将应用的appid注册到微信
            msgApi.registerApp("YOUR_WECHAT_APP_ID")
        }

    }

}
