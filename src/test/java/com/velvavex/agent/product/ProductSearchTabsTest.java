package com.velvavex.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChanpingdaquanActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.ProductAppraisalListPageActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.activity.SearchResultForTabActivity;
import com.velvavex.agent.activity.SearchResultForTabHomeNewActivity;
import com.velvavex.agent.activity.SearchResultForTabNewActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.fragment.DiscoveryPageFragment2;
import com.velvavex.agent.fragment.OnlineGoodsSearchFragment;
import com.velvavex.agent.fragment.ProductSearchFragment;
import com.velvavex.agent.fragment.SearchProductFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StubServer;

/** The product tabs of the search screens, the product appraisal list and the product catalogue. */
public class ProductSearchTabsTest extends ProductTestBase {

    static final String HITS = ark("{\"productBean\":{\"hits\":[{\"title\":\"安心重疾\",\"company\":\"示例人寿\",\"fee\":\"3200\","
            + "\"url\":\"http://127.0.0.1:1/goods/1\",\"goodsCode\":\"G1\",\"riskType\":\"重疾险\"},"
            + "{\"title\":\"百万医疗\",\"company\":\"示例财险\",\"fee\":\"299\",\"url\":\"http://127.0.0.1:1/goods/2\",\"goodsCode\":\"G2\",\"riskType\":\"医疗险\"}]},"
            + "\"studyBean\":{\"hits\":[]},\"articleBean\":{\"hits\":[]},\"askBean\":{\"hits\":[]}}");

