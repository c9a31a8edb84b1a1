// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a payment service that can't be had here: every
// payment comes back cancelled by the user (resultStatus "6001"). Only a test may set paid (answer "9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set by tests only: payments answer paid. */
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; answers resultStatus, result and memo as the SDK does. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
