package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.DaMengMengActivity;
import com.velvavex.agent.activity.DaMengMengSearchActivity;
import com.velvavex.agent.activity.SearchResultForTabHomeNewActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DaMengMengTest extends MediaTestBase {

    @Test
    public void lessonPageShowsTheClassAndItsLessonsAndSorts() {
        answer(ApiPaths.getMengmengClassMsgPath, ok("{\"introduce\":\"每周一期，讲透保险\",\"studyTimes\":3200,\"classCount\":48,"
                + "\"lecturers\":[{\"name\":\"大萌萌\",\"briefing\":\"十年从业\"}],\"h5url\":\"http://127.0.0.1/meng/share.html\","
                + "\"shortTitleForShare\":\"大萌萌课堂\"}"));
        answer(ApiPaths.getMengmengClassSortPath, okList("[{\"titleStr\":\"第1期 重疾险\",\"duration\":\"05:20\",\"url\":\"http://127.0.0.1/meng/1.html\"},"
                + "{\"titleStr\":\"第2期 医疗险\",\"duration\":\"06:10\",\"url\":\"http://127.0.0.1/meng/2.html\",\"isnewest\":1}]"));
        DaMengMengActivity lessons = open(DaMengMengActivity.class, launched(DaMengMengActivity::start));
        ListView rows = lessons.findViewById(R.id.list);
        waitFor(() -> rows(rows).getCount() == 2 && text(lessons, R.id.lecturer).length() > 0);
        assertEquals("sort=0", sent(ApiPaths.getMengmengClassSortPath).query);
        assertEquals("主讲人：大萌萌", text(lessons, R.id.lecturer));
        assertEquals("3200人学习", text(lessons, R.id.study_times));
        assertEquals("已更新48期", text(lessons, R.id.class_count));
        assertEquals("06:10", text(row(rows, 1), R.id.time));

        clickRow(rows, 1);
        assertEquals("http://127.0.0.1/meng/2.html", StudyTest.browsed(lessons).getUrl());
        assertEquals("sort=1", sentBy(ApiPaths.getMengmengClassSortPath, () -> lessons.findViewById(R.id.sort_layout).performClick()).query);
        assertEquals("sort=0", sentBy(ApiPaths.getMengmengClassSortPath, () -> lessons.findViewById(R.id.sort_layout).performClick()).query);

        lessons.findViewById(R.id.share_image).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(View.VISIBLE, share.findViewById(R.id.ll_wechat).getVisibility());
        lessons.findViewById(R.id.sousuo_image).performClick();
        assertEquals(DaMengMengSearchActivity.class.getName(), next(lessons).getComponent().getClassName());
    }

    @Test
    public void lessonSearchByTagOrTypedWordAndNothingFound() {
        DaMengMengSearchActivity search = open(DaMengMengSearchActivity.class, launched(DaMengMengSearchActivity::start));
        ViewGroup tags = search.findViewById(R.id.wordWrapLayout);
        assertEquals(7, tags.getChildCount());
        answer(ApiPaths.getMengmengListByPagePath, okList("[{\"title\":\"理赔那些事\",\"duration\":\"04:00\",\"url\":\"http://127.0.0.1/meng/9.html\"}]"));
        tags.getChildAt(2).performClick();
        assertEquals("{keyword=理赔}", form(sent(ApiPaths.getMengmengListByPagePath).query).toString());
        ListView rows = search.findViewById(R.id.list);
        waitFor(() -> rows(rows).getCount() == 1);
        assertEquals("理赔", ((EditText) search.findViewById(R.id.search_edittext)).getText().toString());
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.guanjianci_layout).getVisibility());
        clickRow(rows, 0);
        assertEquals("http://127.0.0.1/meng/9.html", StudyTest.browsed(search).getUrl());

        answer(ApiPaths.getMengmengListByPagePath, okList("[]"));
        EditText input = search.findViewById(R.id.search_edittext);
        input.setText("火星险");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("{keyword=火星险}", form(sent(ApiPaths.getMengmengListByPagePath).query).toString());
        assertEquals(View.GONE, rows.getVisibility());
        search.findViewById(R.id.change_all_search).performClick();
        assertEquals(SearchResultForTabHomeNewActivity.class.getName(), next(search).getComponent().getClassName());
    }
}
