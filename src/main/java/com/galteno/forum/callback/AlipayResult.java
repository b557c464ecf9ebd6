/*
 * Wraps the map returned by a payV2 call and keeps its resultStatus and result values. A null map,
 * or a missing key, leaves that field null.
 */
package com.galteno.forum.callback;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * 9000 成功，8000 处理中，6001 用户取消，6002 网络错误
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
