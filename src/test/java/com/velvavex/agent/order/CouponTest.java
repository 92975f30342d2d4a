package com.velvavex.agent.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.CardVoucherSelectionActivity;
import com.velvavex.agent.activity.MyCardVoucherActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My coupons, and choosing a coupon for a payment. */
public class CouponTest extends OrderTestBase {

    static final String PRODUCT_COUPON = "{\"id\":1,\"couponId\":11,\"denom\":30,\"condition\":\"满300可用\",\"title\":\"全部产品可用\","
            + "\"name\":\"保险抵用券\",\"status\":2,\"type\":2,\"relType\":1,\"relId\":\"P1\",\"useStatus\":true,"
            + "\"productUrl\":\"http://127.0.0.1:1/p/1\",\"effectStartDate\":\"2024-05-01 00:00:00\","
            + "\"effectEndDate\":\"2024-06-01 12:30:00\",\"deadLineDay\":3}";
    static final String USED = "{\"id\":2,\"couponId\":12,\"denom\":50,\"name\":\"已用挂号券\",\"status\":3,\"type\":1}";

    @Test
    public void myCouponsShowExpiringAvailableAndUsedOnesAndRedeemACode() {
        login();
        answer(ApiPaths.listAllCouponsPath, ok("{\"willExpireCount\":1,\"availableList\":[" + PRODUCT_COUPON + "],"
                + "\"invalidList\":[" + USED + "]}"));
        answer(ApiPaths.isReceivedRegPath, ok("true"));
        MyCardVoucherActivity a = open(MyCardVoucherActivity::start);
        assertEquals("我的优惠券", title(a));
        ListView list = a.findViewById(R.id.lv_cards);
        waitFor(() -> list.getHeaderViewsCount() == 1);
        assertEquals("您当前有1张卡券即将过期", text(a, R.id.tv_header));
        assertEquals("查看过期/已使用券", text(a, R.id.tv_footer).trim());
        View coupon = row(list, 1);
        assertEquals("保险抵用券", text(coupon, R.id.card_voucher_name_textview));
        assertEquals("30", text(coupon, R.id.denom_textview));
        assertEquals("满300可用", text(coupon, R.id.quota_textview));
        assertEquals("2024.05.01 00:00~2024.06.01 12:30", text(coupon, R.id.time_textview));
        assertTrue(shown(coupon, R.id.iv_tab)); // expires within 5 days
        waitFor(() -> !shown(a, R.id.to_autognosis_layout));

        list.performItemClick(coupon, 1, 1);
        BrowserParamEntity product = (BrowserParamEntity) next(a).getSerializableExtra("param");
        assertEquals("http://127.0.0.1:1/p/1", product.getUrl());

        // the footer switches to used and expired coupons; back returns to the usable ones
        a.findViewById(R.id.tv_footer).performClick();
        assertEquals("查看可用券>>", text(a, R.id.tv_footer));
        assertEquals("已用挂号券", text(row(list, 1), R.id.card_voucher_name_textview));
        assertTrue(shown(row(list, 1), R.id.status_imageview));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("保险抵用券", text(row(list, 1), R.id.card_voucher_name_textview));

        // redeeming a code
        a.findViewById(R.id.btn_code).performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        answer(ApiPaths.getCouponByCodePath, "{\"status\":0,\"message\":\"兑换码无效\"}");
        ((EditText) a.findViewById(R.id.et_code)).setText("WN2024");
        a.findViewById(R.id.btn_code).performClick();
        assertEquals("code=WN2024", sent(ApiPaths.getCouponByCodePath).body);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("兑换失败", text(result.findViewById(R.id.tv_name).getRootView(), R.id.tv_name));
        assertEquals("兑换码无效", text(result.findViewById(R.id.tv_content).getRootView(), R.id.tv_content));
        result.findViewById(R.id.tv_ok).performClick();
        assertFalse(result.isShowing());
        assertEquals(1, requests(ApiPaths.listAllCouponsPath).size());
    }

    @Test
    public void noCouponsOfferTheDiagnosisAndTheHistoryButton() {
        login();
        answer(ApiPaths.listAllCouponsPath, ok("{\"availableList\":[],\"invalidList\":[" + USED + "]}"));
        answer(ApiPaths.isReceivedRegPath, ok("false"));
        MyCardVoucherActivity a = open(MyCardVoucherActivity::start);
        waitFor(() -> shown(a, R.id.ll_no_data) && text(a, R.id.hint_text).equals("您还没有优惠券\n参加智诊后咨询顾问会有惊喜~"));
        assertTrue(shown(a, R.id.to_autognosis_layout));
        assertFalse(shown(a, R.id.lv_cards));
        assertTrue(shown(a, R.id.lose_efficacy_coupon));
    }

