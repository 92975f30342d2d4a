package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.MyOrdersNewActivity;
import com.velvavex.agent.activity.OrderActivity;
import com.velvavex.agent.activity.OrderDetailArkNewActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyOrdersTest extends OrderTestBase {

    static final String NEW_ORDERS = ark("{\"hasProcessingOrder\":true,\"hasPayingOrder\":false,\"orders\":["
            + "{\"orderId\":\"O1\",\"goodsCode\":\"G1\",\"goodsName\":\"安心重疾险\",\"category\":\"INSURANCE\",\"categoryName\":\"投保订单\","
            + "\"status\":1,\"statusName\":\"待支付\",\"statusCategoryName\":\"待支付\",\"hintMsg\":\"30分钟后失效\","
            + "\"paidAmount\":\"￥320.00\",\"createdTime\":\"2024-05-01 10:00\",\"isArk\":true,\"payable\":true,\"deletable\":true},"
            + "{\"orderId\":\"C1\",\"goodsName\":\"理财课\",\"category\":\"WECHAT_CLASS\",\"status\":1,\"statusName\":\"待支付\","
            + "\"statusCategoryName\":\"待支付\",\"paidAmount\":\"￥9.90\",\"createdTime\":\"2024-05-02 09:00\",\"deletable\":true}]}");

    @Test
    public void myOrdersShowTheTabsOrdersThenPayOpenAndDelete() {
        login();
        answer(ApiPaths.listOrdersPath, NEW_ORDERS);
        answer(ApiPaths.getPayUrlPath2 + "O1", "{\"code\":\"0000\",\"msg\":\"success\",\"data\":\"http://127.0.0.1:1/pay?o=O1\"}");
        MyOrdersNewActivity a = open(c -> MyOrdersNewActivity.start9(c, "TO_PAY"));
        assertEquals("我的订单", title(a));
        ListView list = a.findViewById(R.id.lv_order);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("status=TO_PAY&userId=U1", sortedQuery(sent(ApiPaths.listOrdersPath).query));
        assertTrue(shown(a, R.id.count_jinxing));
        assertFalse(shown(a, R.id.count_finish));
        assertFalse(shown(a, R.id.kongbai));

        View insurance = row(list, 0);
        assertEquals("安心重疾险", text(insurance, R.id.tv_insnailordername));
        assertEquals("待支付 | 30分钟后失效", text(insurance, R.id.chaoshi));
        assertEquals("￥320.00", text(insurance, R.id.amount));
        assertTrue(shown(insurance, R.id.rl_pay));
        View course = row(list, 1);
        assertEquals("下单时间：2024-05-02 09:00", text(course, R.id.tv_insnailorderid));

        // 去支付 on an insurance order opens its pay page
        insurance.findViewById(R.id.rl_pay).performClick();
        waitFor(() -> !requests(ApiPaths.getPayUrlPath2 + "O1").isEmpty());
        Intent pay = waitForNext(a);
        assertEquals(BrowserActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/pay?o=O1", ((BrowserParamEntity) pay.getSerializableExtra("param")).getUrl());

        // rows open the detail of their kind
        list.performItemClick(insurance, 0, 0);
        Intent detail = next(a);
        assertEquals(OrderDetailArkNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("O1", ((InsuranceOrderEntity) detail.getSerializableExtra("insuranceOrderEntity")).getInsnailOrderId());
        list.performItemClick(course, 1, 1);
        assertEquals(OrderActivity.class.getName(), next(a).getComponent().getClassName());

        // another tab loads its orders; an empty list shows the blank page
        answer(ApiPaths.listOrdersPath, ark("{\"orders\":[]}"));
        a.findViewById(R.id.cancle).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(sent(ApiPaths.listOrdersPath).query.contains("status=DONE"));
        assertTrue(shown(a, R.id.kongbai));
    }

    static Intent waitForNext(android.app.Activity a) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = next(a)) != null);
        return found[0];
    }

    static String sortedQuery(String query) {
        String[] parts = query.split("&");
        java.util.Arrays.sort(parts);
        return String.join("&", parts);
    }
}
