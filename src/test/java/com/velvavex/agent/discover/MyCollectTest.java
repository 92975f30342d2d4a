package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.MyCollectActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** "我的收藏" from the me tab: products and the content library, each row removable, all clearable. */
public class MyCollectTest extends ServerTestBase {

    static final String PRODUCTS = okList("[{\"id\":11,\"favorType\":1,\"productId\":9,\"productType\":1,\"productName\":\"安心重疾\","
            + "\"comment\":\"好评\",\"amount\":\"50万\",\"recommands\":3},"
            + "{\"id\":12,\"favorType\":1,\"productId\":10,\"productType\":2,\"productName\":\"百万医疗\",\"recommands\":5}]");

    private MyCollectActivity openCollects() {
        login();
        answer(ApiPaths.listFavorsPath, PRODUCTS);
        // MeFragment2 starts the screen with a plain intent
        return open(MyCollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
    }

    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void collectsShowByTabAndARowIsRemovedInEditMode() {
        MyCollectActivity collects = openCollects();
        RecyclerView list = collects.findViewById(R.id.rcy_mycollect);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("category=1", sent(ApiPaths.listFavorsPath).query);
        assertEquals("安心重疾", text(list.getChildAt(0), R.id.tv_item_mycollect1_title));
        assertEquals("50万", text(list.getChildAt(0), R.id.tv_item_mycollect1_amount));
        // a tap within a second of the last one is dropped (ClickThrottle)
        pause();
        list.getChildAt(0).performClick();
        assertEquals("com.velvavex.agent.activity.ExplosionDetailActivity", nextName(collects));
        list.getChildAt(1).performClick();
        assertEquals(null, nextName(collects));
        pause();
        list.getChildAt(1).performClick();
        assertEquals("com.velvavex.agent.activity.ProductDetailPageActivity", nextName(collects));

        collects.getActionBar().getCustomView().findViewById(R.id.title_right_text_btn).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(View.VISIBLE, collects.findViewById(R.id.tv_mycollect_allclear).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ll_item_mycollect_delete).getVisibility());
        answer(ApiPaths.cancelFavorPath, "{\"status\":1,\"message\":\"已取消\",\"result\":1}");
        list.getChildAt(1).findViewById(R.id.btnDelete).performClick();
        assertEquals("favorId=12", sent(ApiPaths.cancelFavorPath).body);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // the content library is the second category
        answer(ApiPaths.listFavorsPath, okList("[{\"id\":21,\"favorType\":2,\"articleType\":5,\"title\":\"三分钟懂医疗险\","
                + "\"shortTitle\":\"视频课\",\"totalMaterial\":12}]"));
        collects.findViewById(R.id.rl_mycollect_content).performClick();
        waitFor(() -> sent(ApiPaths.listFavorsPath).query.equals("category=2") && list.getChildCount() == 1);
        waitForAnswers();
        assertEquals("12个视频", text(list.getChildAt(0), R.id.tv_item_mycollect2_voice));
    }

    @Test
    public void aDeleteTappedTwiceRemovesOneRow() {
        MyCollectActivity collects = openCollects();
        RecyclerView list = collects.findViewById(R.id.rcy_mycollect);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        collects.getActionBar().getCustomView().findViewById(R.id.title_right_text_btn).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        answer(ApiPaths.cancelFavorPath, "{\"status\":1,\"message\":\"已取消\",\"result\":1}");
        View delete = list.getChildAt(0).findViewById(R.id.btnDelete);
        delete.performClick();
        delete.performClick();
        waitFor(() -> requests(ApiPaths.cancelFavorPath).size() == 2);
        waitForAnswers();
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals("百万医疗", text(list.getChildAt(0), R.id.tv_item_mycollect1_title));
    }

    private RecyclerView openContent(MyCollectActivity collects, String rows) {
        RecyclerView list = collects.findViewById(R.id.rcy_mycollect);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        answer(ApiPaths.listFavorsPath, okList(rows));
        collects.findViewById(R.id.rl_mycollect_content).performClick();
        waitFor(() -> sent(ApiPaths.listFavorsPath).query.equals("category=2") && list.getChildCount() == 1);
        waitForAnswers();
        pause();
        return list;
    }

    @Test
    public void aContentRowWithNoArticleTypeIgnoresTheTap() {
        MyCollectActivity collects = openCollects();
        RecyclerView list = openContent(collects, "[{\"id\":22,\"favorType\":2,\"title\":\"讲座\"}]");
        list.getChildAt(0).performClick();
        assertEquals(null, nextName(collects));
    }

    @Test
    public void aThemeRowWithNoThemeTypeIgnoresTheTap() {
        MyCollectActivity collects = openCollects();
        RecyclerView list = openContent(collects, "[{\"id\":23,\"favorType\":2,\"articleType\":6,\"articleId\":\"31\",\"title\":\"专题\"}]");
        list.getChildAt(0).performClick();
        assertEquals(null, nextName(collects));
    }

    @Test
    public void aLectureInAThemeOpensThePlayerOnce() {
        MyCollectActivity collects = openCollects();
        RecyclerView list = openContent(collects, "[{\"id\":24,\"favorType\":2,\"articleType\":7,\"articleId\":\"41\",\"title\":\"讲座\"}]");
        answer(ApiPaths.getInfoForPlayerPath, ok("{\"theme\":{\"id\":5}}"));
        list.getChildAt(0).performClick();
        waitFor(() -> requests(ApiPaths.getInfoForPlayerPath).size() == 1);
        waitForAnswers();
        Intent player = next(collects);
        assertEquals("5", player.getStringExtra("themeId"));
        assertEquals(null, nextName(collects));
    }

    @Test
    public void clearAllEmptiesTheCategory() {
        MyCollectActivity collects = openCollects();
        RecyclerView list = collects.findViewById(R.id.rcy_mycollect);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        collects.getActionBar().getCustomView().findViewById(R.id.title_right_text_btn).performClick();
        answer(ApiPaths.cancelAllFavorsPath, "{\"status\":1,\"message\":\"已清空\"}");
        collects.findViewById(R.id.tv_mycollect_allclear).performClick();
        assertEquals("category=1", sent(ApiPaths.cancelAllFavorsPath).body);
        waitFor(() -> collects.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("已清空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, collects.findViewById(R.id.tv_mycollect_allclear).getVisibility());
    }
}