    @Test
    public void aCodeRedeemedWithNoCouponsShowsTheNewCoupon() {
        login();
        answer(ApiPaths.listAllCouponsPath, ok("{\"availableList\":[],\"invalidList\":[]}"));
        answer(ApiPaths.isReceivedRegPath, ok("false"));
        MyCardVoucherActivity a = open(MyCardVoucherActivity::start);
        waitFor(() -> shown(a, R.id.ll_no_data));

        answer(ApiPaths.listAllCouponsPath, ok("{\"availableList\":[" + PRODUCT_COUPON + "],\"invalidList\":[]}"));
        answer(ApiPaths.getCouponByCodePath, "{\"status\":1}");
        ((EditText) a.findViewById(R.id.et_code)).setText("WN2024");
        a.findViewById(R.id.btn_code).performClick();
        waitFor(() -> requests(ApiPaths.listAllCouponsPath).size() == 2);
        waitForAnswers();
        assertTrue(shown(a, R.id.lv_cards));
        assertFalse(shown(a, R.id.ll_no_data));
        assertEquals("保险抵用券", text(row(a.findViewById(R.id.lv_cards), 0), R.id.card_voucher_name_textview));
    }

    @Test
    public void paymentPicksAUsableCouponOrNone() {
        login();
        String locked = PRODUCT_COUPON.replace("\"id\":1,", "\"id\":3,").replace("\"useStatus\":true", "\"useStatus\":false")
                .replace("保险抵用券", "新人券");
        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[" + PRODUCT_COUPON + "," + locked + "],\"invalidList\":[" + USED + "]}"));
        answer(ApiPaths.isReceivedRegPath, ok("true"));
        Intent pick = new Intent(app(), CardVoucherSelectionActivity.class).putExtra("productId", "P1");
        CardVoucherSelectionActivity a = OrderTestBase.<CardVoucherSelectionActivity>controller(pick).get();
        assertEquals("选择优惠券", title(a));
        ListView list = a.findViewById(R.id.lv_cards);
        waitFor(() -> list.getAdapter().getCount() == 2);
        String query = sent(ApiPaths.listCouponForPay2Path).query;
        assertTrue(query, query.contains("page=1") && query.contains("requestType=1"));
        assertTrue(shown(a, R.id.select_card_voucher_layout));
        assertTrue(shown(a, R.id.lose_efficacy_coupon));

        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("该券暂不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(a.isFinishing());
        Intent chosen = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(30f, chosen.getFloatExtra("denom", 0), 0);
        assertEquals(11, chosen.getIntExtra("couponId", 0));
        assertEquals("P1", chosen.getStringExtra("relId"));
        assertEquals(2, chosen.getIntExtra("couponType", 0));

        CardVoucherSelectionActivity none = OrderTestBase.<CardVoucherSelectionActivity>controller(pick).get();
        waitFor(() -> none.findViewById(R.id.select_card_voucher_layout).getVisibility() == View.VISIBLE);
        none.findViewById(R.id.nonuse_card_voucher_layout).performClick();
        assertTrue(shadowOf(none).getResultIntent().getBooleanExtra("cancelCard", false));
    }

    @Test
    public void couponChoiceWithNothingUsableShowsTheEmptyPageAndUsedOnes() {
        login();
        answer(ApiPaths.listCouponForPay2Path, ok("{\"availableList\":[],\"invalidList\":[" + USED + "]}"));
        answer(ApiPaths.listAllCouponsPath, ok("{\"invalidList\":[" + USED + "]}"));
        answer(ApiPaths.isReceivedRegPath, ok("false"));
        CardVoucherSelectionActivity a = OrderTestBase.<CardVoucherSelectionActivity>controller(
                new Intent(app(), CardVoucherSelectionActivity.class).putExtra("productId", "P1")).get();
        waitFor(() -> shown(a, R.id.scrollView) && text(a, R.id.hint_text).startsWith("您还没有优惠券"));
        assertFalse(shown(a, R.id.select_card_voucher_layout));
        assertTrue(shown(a, R.id.lose_efficacy_coupon));

        a.findViewById(R.id.lose_efficacy_coupon).performClick();
        ListView list = a.findViewById(R.id.lv_cards);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(shown(a, R.id.nonuse_card_voucher_layout));
        list.performItemClick(row(list, 0), 0, 0);
        assertFalse(a.isFinishing()); // used coupons can't be chosen

        answer(ApiPaths.getCouponByCodePath, "{\"status\":1,\"message\":\"兑换成功\"}");
        ((EditText) a.findViewById(R.id.et_code)).setText("WN2024");
        a.findViewById(R.id.btn_code).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> requests(ApiPaths.listCouponForPay2Path).size() == 2);
    }
}