    static ListView tabList(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.listview);
            }
        }
        return null;
    }

    /** The search sent for the given type of results. */
    static JsonObject search(String type) {
        for (StubServer.Request r : requests(ApiPaths.searchCommonPath)) {
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            if (body.has("type") && type.equals(body.get("type").getAsString())) {
                return body;
            }
        }
        return null;
    }

    @Test
    public void productTabOfTheSearchOpensAProductForALoggedInUser() {
        answer(ApiPaths.searchCommonPath, HITS);
        SearchResultForTabNewActivity a = open(SearchResultForTabNewActivity.class,
                launched(c -> SearchResultForTabNewActivity.launchWithKeyword(c, "重疾")));
        // The results of all kinds come first (the all tab binds them only while it is shown).
        waitFor(() -> !requests(ApiPaths.searchCommonPath).isEmpty());
        settle(300);
        a.findViewById(R.id.product).performClick();
        waitFor(() -> tabList(a, ProductSearchFragment.class) != null && count(tabList(a, ProductSearchFragment.class)) == 2);
        waitFor(() -> search("product") != null);
        JsonObject body = search("product");
        assertEquals("重疾", body.get("input").getAsString());
        assertEquals(0, body.get("from").getAsInt());
        ListView list = tabList(a, ProductSearchFragment.class);
        assertEquals("百万医疗", text(row(list, list.getHeaderViewsCount() + 1), R.id.tv_name));
        tap(list, list.getHeaderViewsCount());
        assertEquals(MsgCodeLoginActivity.class.getName(), started(a));
        login();
        tap(list, list.getHeaderViewsCount() + 1);
        Intent product = next(a);
        assertEquals(BrowserActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/goods/2", ((BrowserParamEntity) product.getSerializableExtra("param")).getUrl());
    }

    /** The product tab of the search for "重疾" after the server answered the given hits. */
    static ListView productTab(String hits) {
        answer(ApiPaths.searchCommonPath, ark("{\"productBean\":{\"hits\":[" + hits + "]},"
                + "\"studyBean\":{\"hits\":[]},\"articleBean\":{\"hits\":[]},\"askBean\":{\"hits\":[]}}"));
        SearchResultForTabNewActivity a = open(SearchResultForTabNewActivity.class,
                launched(c -> SearchResultForTabNewActivity.launchWithKeyword(c, "重疾")));
        waitFor(() -> !requests(ApiPaths.searchCommonPath).isEmpty());
        settle(300);
        a.findViewById(R.id.product).performClick();
        waitFor(() -> tabList(a, ProductSearchFragment.class) != null && count(tabList(a, ProductSearchFragment.class)) == 1);
        waitFor(() -> search("product") != null);
        return tabList(a, ProductSearchFragment.class);
    }

    @Test
    public void aProductTitleWithMarkupCharactersShowsAsTypedWithTheKeywordHighlighted() {
        ListView list = productTab("{\"title\":\"<a>&重疾\",\"company\":\"示例人寿\",\"goodsCode\":\"G1\",\"riskType\":\"LIFE\"}");
        CharSequence name = ((TextView) row(list, list.getHeaderViewsCount()).findViewById(R.id.tv_name)).getText();
        assertEquals("<a>&重疾", name.toString());
        ForegroundColorSpan[] spans = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(4, ((Spanned) name).getSpanStart(spans[0]));
    }

    @Test
    public void aCriticalIllnessProductWithContentButNoPromptShowsNoDescription() {
        ListView list = productTab("{\"title\":\"安心重疾\",\"content\":\"保障全面\",\"goodsCode\":\"G1\",\"riskType\":\"MAJOR_DISEASE\"}");
        View row = row(list, list.getHeaderViewsCount());
        assertEquals("安心重疾", text(row, R.id.tv_name));
        assertEquals(View.GONE, row.findViewById(R.id.tv_conent).getVisibility());
    }

    @Test
    public void onlineGoodsTabOfTheHomeSearchListsGoods() {
        login();
        answer(ApiPaths.searchCommonPath, HITS);
        SearchResultForTabHomeNewActivity a = open(SearchResultForTabHomeNewActivity.class,
                launched(c -> SearchResultForTabHomeNewActivity.startWithKeyword(c, "医疗")));
        waitFor(() -> !requests(ApiPaths.searchCommonPath).isEmpty());
        settle(300);
        a.findViewById(R.id.product).performClick();
        waitFor(() -> tabList(a, OnlineGoodsSearchFragment.class) != null && count(tabList(a, OnlineGoodsSearchFragment.class)) == 2);
        waitFor(() -> search("onlineGoods") != null);
        assertEquals("医疗", search("onlineGoods").get("input").getAsString());
        ListView list = tabList(a, OnlineGoodsSearchFragment.class);
        assertEquals("安心重疾", text(row(list, list.getHeaderViewsCount()), R.id.tv_name));
        tap(list, list.getHeaderViewsCount());
        assertEquals("http://127.0.0.1:1/goods/1", ((BrowserParamEntity) next(a).getSerializableExtra("param")).getUrl());
    }

    @Test
    public void productTabOfTheOlderSearchPagesAndOpensEachKind() {
        answer(ApiPaths.getProductListByPagePath, okList("[{\"productId\":\"P1\",\"productName\":\"安心重疾\",\"productType\":0,\"recommands\":4,\"amount\":\"3200元起\",\"comment\":\"重疾保障全面\"},"
                + "{\"productId\":\"E1\",\"productName\":\"百万医疗\",\"productType\":1,\"recommands\":5,\"comment\":\"住院报销\"}]"));
        SearchResultForTabActivity a = open(SearchResultForTabActivity.class,
                launched(c -> SearchResultForTabActivity.startWithKeyword(c, "重疾")));
        a.findViewById(R.id.product).performClick();
        waitFor(() -> tabList(a, SearchProductFragment.class) != null && count(tabList(a, SearchProductFragment.class)) == 2);
        assertTrue(has(sent(ApiPaths.getProductListByPagePath).query, "pageNo=1", "pageSize=10", "keywords=%E9%87%8D%E7%96%BE"));
        ListView list = tabList(a, SearchProductFragment.class);
        int h = list.getHeaderViewsCount();
        assertEquals("安心重疾", text(row(list, h), R.id.tv_product_name));
        tap(list, h);
        assertEquals(ProductDetailPageActivity.class.getName(), started(a));
        tap(list, h + 1);
        assertEquals(ExplosionDetailActivity.class.getName(), started(a));

        answer(ApiPaths.getProductListByPagePath, "{\"status\":0}");
        a.findViewById(R.id.product).performClick();
        waitFor(() -> ((View) tabList(a, SearchProductFragment.class).getParent()).getRootView()
                .findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void appraisalListShowsEachTypeAndOpensTheArticle() {
        String studies = okList("[{\"id\":\"S1\",\"title\":\"重疾险测评\",\"shortTitle\":\"怎么选\",\"productId\":\"P1\",\"recommands\":4},"
                + "{\"id\":\"S2\",\"title\":\"医疗险测评\",\"shortTitle\":\"看这里\",\"productId\":\"P2\",\"recommands\":3}]");
        answer(ApiPaths.getEvaluationArticleListByPagePath, studies);
        ProductAppraisalListPageActivity a = open(ProductAppraisalListPageActivity.class,
                launched(ProductAppraisalListPageActivity::startList));
        ListView list = a.findViewById(R.id.products_list);
        waitFor(() -> count(list) == 2);
        assertTrue(has(sent(ApiPaths.getEvaluationArticleListByPagePath).query, "pageNo=1", "pageSize=10", "type=0"));
        int h = list.getHeaderViewsCount();
        assertEquals("怎么选", text(row(list, h), R.id.product_hint_textview));
        tap(list, h + 1);
        assertEquals(ArticleActivity.class.getName(), started(a));
        assertEquals("productId=P2", sent(ApiPaths.getConsultInfoPath).query);

        a.findViewById(R.id.life_insurance).performClick();
        waitFor(() -> requests(ApiPaths.getEvaluationArticleListByPagePath).stream().anyMatch(r -> has(r.query, "type=2", "pageNo=1")));
        ProductAppraisalListPageActivity typed = open(ProductAppraisalListPageActivity.class,
                launched(c -> ProductAppraisalListPageActivity.startListWithType(c, 4)));
        waitFor(() -> requests(ApiPaths.getEvaluationArticleListByPagePath).stream().filter(r -> has(r.query, "type=4")).count() == 2);
        typed.findViewById(R.id.search_image).performClick();
        assertEquals(SearchResultForTabHomeNewActivity.class.getName(), started(typed));
    }

    @Test
    public void aMoreAppraisalPageThatFailsIsAskedForAgain() {
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":\"S").append(i).append("\",\"title\":\"测评").append(i).append("\",\"recommands\":1}");
        }
        answer(ApiPaths.getEvaluationArticleListByPagePath, okList("[" + page + "]"));
        ProductAppraisalListPageActivity a = open(ProductAppraisalListPageActivity.class,
                launched(ProductAppraisalListPageActivity::startList));
        ListView list = a.findViewById(R.id.products_list);
        waitFor(() -> count(list) == 10);
        View more = row(list, list.getAdapter().getCount() - 1);
        moreFailsThenIsRefused(more, ApiPaths.getEvaluationArticleListByPagePath, "{\"status\":0,\"message\":\"系统繁忙\"}");
        answer(ApiPaths.getEvaluationArticleListByPagePath, okList("[{\"id\":\"S11\",\"title\":\"测评11\",\"recommands\":1}]"));
        more.performClick();
        waitFor(() -> count(list) == 11);
        for (int i = 1; i < 4; i++) {
            assertTrue(has(requests(ApiPaths.getEvaluationArticleListByPagePath).get(i).query, "pageNo=2"));
        }
    }

    @Test
    public void guaranteeListRetriesAfterAFailureAndReloadsWhenRefreshed() {
        answer(ApiPaths.listGuarantyPath, "down", 500);
        org.robolectric.android.controller.ActivityController<com.velvavex.agent.activity.MedicineActivity> c =
                org.robolectric.Robolectric.buildActivity(com.velvavex.agent.activity.MedicineActivity.class,
                        launched(x -> com.velvavex.agent.activity.MedicineActivity.startWithType(x, 2))).setup();
        waitFor(() -> "加载失败，请检查网络".equals(toast()));
        answer(ApiPaths.listGuarantyPath, okList("[{\"id\":\"M1\",\"name\":\"重疾险\",\"hasSecond\":1}]"));
        c.pause().resume();
        waitFor(() -> requests(ApiPaths.listGuarantyPath).size() == 2);
        ListView list = null;
        for (Fragment f : c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getFragments()) {
            if (f instanceof com.velvavex.agent.fragment.SearchProductListFragment && f.getUserVisibleHint() && f.getView() != null) {
                list = f.getView().findViewById(R.id.lv_types);
            }
        }
        ListView types = list;
        waitFor(() -> count(types) == 1);
        // Without a refresh the page keeps its list; after one it loads again on return.
        c.pause().resume();
        settle(200);
        assertEquals(2, requests(ApiPaths.listGuarantyPath).size());
        android.support.v4.content.LocalBroadcastManager.getInstance(app())
                .sendBroadcastSync(new Intent("com.velvavex.agent.REFRESH_BROADCAST_HOME"));
        c.pause().resume();
        waitFor(() -> requests(ApiPaths.listGuarantyPath).size() == 3);
    }

    @Test
    public void productCatalogueHostsTheDiscoveryPage() {
        ChanpingdaquanActivity a = open(ChanpingdaquanActivity.class, launched(ChanpingdaquanActivity::start));
        assertEquals("保险大全", title(a));
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof DiscoveryPageFragment2);
        assertTrue(shown.isResumed());
    }

    /** A full page of 10 goods. */
    static String goodsPage() {
        StringBuilder hits = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            hits.append(i == 0 ? "" : ",").append("{\"title\":\"产品").append(i).append("\",\"goodsCode\":\"G").append(i).append("\"}");
        }
        return ark("{\"productBean\":{\"hits\":[" + hits + "]}}");
    }

    static OnlineGoodsSearchFragment onlineGoods() {
        return hosted(OnlineGoodsSearchFragment.newInstance());
    }

    /** Shows page alone in a new activity. */
    static <T extends Fragment> T hosted(T page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /** Taps the list's footer (查看更多). */
    static void loadMore(ListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    @Test
    public void onlineGoodsKeepTheirRowsWhenAPageIsRefused() {
        answer(ApiPaths.searchCommonPath, goodsPage());
        OnlineGoodsSearchFragment page = onlineGoods();
        ListView list = page.getView().findViewById(R.id.listview);
        page.search("医疗");
        waitFor(() -> count(list) == 10);
        answer(ApiPaths.searchCommonPath, "{\"code\":\"9999\",\"msg\":\"busy\"}");
        loadMore(list);
        waitFor(() -> requests(ApiPaths.searchCommonPath).size() == 2);
        waitForAnswers();
        assertEquals(View.VISIBLE, list.getVisibility());
        answer(ApiPaths.searchCommonPath, goodsPage());
        loadMore(list);
        waitFor(() -> requests(ApiPaths.searchCommonPath).size() == 3);
    }

    @Test
    public void productSearchKeepsItsRowsWhenAPageIsRefused() {
        answer(ApiPaths.searchCommonPath, goodsPage());
        ProductSearchFragment page = hosted(ProductSearchFragment.newInstance());
        ListView list = page.getView().findViewById(R.id.listview);
        page.search("医疗");
        waitFor(() -> count(list) == 10);
        answer(ApiPaths.searchCommonPath, "{\"code\":\"9999\",\"msg\":\"busy\"}");
        loadMore(list);
        waitFor(() -> requests(ApiPaths.searchCommonPath).size() == 2);
        waitForAnswers();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, count(list));
        answer(ApiPaths.searchCommonPath, goodsPage());
        loadMore(list);
        waitFor(() -> requests(ApiPaths.searchCommonPath).size() == 3);
    }

    @Test
    public void onlineGoodsSearchedAgainStillPageOn() {
        answer(ApiPaths.searchCommonPath, goodsPage());
        OnlineGoodsSearchFragment page = onlineGoods();
        ListView list = page.getView().findViewById(R.id.listview);
        page.search("医疗");
        waitFor(() -> count(list) == 10);
        page.search("医疗");
        waitFor(() -> requests(ApiPaths.searchCommonPath).size() == 2);
        waitForAnswers();
        loadMore(list);
        waitFor(() -> requests(ApiPaths.searchCommonPath).size() == 3);
    }
}
