package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.SearchResultForTabActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import android.os.Looper;

import java.time.Duration;

/** The older search screen (from the insurance optimisation page) over the searchAll service. */
public class SearchAllTest extends ServerTestBase {

    @Test
    public void anEmptyBoxSearchesTheShownHotWord() {
        answer(ApiPaths.getGuessSearchKeyPath, okList("[{\"id\":1,\"tagName\":\"重疾险\",\"show\":1},{\"id\":2,\"tagName\":\"医疗\",\"show\":0}]"));
        answer(ApiPaths.getSearchKeyPath, okList("[{\"id\":3,\"tagName\":\"意外险\"}]"));
        SearchResultForTabActivity search = open(SearchResultForTabActivity.class,
                launched(ctx -> SearchResultForTabActivity.startWithFormWhere(ctx, 1)));
        ViewGroup hot = search.findViewById(R.id.wwl_hot_search);
        waitFor(() -> hot.getChildCount() == 2);
        assertEquals(View.VISIBLE, hot.getChildAt(0).findViewById(R.id.hot_image).getVisibility());
        assertEquals(View.GONE, hot.getChildAt(1).findViewById(R.id.hot_image).getVisibility());
        EditText box = search.findViewById(R.id.search_edittext);
        waitFor(() -> !requests(ApiPaths.getSearchKeyPath).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("大家都在搜：意外险", box.getHint().toString());

        answer(ApiPaths.searchAllPath, ok("{\"articleList\":[{\"id\":5,\"title\":\"意外险测评\",\"shortTitle\":\"怎么选\"}],"
                + "\"insurancAskList\":[{\"id\":8,\"question\":\"意外险保猝死吗\",\"answer\":\"看条款\"}],"
                + "\"productList\":[{\"productId\":\"9\",\"productName\":\"出行意外险\",\"comment\":\"便宜\",\"recommands\":4,\"productType\":1}]}"));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("keyword=%E6%84%8F%E5%A4%96%E9%99%A9", sent(ApiPaths.searchAllPath).query);
        ViewGroup qa = search.findViewById(R.id.qa_layout);
        waitFor(() -> qa.getChildCount() == 1);
        assertEquals("看条款", text(qa.getChildAt(0), R.id.desc_textview));
        assertEquals("怎么选", text(((ViewGroup) search.findViewById(R.id.appraisal_layout)).getChildAt(0), R.id.desc_textview));
        assertEquals(View.GONE, search.findViewById(R.id.study_all_layout).getVisibility());
        // an explosion product (type 1) opens its own page
        ((ViewGroup) search.findViewById(R.id.product_layout)).getChildAt(0).performClick();
        assertEquals("com.velvavex.agent.activity.ExplosionDetailActivity", nextName(search));
    }

    @Test
    public void aWordWithNothingFoundThenTheQaTabPagesQuestionsFromPageOne() {
        answer(ApiPaths.searchAllPath, ok("{\"articleList\":[]}"));
        SearchResultForTabActivity search = open(SearchResultForTabActivity.class,
                launched(ctx -> SearchResultForTabActivity.startWithKeyword(ctx, "猝死")));
        waitFor(() -> search.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.result_layout).getVisibility());
        answer(ApiPaths.getInsurancAskListByPagePath, okList("[{\"id\":8,\"question\":\"意外险保猝死吗\",\"answer\":\"看条款\"}]"));
        search.findViewById(R.id.qa).performClick();
        String query = sent(ApiPaths.getInsurancAskListByPagePath).query;
        assertTrue(query, query.contains("page=1") && query.contains("pageSize=10"));
        ListView list = search.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        list.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity", nextName(search));
    }

    @Test
    public void anotherTabShowsItsResultsAfterAWordWithNothingFound() {
        answer(ApiPaths.searchAllPath, ok("{\"articleList\":[]}"));
        SearchResultForTabActivity search = open(SearchResultForTabActivity.class,
                launched(ctx -> SearchResultForTabActivity.startWithKeyword(ctx, "猝死")));
        waitFor(() -> search.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.qa).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.result_layout).getVisibility());
    }
}
