package com.lorbelix.app.bean;

import java.util.Map;

/**
 * Outcome of a payment. Built from the map the Alipay SDK returns (resultStatus "9000" is success),
 * or from a plain flag when posted to the order screens through EventBus.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;
    private boolean success;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        success = "9000".equals(resultStatus);
    }

    public PayResult(boolean success) {
        this.success = success;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public boolean isSuccess() {
        return success;
    }
}
