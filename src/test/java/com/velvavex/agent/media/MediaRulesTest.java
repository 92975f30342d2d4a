package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.CommentActivity;
import com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity;
import com.velvavex.agent.activity.GuardiansHonorRollActivity;
import com.velvavex.agent.activity.LeaderboardListActivity;
import com.velvavex.agent.activity.PutQuestionsActivity;
import com.velvavex.agent.activity.TopicHistoryActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The paging, failure and state rules the media screens rest on. */
public class MediaRulesTest extends MediaTestBase {

    static String comments(int from, int count) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":").append(from + i).append(",\"nickName\":\"读者").append(from + i)
                    .append("\",\"content\":\"好\"}");
        }
        return okList(list.append("]").toString());
    }

    @Test
    public void commentsPageOnWhileAPageIsFull() {
        answer(ApiPaths.getNewStudyCommentsPath, comments(1, 10));
        CommentActivity page = open(CommentActivity.class, launched(ctx -> CommentActivity.start(ctx, ArticleTest.listed())));
        ListView rows = page.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 10);
        answer(ApiPaths.getNewStudyCommentsPath, comments(11, 3));
        View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        assertEquals("{articleId=101, page=2, pageSize=10, type=1}",
                form(sentBy(ApiPaths.getNewStudyCommentsPath, footer::performClick).query).toString());
        waitFor(() -> rows(rows).getCount() == 13);
        assertEquals("13条评论", title(page));
        // A short page ends paging: the footer no longer loads.
        footer.performClick();
        settle(200);
        assertEquals(2, requests(ApiPaths.getNewStudyCommentsPath).size());
    }

    @Test
    public void commentsPageFailedToLoadIsAskedForAgain() {
        answer(ApiPaths.getNewStudyCommentsPath, comments(1, 10));
        CommentActivity page = open(CommentActivity.class, launched(ctx -> CommentActivity.start(ctx, ArticleTest.listed())));
        ListView rows = page.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 10);
        answer(ApiPaths.getNewStudyCommentsPath, "busy", 503);
        View footer = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        footer.performClick();
        waitForAnswers();
        answer(ApiPaths.getNewStudyCommentsPath, comments(11, 3));
        assertEquals("{articleId=101, page=2, pageSize=10, type=1}",
                form(sentBy(ApiPaths.getNewStudyCommentsPath, footer::performClick).query).toString());
    }

    @Test
    public void failedOrUnreadableAnswersShowTheNetworkMessage() {
        answer(ApiPaths.topicInfo, "", 500);
        open(TopicHistoryActivity.class, launched(TopicHistoryActivity::start));
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        answer(ApiPaths.getQaDetailPath, "<html>502 Bad Gateway</html>");
        DuestionsAndAnswersDetailActivity detail = open(DuestionsAndAnswersDetailActivity.class,
                launched(ctx -> DuestionsAndAnswersDetailActivity.start(ctx, QuestionsTest.question("{\"id\":2,\"type\":2}"))));
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_qa_related).getVisibility());
    }

    @Test
    public void articleThatDoesNotLoadKeepsFavourAndCommentsOff() {
        login();
        answer(ApiPaths.getArticlesByIdV3Path, "{\"status\":0,\"message\":\"文章已下架\"}");
        ArticleActivity article = open(ArticleActivity.class, launched(ctx -> ArticleActivity.start(ctx, ArticleTest.listed())));
        sent(ApiPaths.getArticlesByIdV3Path);
        settle(200);
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("javascript:"));
        bar(article, R.id.title_right_btn2).performClick();
        article.findViewById(R.id.comment_layout).performClick();
        settle(100);
        assertTrue(requests(ApiPaths.favorExistsPath).isEmpty() && requests(ApiPaths.addFavorPath).isEmpty());
        assertNull(next(article));
    }

    @Test
    public void knowledgeQuestionNeedsNoProductAndAFailedSubmitSaysSo() {
        login();
        answer(ApiPaths.getQATypePath, okList("[{\"type\":0,\"typeName\":\"产品相关\"},{\"type\":2,\"typeName\":\"保险知识\"}]"));
        PutQuestionsActivity ask = open(PutQuestionsActivity.class, launched(ctx -> PutQuestionsActivity.launch(ctx, QuestionsTest.question("{\"type\":3}"))));
        waitFor(() -> "产品相关".equals(text(ask, R.id.tv_selected_question_type)));
        assertEquals(View.VISIBLE, ask.findViewById(R.id.ll_product_name).getVisibility());
        ask.findViewById(R.id.tv_selected_question_type).performClick();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(wheel).getView()).setValue(1);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ask.findViewById(R.id.ll_product_name).getVisibility() == View.GONE);
        ((EditText) ask.findViewById(R.id.et_text)).setText("现金价值怎么算？");
        answer(ApiPaths.generateQaPath, "", 500);
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("{content=现金价值怎么算？, productName=, type=2}", form(sent(ApiPaths.generateQaPath).body).toString());
        waitFor(() -> "提交失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ask.isFinishing());
    }

    @Test
    public void topThreeUserStaysInTheHonourRoll() {
        login();
        answer(ApiPaths.rankGuardian, okList("[{\"rank\":1,\"userName\":\"李四\",\"count\":\"30\"},{\"rank\":2,\"userName\":\"张三\",\"count\":\"21\",\"isUser\":1}]"));
        GuardiansHonorRollActivity roll = open(GuardiansHonorRollActivity.class, launched(GuardiansHonorRollActivity::start));
        View page = GuardiansTest.page(roll, 0);
        ListView rows = page.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 2);
        assertEquals("排名2", text(page, R.id.user_rank));
        assertEquals(View.GONE, page.findViewById(R.id.self_layout).getVisibility());
    }

    @Test
    public void refusedRankingDeleteKeepsTheList() {
        answer(ApiPaths.getRankChoiceDetailPath, GuardiansTest.ark("{\"personalRankChoice\":[" + GuardiansTest.rank("R1", "{\"factorType\":\"AGE\","
                + "\"factorName\":\"30岁\"}") + "],\"generalRankChoice\":[{\"list\":[]},{\"list\":[]}]}"));
        LeaderboardListActivity board = open(LeaderboardListActivity.class, launched(LeaderboardListActivity::start));
        android.widget.GridView personal = board.findViewById(R.id.grid_view);
        waitFor(() -> personal.getAdapter().getCount() == 1);
        assertEquals(View.GONE, board.findViewById(R.id.rl_shouzhan).getVisibility());
        assertEquals("30岁", text(personal.getAdapter().getView(0, null, personal), R.id.tv_sex));
        answer(ApiPaths.deleteRankPersonalDetailPath, "{\"code\":\"1001\",\"msg\":\"榜单不存在\"}");
        personal.getAdapter().getView(0, null, personal).findViewById(R.id.iv_del).performClick();
        sent(ApiPaths.deleteRankPersonalDetailPath);
        settle(300);
        assertEquals(1, requests(ApiPaths.getRankChoiceDetailPath).size());
    }
}
