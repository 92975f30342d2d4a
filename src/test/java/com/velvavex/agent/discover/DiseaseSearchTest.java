package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.DiseasesActivity;
import com.velvavex.agent.activity.SearchActivity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.ui.extension.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 疾病选择 (opened from the disease page): common tags, a name search, and the picked disease's page. */
public class DiseaseSearchTest extends ServerTestBase {

    private SearchActivity openSearch() {
        answer(ApiPaths.getCommonDisease, "{\"code\":\"0000\",\"list\":[{\"id\":1,\"diseaseId\":11,\"name\":\"高血压\"},{\"id\":2,\"diseaseId\":12,\"name\":\"糖尿病\"}]}");
        answer(ApiPaths.getDisease, "{\"code\":\"0000\",\"list\":[{\"type\":\"心血管\",\"list\":[{\"id\":11,\"name\":\"高血压\"},{\"id\":13,\"name\":\"低血压\"}]},"
                + "{\"type\":\"内分泌\",\"list\":[{\"id\":12,\"name\":\"糖尿病\"}]}]}");
        SearchActivity search = open(SearchActivity.class, launched(SearchActivity::start));
        waitFor(() -> ((ViewGroup) search.findViewById(R.id.wordWrapLayout)).getChildCount() == 2
                && !requests(ApiPaths.getDisease).isEmpty());
        waitFor(() -> ((ListView) search.findViewById(R.id.article_listview)).getAdapter() != null);
        return search;
    }

    @Test
    public void aFoundDiseaseOpensItsOwnPage() {
        SearchActivity search = openSearch();
        assertEquals("疾病选择", title(search));
        EditText box = search.findViewById(R.id.et_text);
        box.setText("低血");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.article_listview);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.wordWrapLayout).getVisibility());
        assertEquals(1 + 2, results.getAdapter().getCount());
        // the only result (under the list's header) is 低血压, id 13
        results.performItemClick(null, 1, 0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(DiseasesActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(13, page.getIntExtra("id", 0));
        assertTrue(search.isFinishing());
    }

    @Test
    public void aTagSearchesItsNameAndNothingFoundSaysSo() {
        SearchActivity search = openSearch();
        ((ViewGroup) search.findViewById(R.id.wordWrapLayout)).getChildAt(1).findViewById(R.id.tag_textview).performClick();
        ListView results = search.findViewById(R.id.article_listview);
        assertEquals(1 + 2, results.getAdapter().getCount());
        assertEquals("糖尿病", text(results.getAdapter().getView(1, null, results), R.id.name));

        EditText box = search.findViewById(R.id.et_text);
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        box.setText("骨折");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, search.findViewById(R.id.kong).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void commonTagsComingInAfterASearchLeaveItsResults() throws Exception {
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.et_text);
        box.setText("血压");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.article_listview);
        // the common tags' answer comes in only now, as when it is slower than the user
        java.lang.reflect.Method loadCommonDiseases = SearchActivity.class.getDeclaredMethod("loadCommonDiseases");
        loadCommonDiseases.setAccessible(true);
        loadCommonDiseases.invoke(search);
        waitFor(() -> requests(ApiPaths.getCommonDisease).size() == 2);
        waitForAnswers();
        assertEquals(1 + 2 + 1, results.getAdapter().getCount());
        assertEquals("低血压", text(results.getAdapter().getView(2, null, results), R.id.name));
    }

    @Test
    public void aDiseaseListTheServerRefusesTakesTheLoadingDialogDown() {
        answer(ApiPaths.getDisease, "{\"code\":\"1001\",\"msg\":\"系统繁忙\"}");
        SearchActivity search = open(SearchActivity.class, launched(SearchActivity::start));
        waitFor(() -> !requests(ApiPaths.getDisease).isEmpty());
        waitForAnswers();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
