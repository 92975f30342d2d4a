package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ClassroomActivity;
import com.velvavex.agent.activity.CommentActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ClassroomTest extends MediaTestBase {

    static final String CLASS = ok("{\"articleId\":\"71\",\"title\":\"第一课 认识保险\",\"shortTitle\":\"保险是什么\",\"type\":2,"
            + "\"url\":\"http://127.0.0.1/class/71.html\",\"classTestUrl\":\"http://127.0.0.1/class/71/test.html\","
            + "\"commentCount\":\"6\",\"praiseCount\":\"10\",\"praiseStatus\":0}");

    /** The class as a shared chat message carries it. */
    static StudyEntity shared() {
        StudyEntity entity = new StudyEntity();
        entity.setArticleId("71");
        entity.setTitle("第一课 认识保险");
        return entity;
    }

    @Test
    public void classroomShowsTheClassAndItsCountsAndTakesAPraise() {
        login();
        answer(ApiPaths.getMedicalClassDetailPath, CLASS);
        answer(ApiPaths.favorExistsPath, ok("\"\""));
        ClassroomActivity room = open(ClassroomActivity.class, launched(ctx -> ClassroomActivity.start(ctx, shared())));
        WebView web = room.findViewById(R.id.webview);
        waitFor(() -> "http://127.0.0.1/class/71.html".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("articleId=71", sent(ApiPaths.getMedicalClassDetailPath).query);
        assertEquals("{category=2, objectId=71, type=2}", form(sent(ApiPaths.favorExistsPath).query).toString());
        assertEquals("课堂详情", title(room));
        assertEquals("6", text(room, R.id.tv_comment));
        assertEquals("10", text(room, R.id.tv_like));

        answer(ApiPaths.deleteStudyPraisePath, ok("\"11\""));
        room.findViewById(R.id.ll_like).performClick();
        room.findViewById(R.id.ll_like).performClick();
        assertEquals("{id=71, status=1, type=2}", form(sent(ApiPaths.deleteStudyPraisePath).body).toString());
        waitFor(() -> "11".equals(text(room, R.id.tv_like)));
        assertEquals(1, requests(ApiPaths.deleteStudyPraisePath).size());
        assertEquals(R.drawable.icon_class_likea, shadowOf(room.findViewById(R.id.iv_like).getBackground()).getCreatedFromResId());

        answer(ApiPaths.addFavorPath, ok("88"));
        ImageButton favour = (ImageButton) bar(room, R.id.title_right_btn2);
        favour.performClick();
        assertEquals("{category=2, objectId=71, type=2}", form(sent(ApiPaths.addFavorPath).body).toString());
        waitFor(() -> shadowOf(favour.getDrawable()).getCreatedFromResId() == R.drawable.icon_article_marka);
        answer(ApiPaths.cancelFavorPath, "{\"status\":0,\"message\":\"fail\"}");
        room.findViewById(R.id.iv_favor).performClick();
        assertEquals("favorId=88", sent(ApiPaths.cancelFavorPath).body);
        waitFor(() -> "取消收藏失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));

        room.findViewById(R.id.btn_examination).performClick();
        Intent test = next(room);
        assertEquals(BrowserActivity.class.getName(), test.getComponent().getClassName());
        BrowserParamEntity page = (BrowserParamEntity) test.getSerializableExtra("param");
        assertEquals("http://127.0.0.1/class/71/test.html", page.getUrl());
        assertEquals("课堂测验", page.getTitle());
        room.findViewById(R.id.ll_comment).performClick();
        Intent comments = next(room);
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(Integer.valueOf(2), ((StudyEntity) comments.getSerializableExtra("entity")).getType());

        bar(room, R.id.title_right_btn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(View.VISIBLE, share.findViewById(R.id.app_consult).getVisibility());
        share.findViewById(R.id.ll_qq).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void aPhoneLinkOnAPhoneWithoutADialerKeepsTheClassOpen() {
        answer(ApiPaths.getMedicalClassDetailPath, CLASS);
        ClassroomActivity room = open(ClassroomActivity.class, launched(ctx -> ClassroomActivity.start(ctx, shared())));
        WebView web = room.findViewById(R.id.webview);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        assertFalse(room.isFinishing());
    }

    @Test
    public void praiseAndFavourNeedALogin() {
        answer(ApiPaths.getMedicalClassDetailPath, CLASS);
        ClassroomActivity room = open(ClassroomActivity.class, launched(ctx -> ClassroomActivity.start(ctx, shared())));
        WebView web = room.findViewById(R.id.webview);
        waitFor(() -> "http://127.0.0.1/class/71.html".equals(shadowOf(web).getLastLoadedUrl()));
        room.findViewById(R.id.ll_like).performClick();
        assertEquals(MsgCodeLoginActivity.class.getName(), next(room).getComponent().getClassName());
        bar(room, R.id.title_right_btn2).performClick();
        assertEquals("请先登录后进行收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(MsgCodeLoginActivity.class.getName(), next(room).getComponent().getClassName());
        settle(200);
        assertTrue(requests(ApiPaths.deleteStudyPraisePath).isEmpty());
        assertTrue(requests(ApiPaths.favorExistsPath).isEmpty());
    }
}
