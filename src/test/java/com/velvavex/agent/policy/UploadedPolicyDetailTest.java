package com.velvavex.agent.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.InsurancePolicyDetailActivity;
import com.velvavex.agent.entity.InsurancePolicyEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The uploaded-policy detail screen: a policy being recognised, and a recognised one. */
public class UploadedPolicyDetailTest extends PolicyTestBase {

    @Test
    public void aPolicyBeingRecognisedShowsItsState() {
        login();
        answer(ApiPaths.getInsurancePolicyPath + "UID7", ok("{\"insuranceUid\":\"UID7\",\"status\":3,\"result\":\"正在人工核对保单信息\","
                + "\"companyName\":\"平和人寿\",\"insuranceName\":\"福寿安康\",\"insuranceNO\":\"NO-7\"}"));
        InsurancePolicyDetailActivity activity = open(InsurancePolicyDetailActivity.class,
                launched(a -> InsurancePolicyDetailActivity.startByUid(a, "UID7")));
        waitFor(() -> texts(activity.findViewById(R.id.fragment_container)).contains("人工识别中"));
        assertTrue(sent(ApiPaths.getInsurancePolicyPath + "UID7").query.contains("userId=U1"));
        List<String> rows = texts(activity.findViewById(R.id.fragment_container));
        assertTrue(rows.toString(), rows.contains("识别结果：正在人工核对保单信息"));
        assertTrue(rows.toString(), rows.contains("保单号：NO-7"));
        assertEquals("保单详情", title(activity));
    }

    @Test
    public void aRecognisedPolicyShowsItsCovers() {
        login();
        InsurancePolicyEntity policy = new com.google.gson.Gson().fromJson("{\"status\":6,\"insuranceName\":\"福寿安康\",\"companyName\":\"平和人寿\","
                + "\"policyHolder\":\"周八\",\"insured\":\"周小八\",\"totalPremium\":\"3000元\","
                + "\"secondaryInsuranceList\":[{\"secondaryName\":\"附加住院医疗\",\"secondarySumAssured\":\"10000元\"}]}", InsurancePolicyEntity.class);
        InsurancePolicyDetailActivity activity = open(InsurancePolicyDetailActivity.class,
                launched(a -> InsurancePolicyDetailActivity.startWithEntity(a, policy)));
        List<String> rows = texts(activity.findViewById(R.id.fragment_container));
        assertTrue(rows.toString(), rows.containsAll(List.of("福寿安康", "状态：保障中", "投保人：周八", "被保险人：周小八", "附加住院医疗", "保险金额：10000元")));
    }

    @Test
    public void anUnknownOrFailedQueryShowsTheMessage() {
        login();
        answer(ApiPaths.getInsurancePolicyPath + "UID9", "{\"status\":0,\"message\":\"保单不存在\"}");
        open(InsurancePolicyDetailActivity.class, launched(a -> InsurancePolicyDetailActivity.startByUid(a, "UID9")));
        waitFor(() -> "保单不存在".equals(ShadowToast.getTextOfLatestToast()));
        answer(ApiPaths.getInsurancePolicyPath + "UID9", "", 500);
        open(InsurancePolicyDetailActivity.class, launched(a -> InsurancePolicyDetailActivity.startByUid(a, "UID9")));
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
