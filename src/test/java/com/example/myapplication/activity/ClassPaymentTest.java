/*
 * Robolectric tests drive the class-detail and order-payment screens against a local test server,
 * clicking pay buttons and checking both the text on screen and the order the server recorded.
 * Before each test, login restarts the server and loads the current user into
 * YKTApplication.loginInfo. payAndWait counts the "msp" log entries before a click and returns the
 * first entry added after it. order reads an order back through a raw OkHttp call rather than the
 * app's Retrofit service. The Alipay test sets PayTask's result status to "9000" and restores
 * "6001" in finally, so later payments see the unpaid outcome again; the WeChat test wraps msgApi
 * in a proxy to capture what sendReq receives.
 */
package com.example.myapplication.activity;

import static com.example.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.example.*;
import com.example.myapplication.R;
import com.example.myapplication.bean.OrderDetailsBean;
import com.example.myapplication.constant.Constant;
import com.example.myapplication.utils.RetrofitUtil;
import com.example.video.bean.ClassBean;
import com.google.gson.*;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import okhttp3.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ClassPaymentTest {

    /** Fresh server data; its user logged in. */
    public static String login() throws Exception {
        // Restarting first drops orders left by earlier tests, and execute() runs userInfo
        // synchronously, so loginInfo is set before any activity is built.
        restartServer();
        YKTApplication.loginInfo = RetrofitUtil.apiService().userInfo().execute().body().getData();
        // The base URL is returned so callers can build raw requests against the same server.
        return Constant.BASE_URL;
    }

    @Before
    public void setUp() throws Exception {
        login();
    }

    /** Pays; waits for the cashier's answer ("msp") to reach the screen. */
    public static String payAndWait(View pay) {
        // Counting the existing entries first makes get(before) exactly the message logged after
        // this click, even when earlier payments left entries behind.
        int before = ShadowLog.getLogsForTag("msp").size();
        pay.performClick();
        waitFor(() -> ShadowLog.getLogsForTag("msp").size() > before);
        // Idling the main looper runs the UI updates posted for the payment result, so callers can
        // assert on the button as soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("msp").get(before).msg;
    }

    /**
     * Returns the data object of the JSON body; query selects the order, e.g. userId=1&classId=4
     * for the class paid in classInfoAndAlipay.
     */
    private static JsonObject order(String query) throws Exception {
        Request request = new Request.Builder().url(Constant.BASE_URL + "api/video/order/paid?" + query).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Passes the whole bean plus classId and className as extras, then runs setup so that create,
     * start and resume have all happened.
     */
    private static ClassDetailsActivity details(String classJson) {
        ClassBean bean = new Gson().fromJson(classJson, ClassBean.class);
        Intent intent = new Intent().putExtra("classBean", bean).putExtra("classId", bean.getId()).putExtra("className", bean.getClassName());
        return Robolectric.buildActivity(ClassDetailsActivity.class, intent).setup().get();
    }

    /**
     * Works on either an activity or a view; a ClassCastException follows if the id does not name
     * a TextView.
     */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void classInfoAndAlipay() throws Exception {
        // Gson's lenient parsing accepts the unquoted keys; free is the price that ends up on the
        // pay button.
        ClassDetailsActivity a = details("{id:4,className:周末班,isFree:1,free:1200}");
        // Teacher info arriving from the server is the sign that the class details have loaded.
        waitFor(() -> text(a, R.id.teatherInfo).length() > 5);
        assertEquals("班级名称：周末班 开班地址：深圳市南山区西丽湖学苑大道1号", text(a, R.id.class_name) + " " + text(a, R.id.start_address));
        View pay = a.findViewById(R.id.btn_button);
        assertEquals("支付1200元", text(a, R.id.btn_button));
        // the stand-in cashier leaves the order unpaid (6001): the button stays
        payAndWait(pay);
        assertEquals("支付1200元", text(a, R.id.btn_button));
        assertTrue(pay.isEnabled());
        // The unpaid attempt still left an order on the server, carrying the class price as a
        // double.
        JsonObject order = order("userId=1&classId=4");
        assertEquals("unpaid 1200.0", order.get("status").getAsString() + " " + order.get("price").getAsString());
        // Set only for the next attempt; the finally block restores 6001 even if the wait times
        // out.
        PayTask.setResultStatusForTest("9000");
        try {
            payAndWait(pay);
        } finally {
            PayTask.setResultStatusForTest("6001");
        }
        assertEquals("已支付", text(a, R.id.btn_button));
        assertFalse(pay.isEnabled());
        // An order recorded straight on the server for class 6 must make a newly opened screen
        // show the paid label without any click.
        server().recordPaidOrderForTest(1, 6);
        ClassDetailsActivity paid = details("{id:6,className:冲刺班,isFree:1,free:800}");
        waitFor(() -> "已支付".equals(text(paid, R.id.btn_button)));
        // no classId: nothing bound or loaded
        ClassDetailsActivity none = Robolectric.buildActivity(ClassDetailsActivity.class).setup().get();
        assertEquals("班级名称：开班地址：", text(none, R.id.class_name) + text(none, R.id.start_address));
        assertFalse(none.findViewById(R.id.btn_button).hasOnClickListeners());
    }

    /**
     * Two lines whose shouldPay values, 100 and 100 × 2, add up to amountTotal 300.
     */
    private static PaymentActivity payment() {
        OrderDetailsBean order = new Gson().fromJson("{professionName:护理学,amountTotal:300,detailList:["
                + "{id:7,subjectName:基础护理学,price:100,buyCount:1,timeType:1,shouldPay:100},"
                + "{id:8,subjectName:内科护理学,price:100,buyCount:2,timeType:2,shouldPay:200}]}", OrderDetailsBean.class);
        return Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("orderDetail", order)).setup().get();
    }

    @Test
    public void orderLinesAndAlipay() throws Exception {
        PaymentActivity a = payment();
        RecyclerView rows = a.findViewById(R.id.rv_buy_product_details);
        // Two bound child rows show that both detail lines reached the adapter.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("护理学 300.0", text(a, R.id.tv_profession_name) + " " + text(a, R.id.tv_amount_total));
        // The second row shows the second line's values, with prices printed as doubles.
        assertEquals(Arrays.asList("内科护理学", "2", "100.0", "2", "200.0"), visibleTexts(rows.getChildAt(1)));
        // 6001 is PayTask's default outcome here, so the order stays unpaid and can be found by
        // status=unpaid.
        assertTrue(payAndWait(a.findViewById(R.id.btn_pay)).startsWith("{resultStatus=6001"));
        JsonObject order = order("userId=1&status=unpaid");
        assertEquals("支付宝", order.get("payType").getAsString());
        // The lines are stored on the order as a JSON string, with each line's id saved as
        // productId, here 8.
        assertTrue(order.get("detailList").getAsString().contains("{\"price\":100.0,\"productId\":8,\"timeType\":2,\"buyCount\":2,\"shouldPay\":200.0}"));
    }

    @Test
    public void wechatSendsOrderAndPayReq() throws Exception {
        PaymentActivity a = payment();
        // The real API is kept so the proxy can forward every call to it unchanged.
        IWXAPI real = a.msgApi;
        List<Object> sent = Collections.synchronizedList(new ArrayList<>());
        // Records sendReq's PayReq and then its return value, in that order; the list is
        // synchronized because the call may come from another thread.
        a.msgApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            Object result = m.invoke(real, args);
            if (m.getName().equals("sendReq")) sent.addAll(Arrays.asList(args[0], result));
            return result;
        });
        // Selecting the WeChat radio before paying routes the order to the WeChat branch.
        a.findViewById(R.id.rb_wechat_pay).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> sent.size() == 2);
        PayReq req = (PayReq) sent.get(0);
        assertEquals("YOUR_WECHAT_APP_ID Sign=WXPay", req.appId + " " + req.packageValue);
        // nonceStr must be exactly 32 lowercase hex characters.
        assertTrue(req.nonceStr.matches("[0-9a-f]{32}"));
        assertEquals(false, sent.get(1)); // no WeChat app here
        JsonObject order = order("userId=1&status=unpaid");
        assertEquals("微信", order.get("payType").getAsString());
    }
}
