package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.PolicyServiceDetailActivity1;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail of one service application: its state, cancelling and deleting it. */
public class PolicyServiceDetailTest extends ServerTestBase {

    private static final String DELETE = "/front/api/neo-assist-order-service/assist/delete/AS1";

    private static PolicyServiceDetailActivity1 open() {
        PolicyServiceApplyListEntity entity = new PolicyServiceApplyListEntity();
        entity.setId("AS1");
        return Robolectric.buildActivity(PolicyServiceDetailActivity1.class,
                Screens.launched(c -> PolicyServiceDetailActivity1.start(c, entity))).setup().get();
    }

    private static String detail(int status, int type) {
        return "{\"code\":\"0000\",\"data\":{\"id\":\"AS1\",\"productName\":\"安心重疾险\",\"contractNumber\":\"NO.8899\","
                + "\"holderName\":\"张三\",\"insuredName\":\"李四\",\"holderPhone\":\"13800138000\",\"contactPhone\":\"13900139000\","
                + "\"email\":\"z@example.com\",\"applyDescribe\":\"因骨折住院\",\"result\":\"信息填写有误\",\"status\":" + status
                + ",\"type\":" + type + "}}";
    }

    @Test
    public void openApplicationCanBeCancelledWithAReason() {
        answer(ApiPaths.queryAssistPath + "AS1", detail(1, 2));
        PolicyServiceDetailActivity1 page = open();
        waitFor(() -> shows(page, "NO.8899"));
        assertTrue(shows(page, "理赔协助"));
        assertTrue(shows(page, "进行中"));
        assertTrue(shows(page, "因骨折住院"));
        assertTrue(shows(page, "z@example.com"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_policyservicedetail_cancel).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_policyservicedetail_delete).getVisibility());

        page.findViewById(R.id.tv_policyservicedetail_cancel).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.ok_button).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        reasons.findViewById(R.id.reason_layout1).performClick();
        answer(ApiPaths.queryAssistPath + "AS1", detail(4, 2));
        reasons.findViewById(R.id.ok_button).performClick();
        assertFalse(reasons.isShowing());
        waitFor(() -> shows(page, "已取消"));
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.cancelAssistPath).get(0).body).getAsJsonObject();
        assertEquals("AS1", sent.get("asOrderId").getAsString());
        assertEquals("信息填写有误", sent.get("result").getAsString());
        assertTrue(shows(page, "信息填写有误"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_policyservicedetail_delete).getVisibility());
    }

    @Test
    public void doneApplicationCanBeDeleted() {
        answer(ApiPaths.queryAssistPath + "AS1", detail(3, 4).replace("\"email\"", "\"contactAddress\":\"北京市朝阳区\",\"contactName\":\"张三\",\"email\""));
        PolicyServiceDetailActivity1 page = open();
        waitFor(() -> shows(page, "已完成"));
        assertTrue(shows(page, "申请纸质保单协助"));
        assertTrue(shows(page, "北京市朝阳区"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_policyservicedetail_cancel).getVisibility());

        page.findViewById(R.id.tv_policyservicedetail_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.right_textview).performClick();
        waitFor(page::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("DELETE", requests(DELETE).get(0).method);
    }

    @Test
    public void refusedDeleteKeepsTheRecord() {
        answer(ApiPaths.queryAssistPath + "AS1", detail(3, 4));
        answer(DELETE, "", 500);
        PolicyServiceDetailActivity1 page = open();
        waitFor(() -> shows(page, "已完成"));
        page.findViewById(R.id.tv_policyservicedetail_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
        sent(DELETE);
        waitForAnswers();
        assertFalse(page.isFinishing());
    }

    @Test
    public void refusedDetailShowsTheServersWords() {
        answer(ApiPaths.queryAssistPath + "AS1", "{\"code\":\"4004\",\"msg\":\"记录不存在\"}");
        open();
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
