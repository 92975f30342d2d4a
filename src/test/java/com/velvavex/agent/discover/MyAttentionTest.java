package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.MyAttentionActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.view.custom.XListViewFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** "我的关注" from the product analysis page: followed reports, opened only when ready. */
public class MyAttentionTest extends ServerTestBase {

    @Test
    public void onlyFinishedReportsOpenAndTheListReloadsOnReturn() {
        login();
        answer(ApiPaths.pageUserEvaluatesPath, ok("{\"lastPage\":true,\"list\":["
                + "{\"id\":\"e1\",\"userProductName\":\"安心重疾\",\"status\":1,\"subscriptionFlag\":2,\"evaluateUrl\":\"http://127.0.0.1/e1\"},"
                + "{\"id\":\"e2\",\"userProductName\":\"百万医疗\",\"status\":3},"
                + "{\"id\":\"e3\",\"userProductName\":\"旧产品\",\"status\":1,\"subscriptionFlag\":0,\"matchingEvaluateStatus\":4},"
                + "{\"id\":\"e4\",\"userProductName\":\"错名\",\"status\":4}]}"));
        ActivityController<MyAttentionActivity> controller = Robolectric.buildActivity(MyAttentionActivity.class,
                launched(MyAttentionActivity::start)).setup();
        MyAttentionActivity attention = controller.get();
        assertEquals("我的关注", title(attention));
        ListView list = attention.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 4 + 2);
        assertEquals("page=1", sent(ApiPaths.pageUserEvaluatesPath).query);

        list.performItemClick(null, 1, 0);
        Intent report = shadowOf(attention).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("http://127.0.0.1/e1", ((BrowserParamEntity) report.getSerializableExtra("param")).getUrl());
        list.performItemClick(null, 2, 0);
        assertEquals(" 星河专家正在分析众多产品，请耐心等候", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 3, 0);
        assertEquals("此分析报告已作废，重新提交让星河专家进行分析吧~", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 4, 0);
        assertEquals("无法分析此产品，请确保产品名称无误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextName(attention));

        // back from the report: page 1 again, in place of the old rows
        answer(ApiPaths.pageUserEvaluatesPath, ok("{\"lastPage\":true,\"list\":[{\"id\":\"e1\",\"status\":1,\"subscriptionFlag\":2}]}"));
        controller.pause().resume();
        waitFor(() -> requests(ApiPaths.pageUserEvaluatesPath).size() == 2 && list.getAdapter().getCount() == 1 + 2);
    }

    @Test
    public void moreLoadsAfterReturnAndAFailedPageIsAskedAgain() {
        login();
        answer(ApiPaths.pageUserEvaluatesPath, ok("{\"lastPage\":true,\"list\":[{\"id\":\"e1\",\"status\":1}]}"));
        ActivityController<MyAttentionActivity> controller = Robolectric.buildActivity(MyAttentionActivity.class,
                launched(MyAttentionActivity::start)).setup();
        ListView list = controller.get().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1 + 2);
        answer(ApiPaths.pageUserEvaluatesPath, ok("{\"lastPage\":false,\"list\":[{\"id\":\"e1\",\"status\":1}]}"));
        controller.pause().resume();
        waitFor(() -> requests(ApiPaths.pageUserEvaluatesPath).size() == 2);
        waitForAnswers();

        View footer = list.findViewById(R.id.xlistview_footer_hint_textview);
        while (!(footer instanceof XListViewFooter)) {
            footer = (View) footer.getParent();
        }
        answer(ApiPaths.pageUserEvaluatesPath, "", 500);
        footer.performClick();
        waitFor(() -> requests(ApiPaths.pageUserEvaluatesPath).size() == 3);
        assertEquals("page=2", sent(ApiPaths.pageUserEvaluatesPath).query);
        waitForAnswers();
        footer.performClick();
        waitFor(() -> requests(ApiPaths.pageUserEvaluatesPath).size() == 4);
        assertEquals("page=2", sent(ApiPaths.pageUserEvaluatesPath).query);
    }

    @Test
    public void anEmptyAnswerLeavesTheScreenUp() {
        login();
        answer(ApiPaths.pageUserEvaluatesPath, "");
        MyAttentionActivity attention = open(MyAttentionActivity.class, launched(MyAttentionActivity::start));
        sent(ApiPaths.pageUserEvaluatesPath);
        waitForAnswers();
        assertEquals(false, attention.isFinishing());
    }

    @Test
    public void aRefusedPageSaysWhy() {
        login();
        answer(ApiPaths.pageUserEvaluatesPath, "{\"status\":0,\"message\":\"请先登录\"}");
        open(MyAttentionActivity.class, launched(MyAttentionActivity::start));
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
