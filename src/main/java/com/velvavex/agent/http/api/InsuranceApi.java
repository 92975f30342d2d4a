package com.velvavex.agent.http.api;

import com.loopj.android.http.RequestParams;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.service.api.TokenHttpClient;

/**
 * Calls for the uploaded (picture and words) policies of a member.
 */
public class InsuranceApi {

    /**
     * 查询保单详细信息: the policy with this uid, of the member userId.
     */
    public static void getPolicyDetail(String userId, String insuranceUid, ResponseCallback<?> callback) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        TokenHttpClient.getInstance().getWithParams(
                ApiPaths.prefixBaseUrl(ApiPaths.getInsurancePolicyPath + insuranceUid), params, callback);
    }
}
