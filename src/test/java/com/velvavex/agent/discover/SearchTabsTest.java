package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.SearchResultForTabActivity;
import com.velvavex.agent.activity.SearchResultForTabHomeNewActivity;
import com.velvavex.agent.activity.SearchResultForTabNewActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

/** The type tabs of the three search screens: each asks for its own kind with the box's word. */
public class SearchTabsTest extends ServerTestBase {

    /** Puts word in the box, picks the tab and waits for one row (under the list's header). */
    private static ListView pick(Activity search, String word, int tab) {
        ((EditText) search.findViewById(R.id.search_edittext)).setText(word);
        search.findViewById(tab).performClick();
        ListView list = search.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        return list;
    }

    @Test
    public void olderScreenAppraisalAndStudyTabsPageFromOne() {
        SearchResultForTabActivity search = open(SearchResultForTabActivity.class, launched(SearchResultForTabActivity::start));
        answer(ApiPaths.getEvaluationArticleListByPagePath, okList("[{\"id\":\"5\",\"title\":\"重疾测评\",\"shortTitle\":\"对比\"}]"));
        ListView appraisals = pick(search, "重疾", R.id.appraisal);
        String query = sent(ApiPaths.getEvaluationArticleListByPagePath).query;
        assertTrue(query, query.contains("page=1") && query.contains("keyword=%E9%87%8D%E7%96%BE"));
        appraisals.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.ArticleActivity", nextName(search));

        answer(ApiPaths.getStudyListByPagePath, okList("[{\"id\":6,\"type\":4,\"title\":\"重疾课\",\"author\":\"李老师\",\"url\":\"http://127.0.0.1/c6\"}]"));
        ListView studies = pick(search, "重疾", R.id.study);
        assertTrue(sent(ApiPaths.getStudyListByPagePath).query.contains("page=1"));
        assertEquals("主讲人：李老师", text(studies.getAdapter().getView(1, null, studies), R.id.speaker_textview));
        studies.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.BrowserActivity", nextName(search));
    }

