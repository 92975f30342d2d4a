package com.velvavex.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.ExplosionListActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.activity.IndividualListActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.OnlineOrderActivity;
import com.velvavex.agent.entity.ExplosionEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

public class ExplosionTest extends ProductTestBase {

    static final String E1 = "{\"id\":\"E1\",\"name\":\"百万医疗\",\"amount\":299,\"showStatus\":1,\"productType\":1,"
            + "\"url\":\"http://127.0.0.1:1/h5/explosion/E1\",\"shareUrl\":\"http://127.0.0.1:1/s/E1\",\"shareComment\":\"好保险\","
            + "\"shareImgUrl\":\"http://127.0.0.1:1/i.png\",\"countdown\":-1}";

    static int icon(android.app.Activity a, int id) {
        return shadowOf(((android.widget.ImageButton) a.getActionBar().getCustomView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void explosionListShowsPricesAndOpensTheDetail() {
        answer(ApiPaths.listExplosionPath, okList("[" + E1 + ",{\"id\":\"E2\",\"name\":\"免费意外险\",\"amount\":0,\"showStatus\":2},"
                + "{\"id\":\"E3\",\"name\":\"少儿重疾\",\"amount\":88.5,\"showStatus\":0,\"countdown\":2}]"));
        ExplosionListActivity a = open(ExplosionListActivity.class, launched(c -> ExplosionListActivity.startWithLocateId(c, "E2")));
        ListView list = a.findViewById(R.id.lv_explosions);
        waitFor(() -> count(list) == 3);
        assertEquals("热销", title(a));
        int header = list.getHeaderViewsCount();
        View free = row(list, header + 1);
        assertEquals("免费意外险", text(free, R.id.tv_name));
        assertEquals("免费", text(free, R.id.tv_price));
        assertEquals("¥ 299.00", text(row(list, header), R.id.tv_price));
        // The product on a countdown goes on sale when it reaches zero.
        assertEquals(View.VISIBLE, row(list, header + 2).findViewById(R.id.iv_tab).getVisibility());
        advance(2500);
        assertEquals(View.GONE, row(list, header + 2).findViewById(R.id.iv_tab).getVisibility());

        tap(list, header);
        Intent detail = next(a);
        assertEquals(ExplosionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("E1", detail.getStringExtra("explosionDetailId"));
    }

    @Test
    public void explosionListSaysWhenItCannotLoad() {
        answer(ApiPaths.listExplosionPath, "{\"status\":0,\"message\":\"维护中\"}");
        open(ExplosionListActivity.class, launched(ExplosionListActivity::start));
        waitFor(() -> "加载热销产品失败，请稍后重试".equals(toast()));
        answer(ApiPaths.listExplosionPath, okList("[]"));
        ExplosionListActivity empty = open(ExplosionListActivity.class, launched(ExplosionListActivity::start));
        waitFor(() -> empty.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void explosionDetailLoadsThePageBuysAndConsults() {
        login();
        answer(ApiPaths.getExplosionDetailPath, ok(E1));
        answer(ApiPaths.canBuyExplosionPath, ok("\"true\""));
        answer(ApiPaths.favorExistsPath, ok("\"\""));
        ExplosionDetailActivity a = open(ExplosionDetailActivity.class, launched(c -> ExplosionDetailActivity.launch(c, "E1")));
        WebView web = a.findViewById(R.id.webview);
        waitFor(() -> "http://127.0.0.1:1/h5/explosion/E1".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("id=E1", sent(ApiPaths.getExplosionDetailPath).query);
        assertEquals("百万医疗", title(a));
        assertEquals("￥299.00 元", text(a, R.id.price));
        Button buy = a.findViewById(R.id.btn_buy);
        assertTrue(buy.isEnabled());
        assertTrue(has(sent(ApiPaths.favorExistsPath).query, "category=1", "objectId=E1", "type=1"));

        buy.performClick();
        waitFor(() -> requests(ApiPaths.canBuyExplosionPath).size() == 2);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent order = next(a);
        assertEquals(OnlineOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("E1", ((ExplosionEntity) order.getSerializableExtra("explosion")).getId());

        a.findViewById(R.id.btn_consultation).performClick();
        assertEquals(ChatArkActivity.class.getName(), started(a));

        answer(ApiPaths.addFavorPath, ok("7"));
        a.getActionBar().getCustomView().findViewById(R.id.title_right_btn2).performClick();
        waitFor(() -> icon(a, R.id.title_right_btn2) == R.drawable.icon_article_marka);
        assertEquals("添加收藏成功", toast());

        answer(ApiPaths.canBuyExplosionPath, "{\"status\":1,\"message\":\"每人限购一份\",\"result\":\"false\"}");
        buy.performClick();
        waitFor(() -> !buy.isEnabled());
        assertEquals("每人限购一份", toast());
        assertNull(next(a));
    }

    @Test
    public void explosionDetailCountsDownToTheSaleAndSendsALoggedOutUserToLogin() {
        login();
        answer(ApiPaths.getExplosionDetailPath, ok(E1.replace("\"showStatus\":1", "\"showStatus\":0").replace("\"countdown\":-1", "\"countdown\":1")));
        answer(ApiPaths.canBuyExplosionPath, ok("\"true\""));
        ExplosionDetailActivity a = open(ExplosionDetailActivity.class, launched(c -> ExplosionDetailActivity.launch(c, "E1")));
        Button buy = a.findViewById(R.id.btn_buy);
        waitFor(() -> "百万医疗".equals(title(a)));
        assertFalse(buy.isEnabled());
        advance(1500);
        waitFor(buy::isEnabled);
        assertEquals("id=E1", sent(ApiPaths.canBuyExplosionPath).query);

        com.velvavex.agent.session.LoginCache.getInstance().saveToken("");
        ExplosionDetailActivity out = open(ExplosionDetailActivity.class, launched(c -> ExplosionDetailActivity.launch(c, "E1")));
        waitFor(out::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(out));
    }

    @Test
    public void explosionDetailThatDidNotLoadStartsNoConsultation() {
        login();
        answer(ApiPaths.getExplosionDetailPath, "down", 500);
        ExplosionDetailActivity a = open(ExplosionDetailActivity.class, launched(c -> ExplosionDetailActivity.launch(c, "E1")));
        waitForAnswers();
        a.findViewById(R.id.btn_consultation).performClick();
        assertNull(next(a));
    }

    @Test
    public void individualListOpensTheDetailWhichLoadsItsPage() {
        answer(ApiPaths.listIndividualsPath, okList("[{\"id\":\"I1\",\"name\":\"少儿意外\",\"comment\":\"保障孩子\",\"tag\":\"意外,少儿\","
                + "\"amountDetail\":\"保额10万\",\"praiseCounter\":100000}]"));
        IndividualListActivity a = open(IndividualListActivity.class, launched(c -> IndividualListActivity.startWithCategory(c, 2, 5, "少儿保险")));
        ListView list = a.findViewById(R.id.lv_individuals);
        waitFor(() -> count(list) == 1);
        assertTrue(has(sent(ApiPaths.listIndividualsPath).query, "proType=2", "categoryId=5"));
        assertEquals("少儿保险", title(a));
        View first = row(list, list.getHeaderViewsCount());
        assertEquals("99999+", text(first, R.id.tv_praise_count));
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.ll_tag_container)).getChildCount());
        tap(list, list.getHeaderViewsCount());
        Intent detail = next(a);
        assertEquals(IndividualDetailActivity.class.getName(), detail.getComponent().getClassName());

        login();
        answer(ApiPaths.getIndividualDetail, ok("{\"id\":\"I1\",\"name\":\"少儿意外\",\"url\":\"http://127.0.0.1:1/h5/individual/I1\"}"));
        IndividualDetailActivity d = open(IndividualDetailActivity.class, detail);
        WebView web = d.findViewById(R.id.webview);
        waitFor(() -> "http://127.0.0.1:1/h5/individual/I1".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("保险详情", title(d));
        assertEquals("id=I1", sent(ApiPaths.getIndividualDetail).query);

        answer(ApiPaths.addFavorPath, ok("9"));
        d.getActionBar().getCustomView().findViewById(R.id.title_right_btn2).performClick();
        assertTrue(has(sent(ApiPaths.addFavorPath).body, "objectId=I1", "type=2"));
        waitFor(() -> icon(d, R.id.title_right_btn2) == R.drawable.ic_favor_light);
        d.getActionBar().getCustomView().findViewById(R.id.title_right_btn2).performClick();
        assertEquals("favorId=9", sent(ApiPaths.cancelFavorPath).body);
        waitFor(() -> icon(d, R.id.title_right_btn2) == R.drawable.ic_favor_dark);
    }

    @Test
    public void individualScreensSayWhenTheyCannotLoad() {
        answer(ApiPaths.listIndividualsPath, "x", 500);
        open(IndividualListActivity.class, launched(c -> IndividualListActivity.start(c, 1, "保险")));
        waitFor(() -> "加载失败，请检查您的网络".equals(toast()));
        answer(ApiPaths.getIndividualDetail, "{\"status\":0}");
        IndividualDetailActivity d = open(IndividualDetailActivity.class, launched(c -> IndividualDetailActivity.start(c, "I9")));
        waitFor(() -> "加载失败，请稍后重试".equals(toast()));
        d.getActionBar().getCustomView().findViewById(R.id.title_right_btn2).performClick();
        assertEquals("请先登录后进行收藏", toast());
        assertTrue(requests(ApiPaths.addFavorPath).isEmpty());
    }

    @Test
    public void individualDetailThatCannotLoadSharesNothing() {
        answer(ApiPaths.getIndividualDetail, "{\"status\":0}");
        IndividualDetailActivity d = open(IndividualDetailActivity.class, launched(c -> IndividualDetailActivity.start(c, "I9")));
        waitFor(() -> "加载失败，请稍后重试".equals(toast()));
        d.getActionBar().getCustomView().findViewById(R.id.title_right_btn).performClick();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        LinearLayout options = (LinearLayout) ((android.view.ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("微信好友", ((android.widget.TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        assertFalse(share.isShowing());
    }
}
