package com.velvavex.agent.home;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.TopicDetailActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.login.SignedIn;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home tab: banner, topics, recommended reading and classes, and where its entries lead. */
public class HomeTest extends ServerTestBase {

    static void serveHome() {
        answer(ApiPaths.listCarouselV4Path, "{\"status\":1,\"list\":["
                + "{\"id\":\"b1\",\"type\":3,\"coverUrlOfRole\":\"http://127.0.0.1:1/b1.png\",\"params\":\"http://127.0.0.1:1/act.html###活动###说明###http://127.0.0.1:1/s.png\"},"
                + "{\"id\":\"b2\",\"type\":1,\"coverUrlOfRole\":\"http://127.0.0.1:1/b2.png\",\"params\":\"\"}]}");
        answer(ApiPaths.topicInfo, "{\"status\":1,\"list\":[{\"id\":7,\"title\":\"该不该买重疾险\",\"userName\":\"小李\",\"status\":1}]}");
        answer(ApiPaths.getRecommondReadArticlesPath, "{\"status\":1,\"list\":[{\"id\":\"a1\",\"type\":1,\"title\":\"医疗险入门\",\"url\":\"http://127.0.0.1:1/a1.html\",\"readCount\":12,\"commentCount\":3}]}");
        answer(ApiPaths.getClassListMengmengV4Path, "{\"status\":1,\"result\":{\"mengmeng\":{\"name\":\"萌萌课堂\",\"briefing\":\"保险小课\",\"studyTimes\":99,\"classCount\":8},"
                + "\"classList\":[{\"title\":\"第一课\",\"url\":\"http://127.0.0.1:1/c1.html\"}]}}");
    }

    static View header(AgentMainActivity main) {
        ListView list = main.findViewById(R.id.lv_recommend_products);
        // The list's own pull header comes first; the home page is the header after it.
        return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
    }

    static String textIn(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsWhatTheServerServes() {
        serveHome();
        AgentMainActivity main = open(AgentMainActivity.class, AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_HOME));
        View header = header(main);
        ViewGroup topics = header.findViewById(R.id.content_layout);
        waitFor(() -> topics.getChildCount() == 1 && ((ViewGroup) header.findViewById(R.id.woniutuijian_items)).getChildCount() == 1
                && ((ViewGroup) header.findViewById(R.id.damengmeng_items)).getChildCount() == 1);
        assertEquals("该不该买重疾险", textIn(topics, R.id.desc_textview));
        assertEquals("小李", textIn(topics, R.id.name_textview));
        assertEquals("快来参与评论吧~", textIn(topics, R.id.comment_textview));
        View article = ((ViewGroup) header.findViewById(R.id.woniutuijian_items)).getChildAt(0);
        assertEquals("医疗险入门", textIn(article, R.id.title_textview));
        assertEquals("阅读\t12", textIn(article, R.id.yuedu_count_textview));
        assertEquals("萌萌课堂", textIn(header, R.id.name));
        assertEquals("更至8期", textIn(header, R.id.classCount));
        // Signed out: the consult entry offers to make a plan.
        assertEquals("制定", textIn(header, R.id.zhiding));

        // Banner: two items loop with a copy at each end.
        ViewPager banner = header.findViewById(R.id.adv_pager);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, header.findViewById(R.id.viewGroup).getVisibility());

