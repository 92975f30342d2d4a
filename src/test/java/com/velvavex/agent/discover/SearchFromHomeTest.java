package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.SearchResultForTabHomeNewActivity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

/** The search the home page, the classes and the web pages open (with a word from JsBridge). */
public class SearchFromHomeTest extends ServerTestBase {

    @Test
    public void aWordFromTheWebPageIsSearchedAtOnce() {
        answer(ApiPaths.searchCommonPath, ark("{\"productBean\":{\"hits\":[{\"title\":\"百万医疗\",\"riskType\":\"医疗险\","
                + "\"prompt\":\"不限社保\",\"insuredAgeRound\":\"0-65岁\",\"fee\":\"296\",\"url\":\"http://127.0.0.1/g2\"}]},"
                + "\"studyBean\":{\"hits\":[]},\"articleBean\":{\"hits\":[]},"
                + "\"askBean\":{\"hits\":[{\"sourceId\":\"3\",\"sourceType\":\"2\",\"title\":\"医疗险能报销吗\",\"content\":\"能\"}]}}"));
        SearchResultForTabHomeNewActivity search = open(SearchResultForTabHomeNewActivity.class,
                launched(ctx -> SearchResultForTabHomeNewActivity.startWithKeyword(ctx, "医疗")));
        ViewGroup products = search.findViewById(R.id.product_layout);
        waitFor(() -> products.getChildCount() == 1);
        String body = sent(ApiPaths.searchCommonPath).body;
        assertTrue(body, body.contains("\"type\":\"article,study,ask,onlineGoods\"") && body.contains("\"input\":\"医疗\""));
        assertEquals("承保年龄：0-65岁", text(products.getChildAt(0), R.id.tv_tag));
        assertEquals("不限社保", text(products.getChildAt(0), R.id.tv_conent));
        assertEquals("医疗险能报销吗", text(((ViewGroup) search.findViewById(R.id.qa_layout)).getChildAt(0), R.id.title_textview));
        assertEquals("医疗", AppPreferences.getInstance().getSearchHistory());
        // a product needs a login
        products.getChildAt(0).performClick();
        assertEquals("com.velvavex.agent.activity.MsgCodeLoginActivity", nextName(search));

        // the appraisal tab searches the box's word for articles
        answer(ApiPaths.searchCommonPath, ark("{\"articleBean\":{\"hits\":[{\"sourceId\":\"a9\",\"title\":\"医疗险测评\",\"content\":\"住院报销\"}]}}"));
        search.findViewById(R.id.appraisal).performClick();
        ListView articles = search.findViewById(R.id.listview);
        waitFor(() -> articles.getAdapter().getCount() == 1 + 2);
        assertTrue(sent(ApiPaths.searchCommonPath).body.contains("\"type\":\"article\""));
        assertEquals("医疗险测评", text(articles.getAdapter().getView(1, null, articles), R.id.title_textview));
        articles.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.ArticleActivity", nextName(search));
    }

    @Test
    public void aWordFromTheWebPageShowsNoSuggestionsOverItsResults() {
        answer(ApiPaths.inputAssociatePath, ark("{\"hits\":[{\"title\":\"百万医疗\"}]}"));
        SearchResultForTabHomeNewActivity search = open(SearchResultForTabHomeNewActivity.class,
                launched(ctx -> SearchResultForTabHomeNewActivity.startWithKeyword(ctx, "医疗")));
        waitForAnswers();
        assertEquals(View.GONE, search.findViewById(R.id.ll_view).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.delete_search).getVisibility());
    }

    @Test
    public void suggestionsForTextNoLongerInTheBoxStayHidden() {
        answer(ApiPaths.inputAssociatePath, ark("{\"hits\":[{\"title\":\"百万医疗\"}]}"));
        SearchResultForTabHomeNewActivity search = open(SearchResultForTabHomeNewActivity.class,
                launched(SearchResultForTabHomeNewActivity::start));
        android.widget.EditText box = search.findViewById(R.id.search_edittext);
        box.setText("医");
        box.setText("");
        waitForAnswers();
        assertEquals(View.GONE, search.findViewById(R.id.ll_view).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
    }

    @Test
    public void clearingAWordWithNothingFoundShowsTheHistoryAlone() {
        answer(ApiPaths.searchCommonPath, ark("{\"productBean\":{\"hits\":[]},\"studyBean\":{\"hits\":[]},\"articleBean\":{\"hits\":[]},\"askBean\":{\"hits\":[]}}"));
        SearchResultForTabHomeNewActivity search = open(SearchResultForTabHomeNewActivity.class,
                launched(ctx -> SearchResultForTabHomeNewActivity.startWithKeyword(ctx, "医疗")));
        View empty = ((ViewGroup) search.findViewById(R.id.ll_all)).getChildAt(2);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        search.findViewById(R.id.delete_search).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aFailedTabSearchShowsTheEmptyPage() {
        SearchResultForTabHomeNewActivity search = open(SearchResultForTabHomeNewActivity.class,
                launched(SearchResultForTabHomeNewActivity::start));
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        answer(ApiPaths.searchCommonPath, "{}", 500);
        ((android.widget.EditText) search.findViewById(R.id.search_edittext)).setText("重疾");
        search.findViewById(R.id.study).performClick();
        waitFor(() -> search.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE
                && search.findViewById(R.id.listview).getVisibility() == View.GONE);
        assertTrue(sent(ApiPaths.searchCommonPath).body.contains("\"type\":\"study\""));
    }
}
