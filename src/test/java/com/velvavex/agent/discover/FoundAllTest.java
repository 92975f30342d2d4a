package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.FoundAllActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

/** 保险攻略 (the discovery tab's 保险攻略 entry): themes by tab in a grid. */
public class FoundAllTest extends ServerTestBase {

    @Test
    public void themesShowByTabAndOpenByType() {
        answer(ApiPaths.listThemeTabPath, okList("[{\"id\":1,\"name\":\"重疾\"},{\"id\":2,\"name\":\"医疗\"}]"));
        answer(ApiPaths.getAllThemeInfoPath, okList("[{\"id\":7,\"name\":\"重疾入门\",\"type\":0,\"count\":12},"
                + "{\"id\":8,\"name\":\"医疗直播\",\"type\":9,\"url\":\"http://127.0.0.1/t8\"}]"));
        FoundAllActivity found = open(FoundAllActivity.class, launched(ctx -> FoundAllActivity.start(ctx, 1)));
        assertEquals("保险攻略", title(found));
        ViewGroup tags = found.findViewById(R.id.tag_layout);
        GridView grid = found.findViewById(R.id.grid_view);
        waitFor(() -> tags.getChildCount() == 2 && grid.getAdapter().getCount() == 2);
        assertTrue(sent(ApiPaths.getAllThemeInfoPath).query.contains("type=1"));
        assertEquals(View.VISIBLE, tags.getChildAt(0).findViewById(R.id.tab_select_image).getVisibility());
        assertEquals(View.GONE, tags.getChildAt(1).findViewById(R.id.tab_select_image).getVisibility());
        assertEquals("12篇文章", text(grid.getAdapter().getView(0, null, grid), R.id.text));

        grid.performItemClick(null, 0, 0);
        assertEquals("com.velvavex.agent.activity.ArticleThemeDetailInfoActivity", nextName(found));
        grid.performItemClick(null, 1, 1);
        assertEquals("com.velvavex.agent.activity.BrowserActivity", nextName(found));

        tags.getChildAt(1).performClick();
        waitFor(() -> sent(ApiPaths.getAllThemeInfoPath).query.contains("type=2"));
        assertEquals(View.VISIBLE, tags.getChildAt(1).findViewById(R.id.tab_select_image).getVisibility());
        assertEquals(View.GONE, tags.getChildAt(0).findViewById(R.id.tab_select_image).getVisibility());
    }
}