    @Test
    public void aMoreAppraisalPageThatFailsKeepsTheShownOnesAndIsAskedForAgain() {
        SearchResultForTabActivity search = open(SearchResultForTabActivity.class, launched(SearchResultForTabActivity::start));
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"title\":\"测评").append(i).append("\",\"shortTitle\":\"对比\"}");
        }
        answer(ApiPaths.getEvaluationArticleListByPagePath, okList("[" + page + "]"));
        ((EditText) search.findViewById(R.id.search_edittext)).setText("重疾");
        search.findViewById(R.id.appraisal).performClick();
        ListView list = search.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1 + 10 + 1);
        View more = list.getAdapter().getView(1 + 10, null, list);
        moreFailsThenIsRefused(more, ApiPaths.getEvaluationArticleListByPagePath, "{\"status\":0,\"message\":\"系统繁忙\"}");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1 + 10 + 1, list.getAdapter().getCount());
        answer(ApiPaths.getEvaluationArticleListByPagePath, okList("[{\"id\":\"11\",\"title\":\"测评11\",\"shortTitle\":\"对比\"}]"));
        more.performClick();
        waitFor(() -> list.getAdapter().getCount() == 1 + 11 + 1);
        for (int i = 1; i < 4; i++) {
            String query = requests(ApiPaths.getEvaluationArticleListByPagePath).get(i).query;
            assertTrue(query, query.contains("page=2"));
        }
    }

    @Test
    public void discoverySearchAppraisalAndStudyTabs() {
        SearchResultForTabNewActivity search = open(SearchResultForTabNewActivity.class, launched(SearchResultForTabNewActivity::launch));
        answer(ApiPaths.searchCommonPath, ark("{\"articleBean\":{\"hits\":[{\"sourceId\":\"a1\",\"title\":\"医疗测评\",\"content\":\"报销\"}]}}"));
        ListView appraisals = pick(search, "医疗", R.id.appraisal);
        assertTrue(sent(ApiPaths.searchCommonPath).body.contains("\"type\":\"article\""));
        assertEquals("报销", text(appraisals.getAdapter().getView(1, null, appraisals), R.id.desc_textview));

        answer(ApiPaths.searchCommonPath, ark("{\"studyBean\":{\"hits\":[{\"sourceId\":\"s2\",\"sourceType\":\"0\",\"title\":\"医疗课\",\"content\":\"c\"}]}}"));
        ListView studies = pick(search, "医疗", R.id.study);
        assertTrue(sent(ApiPaths.searchCommonPath).body.contains("\"type\":\"study\""));
        studies.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.ArticleActivity", nextName(search));
    }

    @Test
    public void aStudyHitWithoutATitleStillShows() {
        SearchResultForTabNewActivity search = open(SearchResultForTabNewActivity.class, launched(SearchResultForTabNewActivity::launch));
        answer(ApiPaths.searchCommonPath, ark("{\"studyBean\":{\"hits\":[{\"sourceId\":\"s4\",\"sourceType\":\"0\",\"content\":\"医疗保障\"}]}}"));
        ListView studies = pick(search, "医疗", R.id.study);
        View row = studies.getAdapter().getView(1, null, studies);
        assertEquals("", text(row, R.id.title_textview));
        assertEquals("医疗保障", text(row, R.id.desc_textview));
    }

    @Test
    public void homeSearchQaAndStudyTabs() {
        SearchResultForTabHomeNewActivity search = open(SearchResultForTabHomeNewActivity.class,
                launched(SearchResultForTabHomeNewActivity::start));
        answer(ApiPaths.searchCommonPath, ark("{\"askBean\":{\"hits\":[{\"sourceId\":\"4\",\"sourceType\":\"1\",\"title\":\"意外险怎么赔\",\"content\":\"凭票\"}]}}"));
        ListView questions = pick(search, "意外", R.id.qa);
        assertTrue(sent(ApiPaths.searchCommonPath).body.contains("\"type\":\"ask\""));
        questions.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity", nextName(search));

        answer(ApiPaths.searchCommonPath, ark("{\"studyBean\":{\"hits\":[{\"sourceId\":\"s3\",\"sourceType\":\"1\",\"title\":\"意外课\",\"content\":\"c\",\"author\":\"王\",\"url\":\"http://127.0.0.1/s3\"}]}}"));
        ListView studies = pick(search, "意外", R.id.study);
        assertTrue(sent(ApiPaths.searchCommonPath).body.contains("\"type\":\"study\""));
        studies.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.BrowserActivity", nextName(search));
    }

    @Test
    public void aMoreQuestionPageThatFailsKeepsTheShownOnesAndIsAskedForAgain() {
        moreQuestionsFailThenLoad(open(SearchResultForTabHomeNewActivity.class, launched(SearchResultForTabHomeNewActivity::start)));
    }

    @Test
    public void aMoreQuestionPageOfTheDiscoverySearchThatFailsIsAskedForAgain() {
        moreQuestionsFailThenLoad(open(SearchResultForTabNewActivity.class, launched(SearchResultForTabNewActivity::launch)));
    }

    /**
     * A full page of questions, then more pages that fail and are refused: the list stays, and the
     * page that loads at last is the one asked for each time.
     */
    private static void moreQuestionsFailThenLoad(Activity search) {
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":\"q").append(i).append("\",\"sourceId\":\"").append(i)
                    .append("\",\"sourceType\":\"1\",\"title\":\"问").append(i).append("\",\"content\":\"答\"}");
        }
        answer(ApiPaths.searchCommonPath, ark("{\"askBean\":{\"hits\":[" + page + "]}}"));
        ((EditText) search.findViewById(R.id.search_edittext)).setText("意外");
        search.findViewById(R.id.qa).performClick();
        ListView list = search.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1 + 10 + 1);
        View more = list.getAdapter().getView(1 + 10, null, list);
        moreFailsThenIsRefused(more, ApiPaths.searchCommonPath, "{\"code\":\"9999\",\"msg\":\"busy\"}");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1 + 10 + 1, list.getAdapter().getCount());
        answer(ApiPaths.searchCommonPath, ark("{\"askBean\":{\"hits\":[{\"id\":\"q11\",\"sourceId\":\"11\",\"sourceType\":\"1\",\"title\":\"问11\",\"content\":\"答\"}]}}"));
        more.performClick();
        waitFor(() -> list.getAdapter().getCount() == 1 + 11 + 1);
        java.util.List<standin.StubServer.Request> sent = requests(ApiPaths.searchCommonPath);
        for (standin.StubServer.Request r : sent.subList(sent.size() - 3, sent.size())) {
            assertTrue(r.body, r.body.contains("\"from\":1"));
        }
    }

    static final String NOTHING = ark("{\"productBean\":{\"hits\":[]},\"studyBean\":{\"hits\":[]},\"articleBean\":{\"hits\":[]},\"askBean\":{\"hits\":[]}}");

    @Test
    public void aTypeTabShowsItsResultsAfterAWordWithNothingFound() {
        answer(ApiPaths.searchCommonPath, NOTHING);
        SearchResultForTabHomeNewActivity home = open(SearchResultForTabHomeNewActivity.class,
                launched(c -> SearchResultForTabHomeNewActivity.startWithKeyword(c, "意外")));
        android.view.View empty = ((android.view.ViewGroup) home.findViewById(R.id.ll_all)).getChildAt(2);
        waitFor(() -> empty.getVisibility() == android.view.View.VISIBLE);
        home.findViewById(R.id.qa).performClick();
        assertEquals(android.view.View.GONE, empty.getVisibility());
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.result_layout).getVisibility());
    }

    @Test
    public void aTypeTabOfTheDiscoverySearchShowsItsResultsAfterAWordWithNothingFound() {
        answer(ApiPaths.searchCommonPath, NOTHING);
        SearchResultForTabNewActivity discovery = open(SearchResultForTabNewActivity.class,
                launched(c -> SearchResultForTabNewActivity.launchWithKeyword(c, "意外")));
        android.view.View empty = ((android.view.ViewGroup) discovery.findViewById(R.id.ll_all)).getChildAt(2);
        waitFor(() -> empty.getVisibility() == android.view.View.VISIBLE);
        discovery.findViewById(R.id.qa).performClick();
        assertEquals(android.view.View.GONE, empty.getVisibility());
        assertEquals(android.view.View.VISIBLE, discovery.findViewById(R.id.result_layout).getVisibility());
    }
}
