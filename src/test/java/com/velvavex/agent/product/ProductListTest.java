package com.velvavex.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvavex.agent.ApiConfig;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.NeedsAssessmentActivity;
import com.velvavex.agent.activity.ProductDetailActivity;
import com.velvavex.agent.activity.ProductListActivity;
import com.velvavex.agent.activity.ProductListActivity1;
import com.velvavex.agent.activity.RecommendProductListActivity;
import com.velvavex.agent.activity.SearchProductActivity;
import com.velvavex.agent.activity.SimpleProductListActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.fragment.ProductListFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProductListTest extends ProductTestBase {

    static final String PRODUCTS = "[{\"id\":\"P1\",\"name\":\"安心重疾\",\"typeName\":\"重疾险\",\"companyName\":\"示例人寿\",\"product_type\":0},"
            + "{\"id\":\"E1\",\"name\":\"百万医疗\",\"typeName\":\"医疗险\",\"product_type\":1},"
            + "{\"id\":\"I1\",\"name\":\"少儿意外\",\"typeName\":\"意外险\",\"product_type\":2}]";

    /** The list of the product page the pager shows. */
    static ListView shownList(FragmentActivity a) {
        View page = shownPage(a);
        return page == null ? null : page.findViewById(R.id.lv_products);
    }

    /** The product page the pager (or the container) shows. */
    static View shownPage(FragmentActivity a) {
        ViewPager pager = a.findViewById(R.id.vp_product_list);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductListFragment && f.getView() != null && (pager == null
                    || pager.getAdapter() != null && ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) == f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void productListShowsATabPerTypeAndOpensEachKindOfProduct() {
        login();
        answer(ApiPaths.listTypesByTagIdPath, okData("[{\"id\":11,\"name\":\"重疾险\"},{\"id\":12,\"name\":\"医疗险\"}]"));
        answer(ApiPaths.getProductListByTypePath, okData(PRODUCTS));
        ActivityController<ProductListActivity> c = Robolectric.buildActivity(ProductListActivity.class,
                launched(x -> ProductListActivity.start(x, 3))).setup();
        ProductListActivity a = c.get();
        waitFor(() -> shownList(a) != null && count(shownList(a)) == 3);
        assertEquals("补充医疗保险", title(a));
        assertEquals("tagId=3", sent(ApiPaths.listTypesByTagIdPath).query);
        assertTrue(requests(ApiPaths.getProductListByTypePath).stream().anyMatch(r -> "typeId=11".equals(r.query)));
        ViewGroup tabs = a.findViewById(R.id.ll_tab);
        assertEquals(2, tabs.getChildCount());
        assertEquals("医疗险", ((TextView) tabs.getChildAt(1)).getText().toString());
        ListView list = shownList(a);
        assertEquals("共3款产品", text(shownPage(a), R.id.tv_product_count));
        assertEquals("示例人寿", text(row(list, 0), R.id.tv_product_company));
        tap(list, 0);
        assertEquals(ProductDetailActivity.class.getName(), started(a));
        tap(list, 1);
        assertEquals(ExplosionDetailActivity.class.getName(), started(a));
        tap(list, 2);
        assertEquals(IndividualDetailActivity.class.getName(), started(a));
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_product_list)).getCurrentItem());
        waitFor(() -> requests(ApiPaths.getProductListByTypePath).stream().anyMatch(r -> "typeId=12".equals(r.query)));

        // The needs assessment opens the assessment page once the user starts it.
        a.findViewById(R.id.iv_needs_assessment).performClick();
        Intent assess = next(a);
        assertEquals(NeedsAssessmentActivity.class.getName(), assess.getComponent().getClassName());
        NeedsAssessmentActivity n = open(NeedsAssessmentActivity.class, assess);
        n.findViewById(R.id.btn_start_assessment).performClick();
        assertTrue(n.isFinishing());
        assertEquals(NeedsAssessmentActivity.RESULT_START, shadowOf(n).getResultCode());
        shadowOf(a).receiveResult(assess, NeedsAssessmentActivity.RESULT_START, new Intent());
        Intent page = next(a);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiConfig.NEEDS_ASSESSMENT_URL + "U1", ((BrowserParamEntity) page.getSerializableExtra("param")).getUrl());
    }

    @Test
    public void oneTypeHasNoTabsAndTheAssessmentAsksALoggedOutUserToLogIn() {
        answer(ApiPaths.listTypesByTagIdPath, okData("[{\"id\":11,\"name\":\"重疾险\"}]"));
        answer(ApiPaths.getProductListByTypePath, okData("[]"));
        ProductListActivity a = open(ProductListActivity.class, launched(x -> ProductListActivity.startWithTitle(x, 9, "专属产品", true)));
        waitFor(() -> shownList(a) != null && shownPage(a).findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("专属产品", title(a));
        assertEquals(View.GONE, a.findViewById(R.id.ll_tab).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_needs_assessment).getVisibility());

        NeedsAssessmentActivity n = open(NeedsAssessmentActivity.class);
        n.findViewById(R.id.btn_start_assessment).performClick();
        assertEquals("该功能需登录后使用", toast());
        assertEquals(LoginActivity.class.getName(), started(n));
        assertFalse(n.isFinishing());
    }

    @Test
    public void simpleListShowsOneTypeWithoutTheCount() {
        answer(ApiPaths.getProductListByTypePath, okData(PRODUCTS));
        SimpleProductListActivity a = open(SimpleProductListActivity.class, launched(x -> SimpleProductListActivity.start(x, 11L, "重疾险")));
        waitFor(() -> shownList(a) != null && count(shownList(a)) == 3);
        assertEquals("重疾险", title(a));
        assertEquals("typeId=11", sent(ApiPaths.getProductListByTypePath).query);
        assertEquals(View.GONE, shownPage(a).findViewById(R.id.tv_product_count).getVisibility());

        answer(ApiPaths.getProductListByTypePath, "{", 200);
        SimpleProductListActivity broken = open(SimpleProductListActivity.class, launched(x -> SimpleProductListActivity.start(x, 12L, null)));
        waitFor(() -> "未能加载产品列表".equals(toast()));
        assertEquals("示例应用", title(broken));
    }

    @Test
    public void recommendedProductsOpenTheAssessmentOrTheProduct() {
        answer(ApiPaths.getProductListPath, okList("[{\"id\":\"D1\",\"name\":\"需求测评\",\"brief\":\"测一测\",\"type\":0,"
                + "\"demUrl\":\"http://127.0.0.1:1/dem/page#result\"},{\"id\":\"I1\",\"name\":\"少儿意外\",\"type\":2},"
                + "{\"id\":\"E1\",\"name\":\"百万医疗\",\"type\":1}]"));
        RecommendProductListActivity a = open(RecommendProductListActivity.class,
                launched(x -> RecommendProductListActivity.start(x, 3, "推荐保险", 2)));
        ListView list = a.findViewById(R.id.lv_products);
        waitFor(() -> count(list) == 3);
        assertEquals("推荐保险", title(a));
        assertTrue(has(sent(ApiPaths.getProductListPath).query, "objId=3", "paging=false"));
        assertEquals("测一测", text(row(list, 0), R.id.tv_product_brief));
        tap(list, 0);
        assertEquals("该功能需登录后使用", toast());
        assertEquals(LoginActivity.class.getName(), started(a));
        login();
        tap(list, 0);
        Intent dem = next(a);
        assertEquals("http://127.0.0.1:1/dem/page?userId=U1#result", ((BrowserParamEntity) dem.getSerializableExtra("param")).getUrl());
        tap(list, 1);
        assertEquals(IndividualDetailActivity.class.getName(), started(a));
        tap(list, 2);
        assertEquals(ExplosionDetailActivity.class.getName(), started(a));

        answer(ApiPaths.getProductListPath, "{\"status\":0,\"message\":\"请先完成测评\"}");
        RecommendProductListActivity refused = open(RecommendProductListActivity.class,
                launched(x -> RecommendProductListActivity.start(x, 4, "推荐保险", 1)));
        waitFor(() -> "请先完成测评".equals(toast()));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void searchFindsProductsKeepsTheHistoryAndClearsIt() {
        SearchProductActivity a = open(SearchProductActivity.class, launched(x -> x.startActivity(SearchProductActivity.newIntent(x))));
        ListView history = a.findViewById(R.id.lv_search_history);
        a.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", toast());
        ViewGroup hot = history.getAdapter().getView(0, null, history).findViewById(R.id.wwl_hot_search);
        assertEquals("重疾", ((TextView) hot.getChildAt(0)).getText().toString());

        answer(ApiPaths.getProductListByPagePath, okList(PRODUCTS));
        hot.getChildAt(0).performClick();
        ListView products = a.findViewById(R.id.lv_products);
        waitFor(() -> count(products) == 3 && products.getVisibility() == View.VISIBLE);
        assertEquals("keywords=%E9%87%8D%E7%96%BE", sent(ApiPaths.getProductListByPagePath).query);
        assertEquals("重疾", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.GONE, history.getVisibility());
        tap(products, 2);
        Intent individual = next(a);
        assertEquals(IndividualDetailActivity.class.getName(), individual.getComponent().getClassName());
        assertEquals("少儿意外", individual.getStringExtra("title"));

        answer(ApiPaths.getProductListByPagePath, okList("[]"));
        ((EditText) a.findViewById(R.id.et_search)).setText("养老");
        a.findViewById(R.id.tv_search).performClick();
        waitFor(() -> a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        // Searches are remembered, most recent first, with a button that clears them.
        SearchProductActivity again = open(SearchProductActivity.class, SearchProductActivity.newIntent(app()));
        ListView kept = again.findViewById(R.id.lv_search_history);
        assertEquals(2, count(kept));
        assertEquals("养老", text(row(kept, 1), R.id.tv_product_name));
        answer(ApiPaths.getProductListByPagePath, okList(PRODUCTS));
        tap(kept, 2);
        waitFor(() -> has(sent(ApiPaths.getProductListByPagePath).query, "keywords=%E9%87%8D%E7%96%BE") && requests(ApiPaths.getProductListByPagePath).size() == 3);
        row(kept, 3).findViewById(R.id.ll_clear_search_history).performClick();
        assertEquals(0, count(kept));

        answer(ApiPaths.getProductListByPagePath, "{\"status\":0,\"message\":\"搜索服务维护中\"}");
        again.findViewById(R.id.tv_search).performClick();
        waitFor(() -> "搜索服务维护中".equals(toast()));
    }

    @Test
    public void voiceSearchRecordsButFindsNoSpeechWithoutAMicrophone() {
        SearchProductActivity a = open(SearchProductActivity.class, SearchProductActivity.newIntent(app()));
        a.findViewById(R.id.iv_voice).performClick();
        android.app.Dialog voice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(voice instanceof com.velvavex.agent.view.VoiceInputDialog);
        assertTrue(text(voice.findViewById(android.R.id.content), R.id.tv_message).startsWith("正在录音"));
        voice.findViewById(R.id.btn_positive).performClick();
        advance(1000);
        assertEquals("识别失败，你好像没说话！", text(voice.findViewById(android.R.id.content), R.id.tv_message));
        assertTrue(requests(ApiPaths.getProductListByPagePath).isEmpty());
    }

    static View recyclerRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void productPickerReturnsTheChosenOrTypedProduct() {
        String goods = "[{\"goodsName\":\"安心重疾\",\"productId\":\"P1\",\"companyShortName\":\"示例人寿\",\"companyCode\":\"C1\",\"risk\":\"重疾险\"},"
                + "{\"goodsName\":\"康宁终身\",\"productId\":\"P2\",\"companyShortName\":\"示例财险\",\"companyCode\":\"C2\",\"risk\":\"重疾险\"}]";
        answer(ApiPaths.queryAllCollectionPath, ark(goods));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(caller, ProductListActivity1.class), 0x03);
        Intent intent = next(caller);
        ProductListActivity1 a = open(ProductListActivity1.class, intent);
        RecyclerView list = a.findViewById(R.id.rcy_product_list1);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("{\"pageNum\":0,\"pageSize\":30}", sent(ApiPaths.queryAllCollectionPath).body);
        View second = recyclerRow(list, 2);
        assertEquals("康宁终身", text(second, R.id.tvName));
        second.findViewById(R.id.tvName).performClick();
        assertTrue(a.isFinishing());
        Intent chosen = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("P2", chosen.getStringExtra("productId"));
        assertEquals("示例财险", chosen.getStringExtra("companyname"));
        assertFalse(chosen.getBooleanExtra("isOther", true));

        // Typing searches the collection; a product not found can be entered by name.
        ProductListActivity1 b = open(ProductListActivity1.class, intent);
        answer(ApiPaths.queryAllCollectionPath, ark("[" + goods.substring(goods.indexOf("},") + 2)));
        ((EditText) b.findViewById(R.id.et_product_pop_head_search)).setText("康宁");
        ListView found = b.findViewById(R.id.lv_product);
        waitFor(() -> found.getVisibility() == View.VISIBLE && count(found) == 1);
        assertTrue(sent(ApiPaths.queryAllCollectionPath).body.contains("\"condition\":\"康宁\""));
        tap(found, found.getHeaderViewsCount());
        assertEquals("P2", shadowOf(b).getResultIntent().getStringExtra("productId"));

        ProductListActivity1 c = open(ProductListActivity1.class, intent);
        RecyclerView rows = c.findViewById(R.id.rcy_product_list1);
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        recyclerRow(rows, 0).findViewById(R.id.rl_product_list_other).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_product_pop_confirm).performClick();
        assertEquals("请输入产品名称", toast());
        ((EditText) popup.getContentView().findViewById(R.id.et_product_pop)).setText("家财险");
        popup.getContentView().findViewById(R.id.tv_product_pop_confirm).performClick();
        assertEquals("家财险", shadowOf(c).getResultIntent().getStringExtra("productName"));
        assertTrue(shadowOf(c).getResultIntent().getBooleanExtra("isOther", false));
    }

    @Test
    public void productPickerSearchesFromTheFirstPageAfterPagingOn() {
        answer(ApiPaths.queryAllCollectionPath, ark("[{\"goodsName\":\"安心重疾\",\"productId\":\"P1\"}]"));
        ProductListActivity1 a = open(ProductListActivity1.class, new Intent(app(), ProductListActivity1.class));
        RecyclerView list = a.findViewById(R.id.rcy_product_list1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // a pull up at the end of the list asks for the next page
        View pull = a.findViewById(R.id.id_pr);
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 2000, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 0, 1900, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 0, 0, 0));
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        advance(1000);
        waitFor(() -> requests(ApiPaths.queryAllCollectionPath).size() == 2);
        waitForAnswers();
        ((EditText) a.findViewById(R.id.et_product_pop_head_search)).setText("安心");
        waitFor(() -> requests(ApiPaths.queryAllCollectionPath).size() == 3);
        String body = sent(ApiPaths.queryAllCollectionPath).body;
        assertTrue(body, body.contains("\"pageNum\":0") && body.contains("\"condition\":\"安心\""));
    }
}
