package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.WoNiuRecommondReadActivity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

public class RecommendedReadTest extends MediaTestBase {

    @Test
    public void recommendedReadsByTagOpenArticlesAndPages() {
        answer(ApiPaths.getAttachInfoForAppPath, "{\"status\":1,\"channel\":\"\"}");
        answer(ApiPaths.getClassTagListPath, okList("[{\"id\":0,\"tagName\":\"全部\"},{\"id\":5,\"tagName\":\"重疾\"}]"));
        answer(ApiPaths.listAllTodayRecommondPath, okList("[{\"id\":\"801\",\"type\":0,\"title\":\"重疾险的三个误区\",\"publishTime\":\"05-01\","
                + "\"readCount\":320,\"commentCount\":4},{\"id\":\"802\",\"type\":1,\"title\":\"活动页\",\"url\":\"http://127.0.0.1/act.html\"}]"));
        WoNiuRecommondReadActivity reads = open(WoNiuRecommondReadActivity.class, launched(WoNiuRecommondReadActivity::start));
        ListView rows = reads.findViewById(R.id.listview);
        ViewGroup tags = reads.findViewById(R.id.tag_layout);
        waitFor(() -> rows(rows).getCount() == 2 && tags.getChildCount() == 2);
        assertEquals("蜗牛荐读", title(reads));
        assertEquals("{channelId=0, page=1, pageSize=1000}", form(sent(ApiPaths.listAllTodayRecommondPath).query).toString());
        assertEquals("320", text(row(rows, 0), R.id.read_count));
        assertEquals(View.VISIBLE, reads.findViewById(R.id.img_woniurecommondread_guwen).getVisibility());

        assertEquals("{channelId=5, page=1, pageSize=1000}", form(sentBy(ApiPaths.listAllTodayRecommondPath,
                () -> tags.getChildAt(1).findViewById(R.id.tag_textview).performClick()).query).toString());
        clickRow(rows, 0);
        Intent article = next(reads);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("801", ((StudyEntity) article.getSerializableExtra("entity")).getArticleId());
        clickRow(rows, 1);
        assertEquals("http://127.0.0.1/act.html", StudyTest.browsed(reads).getUrl());
        reads.findViewById(R.id.img_woniurecommondread_guwen).performClick();
        assertEquals(AppConstants.ADD_ADVISOR_URL, StudyTest.browsed(reads).getUrl());
    }
}
