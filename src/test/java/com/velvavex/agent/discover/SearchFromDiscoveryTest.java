package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.SearchResultForTabNewActivity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The search the discovery tab opens: history, hot words, suggestions, the all tab and the type tabs. */
public class SearchFromDiscoveryTest extends ServerTestBase {

    static final String RESULT = ark("{\"productBean\":{\"hits\":[{\"title\":\"安心重疾险\",\"riskType\":\"MAJOR_DISEASE\","
            + "\"content\":\"c\",\"fee\":\"300\",\"score\":\"4.5\",\"url\":\"http://127.0.0.1/g1\"}]},"
            + "\"studyBean\":{\"hits\":[{\"sourceId\":\"s1\",\"sourceType\":\"1\",\"title\":\"重疾怎么买\",\"author\":\"李老师\",\"url\":\"http://127.0.0.1/s1\"}]},"
            + "\"articleBean\":{\"hits\":[]},"
            + "\"askBean\":{\"hits\":[{\"sourceId\":\"7\",\"sourceType\":\"1\",\"title\":\"重疾险等待期多久\",\"content\":\"一般90天\"}]}}");

    private SearchResultForTabNewActivity openSearch() {
        answer(ApiPaths.getHotwordDataPath, ark("[{\"word\":\"重疾险\"},{\"word\":\"医疗险\"}]"));
        answer(ApiPaths.searchTipsPath, ark("\"搜索：重疾险\""));
        return open(SearchResultForTabNewActivity.class, launched(SearchResultForTabNewActivity::launch));
    }

    private static void pressSearch(SearchResultForTabNewActivity search, String text) {
        EditText box = search.findViewById(R.id.search_edittext);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchShowsEachGroupAndKeepsTheWord() {
        AppPreferences.getInstance().addSearchHistory("医疗");
        SearchResultForTabNewActivity search = openSearch();
        ViewGroup hot = search.findViewById(R.id.wwl_hot_search);
        waitFor(() -> hot.getChildCount() == 2);
        assertEquals("重疾险", text(hot.getChildAt(0), R.id.like_textview));
        assertEquals("医疗", text(((ViewGroup) search.findViewById(R.id.wwl_history_search)).getChildAt(0), R.id.like_textview));
        waitFor(() -> "搜索：重疾险".equals(((EditText) search.findViewById(R.id.search_edittext)).getHint().toString()));

        answer(ApiPaths.searchCommonPath, RESULT);
        pressSearch(search, "重疾");
        String body = sent(ApiPaths.searchCommonPath).body;
        assertTrue(body, body.contains("\"input\":\"重疾\"") && body.contains("\"size\":10"));
        ViewGroup products = search.findViewById(R.id.product_layout);
        waitFor(() -> products.getChildCount() == 1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.result_layout).getVisibility());
        assertEquals("安心重疾险", text(products.getChildAt(0), R.id.tv_name));
        assertEquals("4.50", text(products.getChildAt(0), R.id.tv_ratingbarview));
        assertEquals("主讲人：李老师", text(((ViewGroup) search.findViewById(R.id.study_layout)).getChildAt(0), R.id.speaker_textview));
        assertEquals("一般90天", text(((ViewGroup) search.findViewById(R.id.qa_layout)).getChildAt(0), R.id.desc_textview));
        assertEquals(View.GONE, search.findViewById(R.id.appraisal_all_layout).getVisibility());
        assertEquals("重疾,医疗", AppPreferences.getInstance().getSearchHistory());

        // a study hit of type 1 opens its page in the browser
        ((ViewGroup) search.findViewById(R.id.study_layout)).getChildAt(0).performClick();
        assertEquals("com.velvavex.agent.activity.BrowserActivity", nextName(search));

        // the qa tab searches the same word for questions only
        answer(ApiPaths.searchCommonPath, ark("{\"askBean\":{\"hits\":[{\"sourceId\":\"7\",\"sourceType\":\"1\",\"title\":\"等待期\",\"content\":\"90天\"}]}}"));
        search.findViewById(R.id.qa).performClick();
        waitFor(() -> sent(ApiPaths.searchCommonPath).body.contains("\"type\":\"ask\""));
        ListView questions = search.findViewById(R.id.listview);
        waitFor(() -> questions.getAdapter().getCount() == 1 + 2);
        questions.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity", nextName(search));
    }

    /** The results of a search that found only the given product hits. */
    static String products(String hits) {
        return ark("{\"productBean\":{\"hits\":[" + hits + "]},\"studyBean\":{\"hits\":[]},"
                + "\"articleBean\":{\"hits\":[]},\"askBean\":{\"hits\":[]}}");
    }

