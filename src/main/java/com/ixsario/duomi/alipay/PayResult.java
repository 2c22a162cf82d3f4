/*
 * Pulls resultStatus and result from the payment answer map once, in the constructor; a null map
 * or an absent key leaves that field null, and the getters return the stored values unchanged.
 */
package com.ixsario.duomi.alipay;

import java.util.Map;

/**
 * The answer of PayTask.payV2; resultStatus "9000" means paid.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