        topics.getChildAt(0).performClick();
        assertEquals(7, ((com.velvavex.agent.entity.TopicEntity) next(main, TopicDetailActivity.class).getSerializableExtra("entity")).getId());
        article.performClick();
        assertEquals("http://127.0.0.1:1/a1.html", ((BrowserParamEntity) next(main, BrowserActivity.class).getSerializableExtra("param")).getUrl());
        header.findViewById(R.id.zizhen_layout).performClick();
        next(main, MsgCodeLoginActivity.class);
    }

    @Test
    public void bannerOpensItsPage() {
        serveHome();
        Intent info = tapTheBanner();
        assertEquals("http://127.0.0.1:1/act.html", info.getStringExtra("url"));
        assertEquals("活动", info.getStringExtra("shareTitle"));
    }

    /** Opens the home tab, taps each banner page shown and returns the InfoDetailActivity they opened. */
    private static Intent tapTheBanner() {
        AgentMainActivity main = open(AgentMainActivity.class, AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_HOME));
        ViewPager banner = header(main).findViewById(R.id.adv_pager);
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        // The pages around the first: a copy of the second item (no page of its own) and the first item.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).findViewById(R.id.iv_image1).performClick();
        }
        return next(main, InfoDetailActivity.class);
    }

    /** A banner whose params give the page and only a share title opens the page too. */
    @Test
    public void bannerWithOnlyAShareTitleOpensItsPage() {
        serveHome();
        answer(ApiPaths.listCarouselV4Path, "{\"status\":1,\"list\":["
                + "{\"id\":\"b1\",\"type\":3,\"coverUrlOfRole\":\"http://127.0.0.1:1/b1.png\",\"params\":\"http://127.0.0.1:1/act.html###活动\"},"
                + "{\"id\":\"b2\",\"type\":1,\"coverUrlOfRole\":\"http://127.0.0.1:1/b2.png\",\"params\":\"\"}]}");
        Intent info = tapTheBanner();
        assertEquals("http://127.0.0.1:1/act.html", info.getStringExtra("url"));
        assertEquals("活动", info.getStringExtra("shareTitle"));
    }

    /** A fresh user signed in by password gets the new-user home: its new-user badge shows. */
    @Test
    public void freshUserSignedInByPassword() {
        answer(ApiPaths.loginPasswordPath, ark("{\"token\":\"tk-1\"}"));
        answer(ApiPaths.getUserInfoSimplePath, ark("{\"userId\":\"u1\",\"phone\":\"13800138000\",\"freshUser\":true}"));
        LoginActivity login = open(LoginActivity.class, LoginActivity.createIntent(RuntimeEnvironment.getApplication()));
        type(login, R.id.accountEditText, "13800138000");
        type(login, R.id.pwdEditText, "secret12");
        ((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
        login.findViewById(R.id.loginSubmitButton).performClick();
        sent(ApiPaths.getUserInfoSimplePath);
        waitForAnswers();
        serveHome();
        AgentMainActivity main = open(AgentMainActivity.class, AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_HOME));
        assertEquals(View.VISIBLE, header(main).findViewById(R.id.new_iv).getVisibility());
    }

    @Test
    public void signedInHome() {
        SignedIn.user();
        serveHome();
        answer(ApiPaths.getLatestAppRegistrationPath, "{\"status\":1,\"result\":{\"registrationId\":\"r1\",\"type\":1,\"efficaciousReg\":true}}");
        AgentMainActivity main = open(AgentMainActivity.class, AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_HOME));
        View header = header(main);
        waitFor(() -> textIn(header, R.id.zhiding).equals("咨询"));
        waitForAnswers();
        assertTrue(requests(ApiPaths.getLastMsgPath).size() > 0);
    }

    static String reviews(int count) {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            items.append(i == 1 ? "" : ",").append("{\"goodsName\":\"重疾").append(i).append("\",\"detailUrl\":\"http://127.0.0.1:1/r").append(i).append("\"}");
        }
        return ark("{\"typedReviewList\":[{\"risk\":\"MAJOR_DISEASE\",\"total\":" + count + ",\"collectionList\":[" + items + "]}]}");
    }

    @Test
    public void emptyReviewAnswerLeavesTheHome() {
        serveHome();
        answer(ApiPaths.queryReviewCollectionPath, "");
        AgentMainActivity main = open(AgentMainActivity.class, AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_HOME));
        waitFor(() -> requests(ApiPaths.queryReviewCollectionPath).size() > 0);
        waitForAnswers();
        assertEquals("制定", textIn(header(main), R.id.zhiding));
    }

    @Test
    public void emptyAnswersForASignedInUserLeaveTheHome() {
        SignedIn.user();
        com.velvavex.agent.prefs.AppPreferences.getInstance().setUseArk(true);
        serveHome();
        answer(ApiPaths.getLastMsgPath, "");
        answer(ApiPaths.getLatestOrderInfoPath, "");
        AgentMainActivity main = open(AgentMainActivity.class, AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_HOME));
        waitFor(() -> requests(ApiPaths.getLastMsgPath).size() > 0 && requests(ApiPaths.getLatestOrderInfoPath).size() > 0);
        waitForAnswers();
        assertEquals("咨询", textIn(header(main), R.id.zhiding));
    }

    /** A review slot the reload leaves empty still opens the product it shows. */
    @Test
    public void reviewSlotKeepsItsProductAfterAShorterReload() {
        SignedIn.user();
        serveHome();
        answer(ApiPaths.queryReviewCollectionPath, reviews(3));
        org.robolectric.android.controller.ActivityController<AgentMainActivity> c = org.robolectric.Robolectric.buildActivity(AgentMainActivity.class,
                AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_HOME)).setup();
        View slot = header(c.get()).findViewById(R.id.zhongji_ceping3);
        waitFor(() -> ((TextView) slot).getText().toString().equals("重疾3"));
        waitForAnswers();
        answer(ApiPaths.queryReviewCollectionPath, reviews(2));
        int before = requests(ApiPaths.queryReviewCollectionPath).size();
        c.pause().resume();
        waitFor(() -> requests(ApiPaths.queryReviewCollectionPath).size() > before);
        waitForAnswers();
        slot.performClick();
        assertEquals("http://127.0.0.1:1/r3", ((BrowserParamEntity) next(c.get(), BrowserActivity.class).getSerializableExtra("param")).getUrl());
    }
}