    @Test
    public void aProductWithoutARiskTypeShowsAndMoreComesBackForMoreHits() {
        SearchResultForTabNewActivity search = openSearch();
        answer(ApiPaths.searchCommonPath, products("{\"title\":\"团体意外险\",\"maxAmount\":\"50万\",\"url\":\"http://127.0.0.1/g2\"}"));
        pressSearch(search, "意外");
        ViewGroup products = search.findViewById(R.id.product_layout);
        waitFor(() -> products.getChildCount() == 1);
        assertEquals("团体意外险", text(products.getChildAt(0), R.id.tv_name));
        assertEquals("最高保额：50万", text(products.getChildAt(0), R.id.tv_conent_gao));
        assertEquals(View.GONE, search.findViewById(R.id.product_more).getVisibility());

        String hit = "{\"title\":\"安心重疾险\",\"riskType\":\"MAJOR_DISEASE\",\"url\":\"http://127.0.0.1/g1\"}";
        answer(ApiPaths.searchCommonPath, products(hit + "," + hit + "," + hit));
        pressSearch(search, "重疾");
        waitFor(() -> products.getChildCount() == 3);
        assertEquals(View.VISIBLE, search.findViewById(R.id.product_more).getVisibility());
    }

    @Test
    public void emptyWordsAndEmptyResultsSayNothingWasFound() {
        SearchResultForTabNewActivity search = openSearch();
        pressSearch(search, "   ");
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(ApiPaths.searchCommonPath).isEmpty());

        answer(ApiPaths.searchCommonPath, ark("{\"productBean\":{\"hits\":[]},\"studyBean\":{\"hits\":[]},"
                + "\"articleBean\":{\"hits\":[]},\"askBean\":{\"hits\":[]}}"));
        pressSearch(search, "无此产品");
        waitFor(() -> search.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.result_layout).getVisibility());

        // clearing the word brings the history back, which the clear button empties
        search.findViewById(R.id.delete_search).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        assertEquals("无此产品", AppPreferences.getInstance().getSearchHistory());
        search.findViewById(R.id.clear_history_imageview).performClick();
        assertNull(AppPreferences.getInstance().getSearchHistory());
        assertEquals(View.GONE, search.findViewById(R.id.history_search_layout).getVisibility());
    }

    @Test
    public void typingSuggestsProductsAndATapSearchesIt() {
        SearchResultForTabNewActivity search = openSearch();
        answer(ApiPaths.inputAssociatePath, ark("{\"hits\":[{\"title\":\"安心重疾险\"},{\"title\":\"重疾无忧\"}]}"));
        ((EditText) search.findViewById(R.id.search_edittext)).setText("重疾");
        ViewGroup suggestions = search.findViewById(R.id.ll_view);
        waitFor(() -> suggestions.getChildCount() == 2);
        assertTrue(sent(ApiPaths.inputAssociatePath).body.contains("\"type\":\"product\""));
        assertEquals("安心重疾险", ((TextView) suggestions.getChildAt(0).findViewById(R.id.title)).getText().toString());
        answer(ApiPaths.searchCommonPath, RESULT);
        suggestions.getChildAt(0).performClick();
        waitFor(() -> sent(ApiPaths.searchCommonPath).body.contains("\"input\":\"安心重疾险\""));
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void moreProductsOpensTheProductTab() {
        SearchResultForTabNewActivity search = openSearch();
        String hit = "{\"title\":\"重疾%d号\",\"riskType\":\"LIFE\",\"fee\":\"99\"}";
        String three = String.format(hit, 1) + "," + String.format(hit, 2) + "," + String.format(hit, 3);
        answer(ApiPaths.searchCommonPath, ark("{\"productBean\":{\"hits\":[" + three + "]},\"studyBean\":{\"hits\":[]},"
                + "\"articleBean\":{\"hits\":[]},\"askBean\":{\"hits\":[]}}"));
        pressSearch(search, "重疾");
        ViewGroup products = search.findViewById(R.id.product_layout);
        waitFor(() -> products.getChildCount() == 3);
        assertEquals(View.VISIBLE, search.findViewById(R.id.product_more).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.study_all_layout).getVisibility());

        search.findViewById(R.id.product_more).performClick();
        waitFor(() -> sent(ApiPaths.searchCommonPath).body.contains("\"type\":\"product\""));
        ListView list = search.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3 + 2);
        assertEquals("重疾2号", text(list.getAdapter().getView(2, null, list), R.id.tv_name));
    }

    @Test
    public void theClearButtonHidesOnceTheBoxIsEmpty() {
        SearchResultForTabNewActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("重");
        assertEquals(View.VISIBLE, search.findViewById(R.id.delete_search).getVisibility());
        search.findViewById(R.id.delete_search).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.delete_search).getVisibility());
    }
}
