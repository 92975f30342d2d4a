package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.SpecialTopicActivity;
import com.velvavex.agent.activity.TopicDetailActivity;
import com.velvavex.agent.activity.TopicHistoryActivity;
import com.velvavex.agent.entity.StudyBannerEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.entity.TopicEntity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.view.custom.XListViewFooter;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TopicTest extends MediaTestBase {

    static final String TOPICS = okList("[{\"id\":11,\"title\":\"年轻人需要买重疾险吗？\",\"tag\":\"重疾\",\"url\":\"http://127.0.0.1/topic/11.html\","
            + "\"userName\":\"李四\",\"commentContent\":\"需要\",\"commentPraiseCount\":5,\"participateCount\":12,\"effectiveEndTime\":\"2024-05-01\"},"
            + "{\"id\":12,\"title\":\"意外险怎么买\",\"tag\":\"意外\",\"url\":\"http://127.0.0.1/topic/12.html\",\"participateCount\":3,"
            + "\"effectiveEndTime\":\"2024-04-01\"}]");

    @Test
    public void pastTopicsListAndOpenATopic() {
        answer(ApiPaths.topicInfo, TOPICS);
        TopicHistoryActivity history = open(TopicHistoryActivity.class, launched(TopicHistoryActivity::start));
        ListView rows = history.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 2);
        assertEquals("{effectiveEndTime=, pageSize=10, type=1}", form(sent(ApiPaths.topicInfo).query).toString());
        assertEquals("往期话题", title(history));
        assertEquals("参与人数:12人", text(row(rows, 0), R.id.tv_participate_count));
        assertEquals("李四:需要", text(row(rows, 0), R.id.tv_comment_content));

        answer(ApiPaths.topicInfo, okList("[]"));
        history.onLoadMore();
        waitFor(() -> requests(ApiPaths.topicInfo).size() == 2);
        assertEquals("{effectiveEndTime=2024-04-01, pageSize=10, type=1}", form(sent(ApiPaths.topicInfo).query).toString());

        clickRow(rows, 1);
        Intent topic = next(history);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(12, ((TopicEntity) topic.getSerializableExtra("entity")).getId());
    }

    @Test
    public void aFailedPageLetsTheFooterLoadAgain() {
        answer(ApiPaths.topicInfo, TOPICS);
        TopicHistoryActivity history = open(TopicHistoryActivity.class, launched(TopicHistoryActivity::start));
        ListView rows = history.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 2);
        TextView hint = rows.findViewById(R.id.xlistview_footer_hint_textview);
        View footer = hint;
        while (!(footer instanceof XListViewFooter)) {
            footer = (View) footer.getParent();
        }
        answer(ApiPaths.topicInfo, "", 500);
        footer.performClick();
        waitFor(() -> requests(ApiPaths.topicInfo).size() == 2);
        waitForAnswers();
        assertEquals("查看更多", hint.getText().toString());
        footer.performClick();
        waitFor(() -> requests(ApiPaths.topicInfo).size() == 3);
    }

    @Test
    public void topicPageSurvivesNoDialerAndTellsThePageTheLastLogin() {
        TopicEntity listed = new Gson().fromJson("{\"id\":11,\"title\":\"年轻人需要买重疾险吗？\",\"url\":\"http://127.0.0.1/topic/11.html\"}",
                TopicEntity.class);
        ActivityController<TopicDetailActivity> controller = Robolectric.buildActivity(TopicDetailActivity.class,
                launched(ctx -> TopicDetailActivity.start(ctx, listed))).setup();
        WebView web = controller.get().findViewById(R.id.webview);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));

        controller.pause();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        broadcasts.sendBroadcast(new Intent("com.velvavex.agent.LOGOUT"));
        broadcasts.sendBroadcast(new Intent("com.velvavex.agent.LOGIN"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        assertEquals("javascript:woniubaoxian.onLogin()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void topicPageTakesPartWithAComment() {
        login();
        TopicEntity listed = new Gson().fromJson("{\"id\":11,\"title\":\"年轻人需要买重疾险吗？\",\"url\":\"http://127.0.0.1/topic/11.html\"}",
                TopicEntity.class);
        TopicDetailActivity topic = open(TopicDetailActivity.class, launched(ctx -> TopicDetailActivity.start(ctx, listed)));
        WebView web = topic.findViewById(R.id.webview);
        assertEquals("话题详情", title(topic));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:woniubaoxian.onResume"));

        topic.findViewById(R.id.btn_participation).performClick();
        assertEquals("请输入参与内容", ShadowToast.getTextOfLatestToast());
        EditText input = topic.findViewById(R.id.et_text);
        input.setText("需要，越早越便宜");
        answer(ApiPaths.createCommentPath, ok("\"ok\""));
        topic.findViewById(R.id.btn_participation).performClick();
        assertEquals("{articleId=11, commentType=0, content=需要，越早越便宜, type=3}", form(sent(ApiPaths.createCommentPath).body).toString());
        waitFor(() -> "已成功提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", input.getText().toString());
        assertEquals("javascript:woniubaoxian.reloadTopicComment()", shadowOf(web).getLastLoadedUrl());

        input.setText("再说一句");
        answer(ApiPaths.createCommentPath, "{\"status\":0,\"message\":\"今日参与次数已满\"}");
        topic.findViewById(R.id.btn_participation).performClick();
        waitFor(() -> "今日参与次数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("再说一句", input.getText().toString());
    }

    @Test
    public void specialTopicShowsItsThemeAndArticles() {
        answer(ApiPaths.listThemePath, ok("{\"theme\":{\"name\":\"养老专题\",\"content\":\"提前规划\",\"bannerImg\":\"\"},"
                + "\"articles\":[{\"articleId\":\"301\",\"title\":\"养老金够用吗\",\"shortTitle\":\"算一笔账\",\"readCount\":\"120\",\"commentCount\":\"8\"}]}"));
        StudyBannerEntity banner = new Gson().fromJson("{\"id\":4,\"themeId\":\"T5\"}", StudyBannerEntity.class);
        SpecialTopicActivity special = open(SpecialTopicActivity.class, launched(ctx -> SpecialTopicActivity.start(ctx, banner)));
        ListView rows = special.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 1);
        assertEquals("themeId=T5", sent(ApiPaths.listThemePath).query);
        assertEquals("专题", title(special));
        assertEquals("养老专题", text(special, R.id.tv_title));
        assertEquals("提前规划", text(special, R.id.tv_content));
        assertEquals("120人", text(row(rows, 0), R.id.tv_read_count));
        clickRow(rows, 0);
        Intent article = next(special);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("301", ((StudyEntity) article.getSerializableExtra("entity")).getArticleId());
    }
}
