package com.velvavex.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.ProductDetailActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.activity.ProductPKActivity;
import com.velvavex.agent.activity.ProductPKAddItemActivity;
import com.velvavex.agent.activity.ProductPKSelectionActivity;
import com.velvavex.agent.activity.ToolsPremiumCalculationActivity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.storage.ProductCompare;

import org.junit.Test;


public class ProductDetailTest extends ProductTestBase {

    static final String P1 = "{\"id\":\"P1\",\"name\":\"安心重疾\",\"typeName\":\"重疾险\",\"typeIds\":\"3\",\"companyName\":\"示例人寿\","
            + "\"scope\":\"0-55周岁\",\"insureTerm\":\"终身\",\"payType\":\"年缴\",\"payTerm\":\"20年\",\"duty\":\"重疾100%保额\","
            + "\"isExistRate\":true,\"rankPrice\":2,\"rankGuarantee\":-1,\"rankCostEffective\":1,\"mPrice\":\"3200\",\"mGuarantee\":\"-1\"}";
    static final String P2 = "{\"id\":\"P2\",\"name\":\"康宁终身\",\"typeName\":\"重疾险\",\"typeIds\":\"3\",\"companyName\":\"示例财险\",\"rankPrice\":1}";

    static ProductDetailActivity detail() {
        answer(ApiPaths.getProductDetailPath, okData("[" + P1 + "]"));
        ProductDetailActivity a = open(ProductDetailActivity.class, launched(c -> ProductDetailActivity.launch(c, "P1")));
        waitFor(() -> "安心重疾".equals(text(a, R.id.tv_prd_name)));
        return a;
    }

    @Test
    public void detailShowsTheProductAndFavoursItForALoggedInUser() {
        login();
        answer(ApiPaths.favorExistsPath, okData("1"));
        ProductDetailActivity a = detail();
        assertEquals("productId=P1", sent(ApiPaths.getProductDetailPath).query);
        assertEquals("示例人寿", text(a, R.id.tv_company_name));
        assertEquals("终身", text(a, R.id.tv_insure_term));
        assertEquals("重疾100%保额", text(a, R.id.tv_duty));
        assertTrue(sent(ApiPaths.favorExistsPath).query.contains("objectId=P1"));
        waitFor(() -> "取消收藏".equals(text(a, R.id.tv_favor)));

        a.findViewById(R.id.ll_favor).performClick();
        assertTrue(has(sent(ApiPaths.cancelFavorPath).body, "userId=U1", "objectId=P1", "type=0"));
        waitFor(() -> "收藏".equals(text(a, R.id.tv_favor)));
        assertEquals("取消保险收藏成功", toast());
        a.findViewById(R.id.ll_favor).performClick();
        assertTrue(sent(ApiPaths.addFavorPath).body.contains("objectId=P1"));
        waitFor(() -> "取消收藏".equals(text(a, R.id.tv_favor)));
        assertEquals("保险收藏成功", toast());

        a.findViewById(R.id.ll_send).performClick();
        Intent booking = next(a);
        assertEquals(String.format(com.velvavex.agent.ApiConfig.BOOKING_FORM_URL, "P1", "U1"),
                ((com.velvavex.agent.entity.BrowserParamEntity) booking.getSerializableExtra("param")).getUrl());
        a.findViewById(R.id.ll_online).performClick();
        assertEquals(com.velvavex.agent.activity.AgentMainActivity.class.getName(), started(a));

        // WeChat is not installed here, so sharing stops with the screen's message.
        a.findViewById(R.id.ll_share).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        assertEquals("您尚未安装微信客户端", toast());

        a.findViewById(R.id.tv_premium_calculation).performClick();
        Intent premium = next(a);
        assertEquals(ToolsPremiumCalculationActivity.class.getName(), premium.getComponent().getClassName());
    }

    @Test
    public void aLoggedOutFavourGoesToLoginAndAnEmptyAnswerSaysSo() {
        ProductDetailActivity a = detail();
        a.findViewById(R.id.ll_favor).performClick();
        assertEquals(LoginActivity.class.getName(), started(a));
        assertTrue(requests(ApiPaths.addFavorPath).isEmpty());

        answer(ApiPaths.getProductDetailPath, okData("[]"));
        ProductDetailActivity empty = open(ProductDetailActivity.class, launched(c -> ProductDetailActivity.launch(c, "P9")));
        waitFor(() -> "未能加载保险信息".equals(toast()));
        assertEquals("保险名称", text(empty, R.id.tv_prd_name));
    }

