package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.ArticleListActivity;
import com.velvavex.agent.activity.ArticleThemeDetailInfoActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.CommentActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends MediaTestBase {

    static final String ARTICLE = ok("{\"articleId\":\"101\",\"title\":\"重疾险怎么选\",\"shortTitle\":\"三步看懂\","
            + "\"url\":\"http://127.0.0.1/article/101.html\",\"headImg\":\"http://127.0.0.1/a.png\",\"type\":1}");

    static StudyEntity listed() {
        StudyEntity entity = new StudyEntity();
        entity.setArticleId("101");
        entity.setTitle("重疾险怎么选");
        entity.setType(1);
        return entity;
    }

    @Test
    public void articleLoadsItsPageAndTogglesTheFavour() {
        login();
        answer(ApiPaths.getArticlesByIdV3Path, ARTICLE);
        answer(ApiPaths.favorExistsPath, ok("\"F9\""));
        ArticleActivity article = open(ArticleActivity.class, launched(ctx -> ArticleActivity.start(ctx, listed())));
        WebView web = article.findViewById(R.id.webview);
        waitFor(() -> "http://127.0.0.1/article/101.html".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("articleId=101", sent(ApiPaths.getArticlesByIdV3Path).query);
        assertEquals("{category=2, objectId=101, type=1}", form(sent(ApiPaths.favorExistsPath).query).toString());
        assertEquals("文章详情", title(article));

        ImageButton favour = (ImageButton) bar(article, R.id.title_right_btn2);
        waitFor(() -> shadowOf(favour.getDrawable()).getCreatedFromResId() == R.drawable.icon_article_marka);
        answer(ApiPaths.cancelFavorPath, ok("1"));
        favour.performClick();
        assertEquals("favorId=F9", sent(ApiPaths.cancelFavorPath).body);
        waitFor(() -> shadowOf(favour.getDrawable()).getCreatedFromResId() == R.drawable.icon_article_markb);

        // Sharing to WeChat reports the share first (WeChat is not installed here, so nothing opens).
        bar(article, R.id.title_right_btn).performClick();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_wechat).performClick();
        assertEquals("{id=101, type=1}", form(sent(ApiPaths.getStudyShareCountPath).query).toString());
        assertTrue(!share.isShowing());

        article.findViewById(R.id.comment_layout).performClick();
        Intent comments = next(article);
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("101", ((StudyEntity) comments.getSerializableExtra("entity")).getArticleId());
        article.findViewById(R.id.more_article).performClick();
        assertEquals(ArticleListActivity.class.getName(), next(article).getComponent().getClassName());
    }

    @Test
    public void articlePageThatFailsOffersARetryAndPhoneLinksNeedNoDialer() {
        answer(ApiPaths.getArticlesByIdV3Path, ARTICLE);
        ArticleActivity article = open(ArticleActivity.class, launched(ctx -> ArticleActivity.start(ctx, listed())));
        WebView web = article.findViewById(R.id.webview);
        waitFor(() -> "http://127.0.0.1/article/101.html".equals(shadowOf(web).getLastLoadedUrl()));
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1/article/101.html");
        client.onPageFinished(web, "http://127.0.0.1/article/101.html");
        assertTrue(shown(article, R.id.load_fail_layout));

        shadowOf(app()).checkActivities(true); // no dialer here
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008000000"));
    }

    @Test
    public void favourNeedsALogin() {
        answer(ApiPaths.getArticlesByIdV3Path, ARTICLE);
        ArticleActivity article = open(ArticleActivity.class, launched(ctx -> ArticleActivity.start(ctx, listed())));
        WebView web = article.findViewById(R.id.webview);
        waitFor(() -> "http://127.0.0.1/article/101.html".equals(shadowOf(web).getLastLoadedUrl()));
        bar(article, R.id.title_right_btn2).performClick();
        assertEquals("请先登录后进行收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(MsgCodeLoginActivity.class.getName(), next(article).getComponent().getClassName());
        assertTrue(requests(ApiPaths.addFavorPath).isEmpty());
    }

    @Test
    public void articleListSwitchesBetweenHotAndNewAndOpensAnArticle() {
        answer(ApiPaths.getArticlesPath, okList("[{\"articleId\":\"101\",\"title\":\"重疾险怎么选\",\"shortTitle\":\"三步看懂\"},"
                + "{\"articleId\":\"102\",\"title\":\"医疗险的免赔额\",\"shortTitle\":\"一万元怎么算\"}]"));
        ArticleListActivity list = open(ArticleListActivity.class, launched(ArticleListActivity::start));
        ListView rows = list.findViewById(R.id.article_listview);
        waitFor(() -> rows(rows).getCount() == 2);
        assertEquals("{page=1, pageSize=10, sort=1}", form(sent(ApiPaths.getArticlesPath).query).toString());
        assertEquals("医疗险的免赔额", text(row(rows, 1), R.id.title_textview));
        assertEquals("一万元怎么算", text(row(rows, 1), R.id.desc_textview));

        list.findViewById(R.id.new_list).performClick();
        waitFor(() -> requests(ApiPaths.getArticlesPath).size() == 2);
        assertEquals("{page=1, pageSize=10, sort=2}", form(sent(ApiPaths.getArticlesPath).query).toString());
        clickRow(rows, 1);
        Intent article = next(list);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("102", ((StudyEntity) article.getSerializableExtra("entity")).getArticleId());

        // Scrolling to the end asks for the 5 articles after the first 10.
        list.onLoadMore();
        waitFor(() -> requests(ApiPaths.getArticlesPath).size() == 3);
        assertEquals("{page=3, pageSize=5, sort=2}", form(sent(ApiPaths.getArticlesPath).query).toString());
    }

    /** Opens theme 7's series as the study page does, with no channel. */
    private static ArticleThemeDetailInfoActivity openSeries() {
        noChannel();
        return open(ArticleThemeDetailInfoActivity.class, launched(ctx -> ArticleThemeDetailInfoActivity.start(ctx, AudioThemesTest.theme(7))));
    }

    @Test
    public void articleSeriesShowsItsArticlesAndFavour() {
        login();
        answer(ApiPaths.getThemeInfoForAppPath, ok("{\"themeId\":7,\"name\":\"保险入门\",\"content\":\"十篇文章讲清保险\",\"count\":2,"
                + "\"datalist\":[{\"id\":201,\"title\":\"什么是重疾险\",\"tagList\":\"重疾,入门\",\"type\":0},"
                + "{\"id\":202,\"title\":\"理赔指南\",\"url\":\"http://127.0.0.1/claim.html\",\"type\":1}]}"));
        ArticleThemeDetailInfoActivity series = openSeries();
        ListView rows = series.findViewById(R.id.fiveminutes_list);
        waitFor(() -> rows(rows).getCount() == 2);
        assertEquals("{page=1, pageSize=10, themeId=7}", form(sent(ApiPaths.getThemeInfoForAppPath).query).toString());
        assertEquals("保险入门", text(series, R.id.title));
        assertEquals("2", text(series, R.id.wenzhangshu));
        assertEquals("十篇文章讲清保险", text(series, R.id.content));
        assertEquals("重疾\t入门", text(row(rows, 0), R.id.tag));
        assertEquals(View.VISIBLE, series.findViewById(R.id.img_articlethemedetailinfo_guwen).getVisibility());

        clickRow(rows, 0);
        assertEquals("201", ((StudyEntity) next(series).getSerializableExtra("entity")).getArticleId());
        clickRow(rows, 1);
        assertEquals(BrowserActivity.class.getName(), next(series).getComponent().getClassName());

        answer(ApiPaths.addFavorPath, ok("55"));
        series.findViewById(R.id.favor_img).performClick();
        assertEquals("{category=2, objectId=7, type=6}", form(sent(ApiPaths.addFavorPath).body).toString());
    }

    @Test
    public void articleSeriesFooterAppendsTheNextPageUntilAShortOne() {
        StringBuilder first = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            first.append(i == 0 ? "" : ",").append("{\"id\":").append(300 + i).append(",\"title\":\"第").append(i + 1).append("篇\",\"type\":0}");
        }
        answer(ApiPaths.getThemeInfoForAppPath, ok("{\"themeId\":7,\"name\":\"保险入门\",\"count\":12,\"datalist\":[" + first + "]}"));
        ArticleThemeDetailInfoActivity series = openSeries();
        ListView rows = series.findViewById(R.id.fiveminutes_list);
        waitFor(() -> rows(rows).getCount() == 10);
        assertEquals("{page=1, pageSize=10, themeId=7}", form(sent(ApiPaths.getThemeInfoForAppPath).query).toString());

        answer(ApiPaths.getThemeInfoForAppPath, ok("{\"themeId\":7,\"name\":\"保险入门\",\"count\":12,"
                + "\"datalist\":[{\"id\":310,\"title\":\"第11篇\",\"type\":0},{\"id\":311,\"title\":\"第12篇\",\"type\":0}]}"));
        footer(rows).performClick();
        waitFor(() -> rows(rows).getCount() == 12);
        assertEquals("{page=2, pageSize=10, themeId=7}", form(sent(ApiPaths.getThemeInfoForAppPath).query).toString());
        assertEquals("第1篇", text(row(rows, 0), R.id.title));
        clickRow(rows, 11);
        assertEquals("311", ((StudyEntity) next(series).getSerializableExtra("entity")).getArticleId());
        // a page shorter than ten was the last: the footer takes no more taps
        assertTrue(!footer(rows).performClick());
    }

    @Test
    public void commentsListReplyAndPraise() {
        login();
        answer(ApiPaths.getNewStudyCommentsPath, okList("[{\"id\":31,\"nickName\":\"李四\",\"content\":\"写得好\",\"praiseCount\":3},"
                + "{\"id\":32,\"nickName\":\"王五\",\"content\":\"同意\",\"praiseCount\":0,"
                + "\"parentComment\":{\"nickName\":\"李四\",\"content\":\"写得好\"}}]"));
        CommentActivity comments = open(CommentActivity.class, launched(ctx -> CommentActivity.start(ctx, listed())));
        ListView rows = comments.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 2);
        assertEquals("{articleId=101, page=1, pageSize=10, type=1}", form(sent(ApiPaths.getNewStudyCommentsPath).query).toString());
        assertEquals("2条评论", title(comments));
        assertEquals("@李四：写得好", text(row(rows, 1), R.id.parentContent));

        View first = row(rows, 0);
        answer(ApiPaths.deleteStudyPraisePath, ok("\"4\""));
        first.findViewById(R.id.iv_praise).performClick();
        assertEquals("{id=31, status=1, type=5}", form(sent(ApiPaths.deleteStudyPraisePath).body).toString());
        waitFor(() -> "4".equals(text(first, R.id.tv_praise_count)));

        Button send = comments.findViewById(R.id.btn_add_comment);
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        clickRow(rows, 0);
        EditText input = comments.findViewById(R.id.et_text);
        assertEquals("回复@李四:", input.getText().toString());
        input.append("谢谢");
        answer(ApiPaths.createNewStudyCommentPath, ok("\"ok\""));
        send.performClick();
        assertEquals("{articleId=101, commentType=1, content=谢谢, parentId=31, type=1}",
                form(sent(ApiPaths.createNewStudyCommentPath).body).toString());
        waitFor(() -> "已成功提交评论,请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> requests(ApiPaths.getNewStudyCommentsPath).size() == 2);
    }

    @Test
    public void commentingNeedsALogin() {
        CommentActivity comments = open(CommentActivity.class, launched(ctx -> CommentActivity.start(ctx, listed())));
        comments.findViewById(R.id.et_text).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(MsgCodeLoginActivity.class.getName(), next(comments).getComponent().getClassName());
    }
}
