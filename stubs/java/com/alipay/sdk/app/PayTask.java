/*
 * Stand-in for the Alipay SDK's billing call com.alipay.sdk.app.PayTask, a library/service not served here,
 * written from its callers (ClassPaymentTask, PaymentTask, IntroductionFragment). There is no Alipay cashier:
 * payV2 answers what the SDK answers when the user leaves the cashier without paying, resultStatus "6001".
 * Only a test's own call to setResultStatusForTest may change that answer (e.g. to "9000"); the app never does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /** Blocks like the SDK call; answers the resultStatus the app reads. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        return result;
    }
}