    @Test
    public void comparisonAddsProductsAndComparesTwo() {
        ProductDetailActivity a = detail();
        a.findViewById(R.id.title_right_btn).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_add_pk).performClick();
        assertTrue(ProductCompare.contains("P1"));
        assertEquals("已加入对比", toast());
        a.findViewById(R.id.title_right_btn).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_start_pk).performClick();
        Intent selection = next(a);
        assertEquals(ProductPKSelectionActivity.class.getName(), selection.getComponent().getClassName());

        ProductPKSelectionActivity s = open(ProductPKSelectionActivity.class, selection);
        assertEquals("已选择1/1", title(s));
        s.findViewById(R.id.add_btn).performClick();
        Intent add = shadowOf(app()).getNextStartedActivity();
        assertEquals(ProductPKAddItemActivity.class.getName(), add.getComponent().getClassName());

        answer(ApiPaths.getProductListByTypePath, okData("[" + P2 + "]"));
        ProductPKAddItemActivity adding = open(ProductPKAddItemActivity.class, add);
        ListView products = adding.findViewById(R.id.lv_products);
        waitFor(() -> count(products) == 1);
        assertEquals("typeIds=3", sent(ApiPaths.getProductListByTypePath).query);
        assertEquals("康宁终身", text(row(products, 0), R.id.tv_product_name));
        tap(products, 0);
        assertEquals("添加成功", toast());
        tap(products, 0);
        assertEquals("已添加", toast());

        s = open(ProductPKSelectionActivity.class, selection);
        ListView list = s.findViewById(R.id.result_listview);
        Button compare = s.findViewById(R.id.biyibi_btn);
        assertFalse(compare.isEnabled());
        tap(list, 1);
        assertEquals("已选择2/2", title(s));
        assertTrue(compare.isEnabled());

        answer(ApiPaths.getPkResultPath, "{\"leftProduct\":" + P1 + ",\"rightProduct\":" + P2 + "}");
        answer(ApiPaths.listInfosPath, okData("[{\"title\":\"重疾险怎么选\",\"url\":\"http://127.0.0.1/i1\"}]"));
        compare.performClick();
        assertTrue(has(sent(ApiPaths.getPkResultPath).query, "leftId=P1", "rightId=P2"));
        ProductPKSelectionActivity finalS = s;
        waitFor(() -> shadowOf(finalS).peekNextStartedActivity() != null);
        ProductPKActivity pk = open(ProductPKActivity.class, next(s));
        assertEquals("安心重疾", text(pk, R.id.tv_prd_name1));
        assertEquals("康宁终身", text(pk, R.id.tv_prd_name2));
        assertEquals("-", text(pk, R.id.tv_rank_guarantee1));
        assertEquals("-", text(pk, R.id.tv_guarantee1));
        assertEquals("3200", text(pk, R.id.tv_price1));
        LinearLayout infos = pk.findViewById(R.id.ll_related_info);
        // the layout's own heading is its first child: wait for the row the answer adds after it
        waitFor(() -> infos.getChildCount() == 2);
        infos.getChildAt(infos.getChildCount() - 1).performClick();
        assertEquals(InfoDetailActivity.class.getName(), started(pk));
    }

    @Test
    public void comparisonShowsTheOneProductTheServerReturned() {
        ProductPKActivity pk = open(ProductPKActivity.class,
                ProductPKActivity.createIntent(app(), new com.velvavex.agent.entity.ProductEntity(json(P1)), null));
        assertEquals("安心重疾", text(pk, R.id.tv_prd_name1));
    }

    @Test
    public void selectionKeepsAtMostTwoAndEditDeletesTheChosen() {
        ProductCompare.add(new com.velvavex.agent.entity.ProductEntity(json(P1)));
        ProductCompare.add(new com.velvavex.agent.entity.ProductEntity(json(P2)));
        com.velvavex.agent.entity.ProductEntity third = new com.velvavex.agent.entity.ProductEntity(json(P2.replace("P2", "P3")));
        ProductCompare.add(third);
        ProductPKSelectionActivity s = open(ProductPKSelectionActivity.class,
                ProductPKSelectionActivity.createIntent(app(), new com.velvavex.agent.entity.ProductEntity(json(P1))));
        ListView list = s.findViewById(R.id.result_listview);
        tap(list, 1);
        tap(list, 2);
        assertEquals("已选择2/3", title(s));
        tap(list, 1);
        assertEquals("已选择1/3", title(s));

        s.findViewById(R.id.edit_btn).performClick();
        tap(list, 2);
        s.findViewById(R.id.del_btn).performClick();
        assertFalse(ProductCompare.contains("P1"));
        assertFalse(ProductCompare.contains("P3"));
        assertTrue(ProductCompare.contains("P2"));
        assertEquals("已选择0/1", title(s));

        s.findViewById(R.id.biyibi_btn).performClick();
        assertTrue(requests(ApiPaths.getPkResultPath).isEmpty());
    }

    @Test
    public void selectionOpenedForAProductNotAddedStartsWithNoneSelected() {
        ProductCompare.add(new com.velvavex.agent.entity.ProductEntity(json(P1)));
        ProductCompare.add(new com.velvavex.agent.entity.ProductEntity(json(P2)));
        ProductPKSelectionActivity s = open(ProductPKSelectionActivity.class,
                ProductPKSelectionActivity.createIntent(app(), new com.velvavex.agent.entity.ProductEntity(json(P2.replace("P2", "P3")))));
        assertEquals("已选择0/2", title(s));
    }

    static int icon(android.app.Activity a, int id) {
        return shadowOf(((android.widget.ImageButton) a.getActionBar().getCustomView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A logged-in user's detail page of P1, its pay page loaded. */
    static ProductDetailPageActivity payPage() {
        login();
        com.velvavex.agent.entity.ProductDetailEntity entity = new com.velvavex.agent.entity.ProductDetailEntity();
        entity.setProductId("P1");
        answer(ApiPaths.getProductMsgAppPath, ok("{\"productId\":\"P1\",\"name\":\"安心重疾\",\"productType\":0,"
                + "\"url\":\"http://127.0.0.1:1/h5/pay/P1\"}"));
        answer(ApiPaths.favorExistsPath, ok("\"\""));
        ProductDetailPageActivity a = open(ProductDetailPageActivity.class,
                launched(c -> ProductDetailPageActivity.start(c, entity)));
        android.webkit.WebView web = a.findViewById(R.id.webview);
        waitFor(() -> "http://127.0.0.1:1/h5/pay/P1".equals(shadowOf(web).getLastLoadedUrl()));
        return a;
    }

    @Test
    public void detailPageLoadsThePayPageAndTogglesTheFavourite() {
        ProductDetailPageActivity a = payPage();
        android.webkit.WebView web = a.findViewById(R.id.webview);
        assertEquals("productId=P1", sent(ApiPaths.getProductMsgAppPath).query);
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("Referer"));
        assertEquals("产品详情", title(a));

        answer(ApiPaths.addFavorPath, ok("55"));
        a.getActionBar().getCustomView().findViewById(R.id.title_right_btn2).performClick();
        assertTrue(has(sent(ApiPaths.addFavorPath).body, "category=1", "objectId=P1", "type=0"));
        waitFor(() -> icon(a, R.id.title_right_btn2) == R.drawable.icon_article_marka);
        a.getActionBar().getCustomView().findViewById(R.id.title_right_btn2).performClick();
        assertEquals("favorId=55", sent(ApiPaths.cancelFavorPath).body);
        waitFor(() -> icon(a, R.id.title_right_btn2) == R.drawable.icon_article_markb);

        answer(ApiPaths.cancelFavorPath, "{\"status\":0,\"message\":\"no\"}");
        answer(ApiPaths.addFavorPath, "busy", 500);
        a.getActionBar().getCustomView().findViewById(R.id.title_right_btn2).performClick();
        waitFor(() -> "添加收藏失败，请检查您的网络".equals(toast()));
    }

    @Test
    public void detailPageSaysSoWhenAPictureHeldDownIsALinkItCannotSave() {
        ProductDetailPageActivity a = payPage();
        android.webkit.WebView web = a.findViewById(R.id.webview);
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:1/img/poster12.jpg"));
        shadowOf(web).getOnLongClickListener().onLongClick(web); // (WebView hands a long press to its engine)
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "保存失败".equals(toast()));
    }

    @Test
    public void detailPageSendsALoggedOutUserToLogin() {
        com.velvavex.agent.entity.ProductDetailEntity entity = new com.velvavex.agent.entity.ProductDetailEntity();
        entity.setProductId("P1");
        answer(ApiPaths.getProductMsgAppPath, ok("{\"productId\":\"P1\",\"url\":\"http://127.0.0.1:1/h5/pay/P1\"}"));
        ProductDetailPageActivity a = open(ProductDetailPageActivity.class,
                launched(c -> ProductDetailPageActivity.start(c, entity)));
        waitFor(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void detailPageThatCannotLoadStopsWaitingAndSaysSo() {
        login();
        com.velvavex.agent.entity.ProductDetailEntity entity = new com.velvavex.agent.entity.ProductDetailEntity();
        entity.setProductId("P1");
        answer(ApiPaths.getProductMsgAppPath, "busy", 500);
        open(ProductDetailPageActivity.class, launched(c -> ProductDetailPageActivity.start(c, entity)));
        waitFor(() -> "加载失败，请检查您的网络".equals(toast()));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        answer(ApiPaths.getProductMsgAppPath, "{\"status\":0,\"message\":\"no\"}");
        open(ProductDetailPageActivity.class, launched(c -> ProductDetailPageActivity.start(c, entity)));
        waitFor(() -> "加载失败，请稍候重试".equals(toast()));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aClosedDetailPageLeavesNoReceiverBehind() {
        java.util.Map<?, ?> receivers = org.robolectric.util.ReflectionHelpers.getField(
                android.support.v4.content.LocalBroadcastManager.getInstance(app()), "mReceivers");
        int before = receivers.size();
        com.velvavex.agent.entity.ProductDetailEntity entity = new com.velvavex.agent.entity.ProductDetailEntity();
        entity.setProductId("P1");
        org.robolectric.android.controller.ActivityController<ProductDetailPageActivity> page = org.robolectric.Robolectric
                .buildActivity(ProductDetailPageActivity.class, launched(c -> ProductDetailPageActivity.start(c, entity))).setup();
        waitForAnswers();
        page.pause().stop().destroy();
        assertEquals(before, receivers.size());
    }

    static org.json.JSONObject json(String s) {
        try {
            return new org.json.JSONObject(s);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
