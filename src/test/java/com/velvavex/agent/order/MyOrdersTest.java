package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ActivateInfoInputActivity;
import com.velvavex.agent.activity.MyOrdersActivity;
import com.velvavex.agent.activity.MyOrdersNewActivity;
import com.velvavex.agent.activity.MyOrdersOldActivity;
import com.velvavex.agent.activity.OrderDetailActivity;
import com.velvavex.agent.activity.OrderLoseActivity;
import com.velvavex.agent.activity.OrderActivity;
import com.velvavex.agent.activity.OrderDetailArkNewActivity;
import com.velvavex.agent.activity.PaymentSelectionActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;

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

    @Test
    public void underwritingResultWaitsForTheSignParameters() {
        login();
        answer(ApiPaths.listOrdersPath, ark("{\"orders\":[{\"orderId\":\"O2\",\"goodsCode\":\"G1\",\"goodsName\":\"安心重疾险\","
                + "\"category\":\"INSURANCE\",\"status\":28,\"statusName\":\"核保中\",\"createdTime\":\"2024-05-01\","
                + "\"isArk\":true,\"manualReadable\":true}]}"));
        answer(ApiPaths.signGoodsToProductPath, "{\"code\":\"9999\"}", 500);
        MyOrdersNewActivity a = open(c -> MyOrdersNewActivity.start9(c, "ALL"));
        ListView list = a.findViewById(R.id.lv_order);
        waitFor(() -> list.getAdapter().getCount() == 1);
        waitForAnswers();
        row(list, 0).findViewById(R.id.tv_del_order_rengonghebao_cha).performClick();
        assertEquals(null, next(a));

        answer(ApiPaths.signGoodsToProductPath, ark("{\"url\":\"sign=abc\"}"));
        waitFor(() -> requests(ApiPaths.signGoodsToProductPath).size() == 2);
        waitForAnswers();
        row(list, 0).findViewById(R.id.tv_del_order_rengonghebao_cha).performClick();
        String url = ((BrowserParamEntity) next(a).getSerializableExtra("param")).getUrl();
        assertTrue(url, url.endsWith("/product/G1/manualUnderwritting/result?orderCode=O2&type=3&sign=abc"));
    }

    @Test
    public void aRecycledRowShowsNoUnderwritingResultForAnOrderOpenToASecondReview() {
        login();
        answer(ApiPaths.listOrdersPath, ark("{\"orders\":[{\"orderId\":\"O2\",\"goodsCode\":\"G1\",\"goodsName\":\"安心重疾险\","
                + "\"category\":\"INSURANCE\",\"status\":28,\"statusName\":\"核保中\",\"createdTime\":\"2024-05-01\",\"manualReadable\":true},"
                + "{\"orderId\":\"O3\",\"goodsCode\":\"G1\",\"goodsName\":\"安心重疾险\",\"category\":\"INSURANCE\",\"status\":28,"
                + "\"statusName\":\"核保中\",\"createdTime\":\"2024-05-02\",\"extraApplicable\":true}]}"));
        MyOrdersNewActivity a = open(c -> MyOrdersNewActivity.start9(c, "ALL"));
        ListView list = a.findViewById(R.id.lv_order);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(shown(row, R.id.tv_del_order_rengonghebao_cha));
        row = list.getAdapter().getView(1, row, list);
        assertTrue(shown(row, R.id.tv_del_order_rengonghebao));
        assertFalse(shown(row, R.id.tv_del_order_rengonghebao_cha));
    }

    @Test
    public void allOrdersShowBadgesAndRowsThenDeleteAndOpenACancelledCourse() {
        login();
        answer(ApiPaths.getAllPlatformOrderListPath, "{\"status\":1,\"list\":["
                + "{\"insnailOrderId\":\"I1\",\"insnailOrderType\":1,\"explosionsOrderStatus\":2,\"title\":\"投保订单\","
                + "\"insnailOrderName\":\"百万医疗\",\"errorMsg\":\"超时未支付\",\"amount\":\"￥99\",\"createTime\":\"2024-05-01\",\"isArk\":0},"
                + "{\"insnailOrderId\":\"K1\",\"insnailOrderType\":5,\"classOrderStatus\":3,\"title\":\"课程订单\","
                + "\"insnailOrderName\":\"理财课\",\"cancelTypeCn\":\"超时取消\",\"amount\":\"￥9.9\",\"createTime\":\"2024-05-02\"}]}");
        answer(ApiPaths.getOrderTinyRedPointPath, ok("{\"onServiceOrderTab\":2,\"finishedOrderTab\":0,\"canceledOrderTab\":1}"));
        MyOrdersActivity a = open(c -> MyOrdersActivity.start(c, "0"));
        ListView list = a.findViewById(R.id.lv_order);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("status=0&type=0", sortedQuery(sent(ApiPaths.getAllPlatformOrderListPath).query));
        waitFor(() -> shown(a, R.id.count_jinxing) && shown(a, R.id.count_quxiao));
        assertFalse(shown(a, R.id.count_finish));

        View expired = row(list, 0);
        assertEquals("百万医疗", text(expired, R.id.tv_insnailordername));
        assertEquals("已失效", text(expired, R.id.iv_type));
        assertEquals("超时未支付", text(expired, R.id.chaoshi));
        View course = row(list, 1);
        assertEquals("已取消", text(course, R.id.iv_type));
        assertEquals("超时取消", text(course, R.id.chaoshi));

        list.performItemClick(course, 1, 1);
        assertEquals(OrderLoseActivity.class.getName(), nextName(a));

        expired.findViewById(R.id.ll_order_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals("DELETE", sent(ApiPaths.deleteOrderPath + "I1").method);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> requests(ApiPaths.getAllPlatformOrderListPath).size() == 2);

        a.findViewById(R.id.edit).performClick();
        assertEquals("type=onServiceOrderTab", sent(ApiPaths.clearTinyRedPointPath).body);
        waitFor(() -> requests(ApiPaths.getAllPlatformOrderListPath).size() == 3);
        assertEquals("status=1&type=0", sortedQuery(sent(ApiPaths.getAllPlatformOrderListPath).query));
    }

    @Test
    public void aRecycledRowOffersNoDeleteForAnOrderStillInService() {
        login();
        answer(ApiPaths.getAllPlatformOrderListPath, "{\"status\":1,\"list\":["
                + "{\"insnailOrderId\":\"L1\",\"insnailOrderType\":6,\"regOrderStatus\":3,\"title\":\"理赔订单\",\"insnailOrderName\":\"理赔协助\"},"
                + "{\"insnailOrderId\":\"L2\",\"insnailOrderType\":6,\"regOrderStatus\":2,\"title\":\"理赔订单\",\"insnailOrderName\":\"理赔协助\"},"
                + "{\"insnailOrderId\":\"Y2\",\"insnailOrderType\":4,\"regOrderStatus\":2,\"title\":\"预核订单\",\"insnailOrderName\":\"健康预核\"}]}");
        MyOrdersActivity a = open(c -> MyOrdersActivity.start(c, "0"));
        ListView list = a.findViewById(R.id.lv_order);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(shown(row, R.id.ll_order_delete2));
        assertFalse(shown(list.getAdapter().getView(1, row, list), R.id.ll_order_delete2));
        row = list.getAdapter().getView(0, row, list);
        assertFalse(shown(list.getAdapter().getView(2, row, list), R.id.ll_order_delete2));
    }

    @Test
    public void insuranceOrdersOfTheOlderListFilterDeleteAndOpen() {
        login();
        answer(ApiPaths.getAllInsuranceOrdersOldPath, "{\"status\":1,\"list\":["
                + "{\"orderNO\":\"N7\",\"productName\":\"家财险\",\"statusStr\":\"已关闭\",\"status\":7,\"ultimatePrice\":58.5},"
                + "{\"orderNO\":\"N8\",\"productName\":\"手机碎屏险\",\"statusStr\":\"已付款\",\"status\":3,\"productType\":1,"
                + "\"activateType\":1,\"ultimatePrice\":29}]}");
        MyOrdersOldActivity a = open(MyOrdersOldActivity::launch);
        ListView list = a.findViewById(R.id.lv_order);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("status=0", sent(ApiPaths.getAllInsuranceOrdersOldPath).query);
        View closed = row(list, 0);
        assertEquals("家财险", text(closed, R.id.tv_product_name));
        assertEquals("实付款：¥58.50", text(closed, R.id.tv_payment));
        assertEquals("点击查看详情", text(closed, R.id.tv_order_message));
        assertFalse(shown(closed, R.id.btn_pay));
        View paid = row(list, 1);
        assertFalse(shown(paid, R.id.iv_trash));
        paid.findViewById(R.id.btn_activate).performClick();
        assertEquals(ActivateInfoInputActivity.class.getName(), nextName(a));
        list.performItemClick(paid, 1, 1);
        assertEquals(OrderDetailActivity.class.getName(), nextName(a));

        answer(ApiPaths.deleteOrderPath + "N7", "{\"status\":0}");
        closed.findViewById(R.id.iv_trash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        waitFor(() -> "删除失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));

        answer(ApiPaths.getAllInsuranceOrdersOldPath, "{\"status\":1,\"list\":[]}");
        a.findViewById(R.id.waiting_payment).performClick();
        waitFor(() -> shown(a, R.id.ll_no_data));
        assertEquals("status=2", sent(ApiPaths.getAllInsuranceOrdersOldPath).query);
        assertFalse(shown(a, R.id.lv_order));
    }

    @Test
    public void aRecycledRowOfTheOlderListShowsThePayAndActivateButtonsOfItsOrder() {
        login();
        answer(ApiPaths.getAllInsuranceOrdersOldPath, "{\"status\":1,\"list\":["
                + "{\"orderNO\":\"N7\",\"productName\":\"家财险\",\"statusStr\":\"已关闭\",\"status\":7,\"ultimatePrice\":58.5},"
                + "{\"orderNO\":\"N1\",\"productName\":\"意外险\",\"statusStr\":\"待付款\",\"status\":1,\"amount\":\"10\",\"ultimatePrice\":10},"
                + "{\"orderNO\":\"N8\",\"productName\":\"手机碎屏险\",\"statusStr\":\"已付款\",\"status\":3,\"productType\":1,"
                + "\"activateType\":1,\"ultimatePrice\":29}]}");
        MyOrdersOldActivity a = open(MyOrdersOldActivity::launch);
        ListView list = a.findViewById(R.id.lv_order);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        row = list.getAdapter().getView(1, row, list);
        assertTrue(shown(row, R.id.btn_pay));
        row.findViewById(R.id.btn_pay).performClick();
        assertEquals(PaymentSelectionActivity.class.getName(), nextName(a));
        row = list.getAdapter().getView(0, row, list);
        row = list.getAdapter().getView(2, row, list);
        assertTrue(shown(row, R.id.btn_activate));
    }

    @Test
    public void consultationOrdersPayByWeChatAndACourseOrderIsDeleted() {
        login();
        answer(ApiPaths.listOrdersPath, ark("{\"orders\":["
                + "{\"orderId\":\"R1\",\"goodsCode\":\"2\",\"goodsName\":\"资深经纪人咨询\",\"category\":\"CONSULTATION\","
                + "\"status\":0,\"statusName\":\"待支付\",\"createdTime\":\"2024-05-03\",\"isArk\":true,\"payable\":true},"
                + "{\"orderId\":\"H1\",\"goodsCode\":\"1\",\"goodsName\":\"疾病咨询\",\"category\":\"HEALTH_CONSULTATION\","
                + "\"status\":1,\"statusName\":\"待支付\",\"createdTime\":\"2024-05-04\",\"payable\":true},"
                + "{\"orderId\":\"C9\",\"goodsName\":\"理财课\",\"category\":\"WECHAT_CLASS\",\"status\":3,"
                + "\"statusName\":\"已取消\",\"createdTime\":\"2024-05-02\",\"deletable\":true}]}"));
        answer(ApiPaths.repayByPayTypePath + "R1", "{\"code\":\"0001\",\"msg\":\"订单已超时\"}");
        answer(ApiPaths.prepayRegistrationFeePath, "{\"status\":0,\"message\":\"号源已满\"}");
        MyOrdersNewActivity a = open(c -> MyOrdersNewActivity.start9(c, "ALL"));
        ListView list = a.findViewById(R.id.lv_order);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("资深经纪人咨询", text(row(list, 0), R.id.tv_insnailordername_fangan));

        row(list, 0).findViewById(R.id.rl_pay).performClick();
        waitFor(() -> "订单已超时".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 1).findViewById(R.id.rl_pay).performClick();
        String prepay = sent(ApiPaths.prepayRegistrationFeePath).body;
        assertTrue(prepay, prepay.contains("\"apptId\":\"H1\"") && prepay.contains("\"regLevel\":\"1\""));
        waitFor(() -> "号源已满".equals(ShadowToast.getTextOfLatestToast()));

        list.performItemClick(row(list, 2), 2, 2);
        assertEquals(OrderLoseActivity.class.getName(), nextName(a));
        row(list, 2).findViewById(R.id.tv_buy_order_chong).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        StubServer.Request delete = sent("/front/api/insurance/orders/wechat-order/C9");
        assertEquals("DELETE", delete.method);
        assertEquals("U1", delete.header("userId"));
        waitFor(() -> requests(ApiPaths.listOrdersPath).size() == 2);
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
