package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.InsuranceNewListActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tab 1 of the main screen: the insurance collection page with its banner, tiles and two lists. */
public class DiscoveryTabTest extends ServerTestBase {

    static final String HOT = ark("[{\"id\":\"p1\",\"goodsName\":\"康乐一生重疾险\",\"companyShortName\":\"安康人寿\","
            + "\"risk\":\"MAJOR_DISEASE\",\"fee\":\"4850\",\"maxAmount\":\"100万\",\"prompt\":\"120种重疾\","
            + "\"detailUrl\":\"http://127.0.0.1/p1\",\"scoreDTO\":{\"total\":4.6}},"
            + "{\"id\":\"p2\",\"goodsName\":\"出行无忧意外险\",\"risk\":\"ACCIDENT\",\"fee\":\"99\",\"maxAmount\":\"50万\"}]");

    private AgentMainActivity openTab() {
        return openTab(HOT);
    }

    private AgentMainActivity openTab(String hot) {
        answer(ApiPaths.queryAllCollectionPath, hot);
        answer(ApiPaths.getRankDefaultPath, ark("[{\"id\":\"r1\",\"displayName\":\"重疾险销量榜\",\"factorName\":\"本周热卖\"},"
                + "{\"id\":\"r2\",\"displayName\":\"医疗险口碑榜\",\"factorName\":\"用户好评\"}]"));
        answer(ApiPaths.searchCarouselPath, ark("[{\"id\":\"b1\",\"name\":\"重疾专题\",\"pictureLink\":\"\",\"jumpLink\":\"http://127.0.0.1/b1\"},"
                + "{\"id\":\"b2\",\"name\":\"医疗专题\",\"pictureLink\":\"\",\"jumpLink\":\"http://127.0.0.1/b2\"}]"));
        answer(ApiPaths.listAllAppraisesPath, ark("true"));
        answer(ApiPaths.searchTipsPath, ark("\"搜索：重疾险\""));
        return Robolectric.buildActivity(AgentMainActivity.class,
                AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_FOUND)).setup().get();
    }

    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void tabShowsTheCollectionAndItsEntries() {
        AgentMainActivity main = openTab();
        ListView hot = main.findViewById(R.id.new_listview);
        waitFor(() -> rows(hot).getCount() == 2);
        waitFor(() -> showsText(hot, "搜索：重疾险"));
        // the ranking entries sit in the list's last header (after the pull header and the banner's)
        assertEquals(3, hot.getHeaderViewsCount());
        View tabs = hot.getAdapter().getView(2, null, hot);
        waitFor(() -> text(tabs, R.id.tv_text_3_hot).equals("医疗险口碑榜"));
        assertEquals("本周热卖", text(tabs, R.id.tv_title_2_text));
        assertTrue(sent(ApiPaths.queryAllCollectionPath).body.contains("\"pageSize\":10"));
        assertTrue(sent(ApiPaths.searchCarouselPath).body.contains("COLLECTION"));
        View first = rows(hot).getView(0, null, hot);
        assertEquals("康乐一生重疾险", text(first, R.id.tv_name));
        assertEquals("最高保额：100万", text(first, R.id.tv_conent_gao));
        assertEquals("4.60", text(first, R.id.tv_ratingbarview));
        assertEquals("保额：50万", text(rows(hot).getView(1, null, hot), R.id.tv_conent_gao));
        // the banner: two pages with a copy at each end, the comparison entry for evaluated users
        ViewPager banner = main.findViewById(R.id.adv_pager);
        waitFor(() -> banner.getAdapter() != null
                && main.findViewById(R.id.ll_you_min).getVisibility() == View.VISIBLE);
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_you_min).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_min).getVisibility());

        // a product needs a login; the click is reported either way
        hot.performItemClick(null, 3, 0);
        assertEquals(MsgCodeLoginActivity.class.getName(), nextName(main));
        assertTrue(sent(ApiPaths.logSinglePiecePath).body.contains("热门产品_列表"));
        login();
        hot.performItemClick(null, 3, 0);
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p1", ((BrowserParamEntity) product.getSerializableExtra("param")).getUrl());

        main.findViewById(R.id.ll_zhong).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(InsuranceNewListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("重疾", category.getStringExtra("category"));
    }

    @Test
    public void guideTabListsTheArticlesAndPagesOn() {
        AgentMainActivity main = openTab();
        ListView hot = main.findViewById(R.id.new_listview);
        waitFor(() -> rows(hot).getCount() == 2);
        StringBuilder hits = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            hits.append(i == 0 ? "" : ",").append("{\"type\":\"article\",\"title\":\"测评").append(i)
                    .append("\",\"sourceId\":\"a").append(i).append("\",\"counts\":\"12\",\"createTime\":\"2020-01-02T03:04:05.000+0000\"}");
        }
        answer(ApiPaths.searchStrategyPath, ark("{\"hits\":[" + hits + "]}"));
        main.findViewById(R.id.iv_bi).performClick();
        waitFor(() -> rows(hot).getCount() == 10);
        String body = sent(ApiPaths.searchStrategyPath).body;
        assertTrue(body, body.contains("\"from\":0") && body.contains("\"orderField\":\"createTime\""));
        View row = rows(hot).getView(0, null, hot);
        assertEquals("测评 | 测评0", text(row, R.id.tv_name));
        assertEquals("12人阅读", text(row, R.id.tv_read));
        assertEquals("2020/01/02", text(row, R.id.tv_zuoname));
        row.findViewById(R.id.relativeLayout).performClick();
        assertEquals("com.velvavex.agent.activity.ArticleActivity", nextName(main));
    }

    @Test
    public void entriesOpenTheirScreensAndTheHotListPagesOn() {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"h").append(i).append("\",\"goodsName\":\"产品").append(i).append("\",\"risk\":\"LIFE\"}");
        }
        AgentMainActivity main = openTab();
        ListView hot = main.findViewById(R.id.new_listview);
        waitFor(() -> rows(hot).getCount() == 2);
        waitForAnswers();
        main.findViewById(R.id.rl_zi).performClick();
        assertEquals(MsgCodeLoginActivity.class.getName(), nextName(main));

        login();
        String[][] entries = {
                {"rl_zi", "ExclusiveSalesActivity"}, {"rl_massage", "InformationActivity"},
                {"ll_duibi", "BrowserHuiActivity"}, {"ll_hui", "BrowserHuiActivity"}, {"search_layout", "SearchResultForTabNewActivity"},
                {"tv_more", "LeaderboardListActivity"}, {"img_twomin_guwen", "ChatArkActivity"}, {"ll_yiwai", "InsuranceNewListActivity"}};
        for (String[] entry : entries) {
            clickEntry(hot, main, entry[0]);
            assertEquals(entry[0], "com.velvavex.agent.activity." + entry[1], nextName(main));
        }
        clickEntry(hot, main, "rl_hot_1");
        Intent ranking = shadowOf(main).getNextStartedActivity();
        assertEquals("com.velvavex.agent.activity.ExclusiveRankingActivity", ranking.getComponent().getClassName());
        assertEquals("r1", ((com.velvavex.agent.entity.SendExclusiveSalesEntity) ranking.getSerializableExtra("sendExclusiveSalesEntity"))
                .getCondition().get(0).getId());
        clickEntry(hot, main, "ll_no_min");
        Intent compare = shadowOf(main).getNextStartedActivity();
        assertEquals(com.velvavex.agent.AppConstants.PRODUCT_COMPARE_URL, ((BrowserParamEntity) compare.getSerializableExtra("param")).getUrl());

        // the guide tab's four entries
        answer(ApiPaths.searchStrategyPath, ark("{\"hits\":[]}"));
        clickEntry(hot, main, "iv_bi");
        waitFor(() -> rows(hot).getCount() == 0);
        String[][] guides = {{"ll_gonglue", "FoundAllActivity"}, {"ll_fenxi", "InsuranceProductAnalysisListPageActivity1"},
                {"ll_ceping", "ProductAppraisalListPageActivity"}, {"ll_xueyuan", "MedicineActivity"}};
        for (String[] entry : guides) {
            clickEntry(hot, main, entry[0]);
            assertEquals(entry[0], "com.velvavex.agent.activity." + entry[1], nextName(main));
        }

        // back on the hot tab a full page of 10 lets the list load the next page
        answer(ApiPaths.queryAllCollectionPath, ark("[" + page + "]"));
        clickEntry(hot, main, "iv_hot");
        waitFor(() -> rows(hot).getCount() == 10);
        ((com.velvavex.agent.view.custom.XListView) hot).getAdapter().getView(hot.getAdapter().getCount() - 1, null, hot).performClick();
        waitFor(() -> requests(ApiPaths.queryAllCollectionPath).stream().anyMatch(r -> r.body.contains("\"pageNum\":1")));
        waitFor(() -> rows(hot).getCount() == 20);
    }

    /** A full page of 10 hot products, so the list offers the next page. */
    private static String hotPage() {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"h").append(i).append("\",\"goodsName\":\"产品").append(i).append("\",\"risk\":\"LIFE\"}");
        }
        return ark("[" + page + "]");
    }

    /** A full page of 10 guide articles. */
    private static String guidePage() {
        StringBuilder hits = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            hits.append(i == 0 ? "" : ",").append("{\"type\":\"article\",\"title\":\"测评").append(i).append("\",\"sourceId\":\"a").append(i).append("\",\"createTime\":\"2020-01-02T03:04:05.000+0000\"}");
        }
        return ark("{\"hits\":[" + hits + "]}");
    }

    /** Taps the list's footer (查看更多). */
    private static void loadMore(ListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    private AgentMainActivity openFullTab() {
        AgentMainActivity main = openTab(hotPage());
        ListView hot = main.findViewById(R.id.new_listview);
        waitFor(() -> rows(hot).getCount() == 10);
        waitForAnswers();
        return main;
    }

    @Test
    public void guideTabPagesOnAfterItsFirstLoadFailed() {
        AgentMainActivity main = openFullTab();
        ListView hot = main.findViewById(R.id.new_listview);
        answer(ApiPaths.searchStrategyPath, "{}", 500);
        clickEntry(hot, main, "iv_bi");
        waitForAnswers();
        answer(ApiPaths.searchStrategyPath, guidePage());
        loadMore(hot);
        waitFor(() -> requests(ApiPaths.searchStrategyPath).size() == 2);
        waitForAnswers();
        assertEquals("测评 | 测评0", text(rows(hot).getView(0, null, hot), R.id.tv_name));
    }

    @Test
    public void tappingTheFooterOpensNothing() {
        AgentMainActivity main = openTab();
        ListView hot = main.findViewById(R.id.new_listview);
        waitFor(() -> rows(hot).getCount() == 2);
        hot.performItemClick(null, hot.getHeaderViewsCount() + 2, 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aGuideRowOpensNoHotProduct() {
        login();
        AgentMainActivity main = openTab();
        ListView hot = main.findViewById(R.id.new_listview);
        waitFor(() -> rows(hot).getCount() == 2);
        answer(ApiPaths.searchStrategyPath, guidePage());
        clickEntry(hot, main, "iv_bi");
        waitFor(() -> rows(hot).getCount() == 10);
        hot.performItemClick(null, hot.getHeaderViewsCount(), 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRefusedPageStillLetsTheListPageOn() {
        AgentMainActivity main = openFullTab();
        ListView hot = main.findViewById(R.id.new_listview);
        answer(ApiPaths.queryAllCollectionPath, "{\"code\":\"9999\",\"msg\":\"busy\"}");
        loadMore(hot);
        waitFor(() -> requests(ApiPaths.queryAllCollectionPath).size() == 2);
        waitForAnswers();
        loadMore(hot);
        waitFor(() -> requests(ApiPaths.queryAllCollectionPath).size() == 3);
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        AgentMainActivity main = openFullTab();
        ListView hot = main.findViewById(R.id.new_listview);
        answer(ApiPaths.queryAllCollectionPath, "{}", 500);
        loadMore(hot);
        waitFor(() -> requests(ApiPaths.queryAllCollectionPath).size() == 2);
        waitForAnswers();
        answer(ApiPaths.queryAllCollectionPath, hotPage());
        loadMore(hot);
        waitFor(() -> requests(ApiPaths.queryAllCollectionPath).size() == 3);
        assertTrue(sent(ApiPaths.queryAllCollectionPath).body.contains("\"pageNum\":1"));
    }

    @Test
    public void hotTabReloadsFromTheFirstPage() {
        AgentMainActivity main = openFullTab();
        ListView hot = main.findViewById(R.id.new_listview);
        loadMore(hot);
        waitFor(() -> rows(hot).getCount() == 20);
        clickEntry(hot, main, "iv_hot");
        waitFor(() -> requests(ApiPaths.queryAllCollectionPath).size() == 3);
        assertTrue(sent(ApiPaths.queryAllCollectionPath).body.contains("\"pageNum\":0"));
    }

    @Test
    public void guideTabReloadsFromTheFirstPage() {
        AgentMainActivity main = openFullTab();
        ListView hot = main.findViewById(R.id.new_listview);
        answer(ApiPaths.searchStrategyPath, guidePage());
        clickEntry(hot, main, "iv_bi");
        waitFor(() -> rows(hot).getCount() == 10 && requests(ApiPaths.searchStrategyPath).size() == 1);
        waitForAnswers();
        loadMore(hot);
        waitFor(() -> rows(hot).getCount() == 20);
        clickEntry(hot, main, "iv_bi");
        waitFor(() -> requests(ApiPaths.searchStrategyPath).size() == 3);
        assertTrue(sent(ApiPaths.searchStrategyPath).body.contains("\"from\":0"));
    }

    /** Clicks the view with the id name in the page or in one of the list's headers. */
    private static void clickEntry(ListView list, AgentMainActivity main, String idName) {
        int id = main.getResources().getIdentifier(idName, "id", main.getPackageName());
        View view = main.findViewById(id);
        for (int i = 0; view == null && i < list.getHeaderViewsCount(); i++) {
            view = list.getAdapter().getView(i, null, list).findViewById(id);
        }
        view.performClick();
    }
}
