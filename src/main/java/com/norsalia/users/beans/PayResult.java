/*
 * Copies two entries from a payment result map into read-only fields.
 */
package com.norsalia.users.beans;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的 Map）
 */
public class PayResult {

    /** 9000 支付成功，6001 用户取消，其余为失败 */
    private String resultStatus;

    private String result;

    /**
     * A null map leaves both fields null. A missing key also gives null, because Map.get returns
     * null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
