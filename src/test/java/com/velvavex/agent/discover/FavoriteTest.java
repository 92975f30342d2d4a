package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.FavoriteActivity;
import com.velvavex.agent.fragment.FavoriteArticleListFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The older favourites screen (products and articles), its article page with edit, delete and clear. */
public class FavoriteTest extends ServerTestBase {

    @Test
    public void articlesAreListedRemovedAndCleared() {
        login();
        // both pages ask the same path (category 1 and 2): the rows carry what either page reads
        answer(ApiPaths.listFavorsPath, okList("[{\"id\":\"31\",\"type\":0,\"title\":\"重疾险怎么选\",\"shortTitle\":\"三步\",\"readCount\":\"120\",\"commentCount\":\"4\",\"recommands\":4},"
                + "{\"id\":\"32\",\"type\":1,\"title\":\"医疗险直播\",\"redirectUrl\":\"http://127.0.0.1/live\",\"readCount\":\"8\",\"recommands\":2}]"));
        FavoriteActivity favorites = open(FavoriteActivity.class, launched(FavoriteActivity::start));
        assertEquals("我的收藏", title(favorites));
        favorites.findViewById(R.id.btn_article).performClick();
        assertEquals(1, ((ViewPager) favorites.findViewById(R.id.viewpager)).getCurrentItem());
        waitFor(() -> requests(ApiPaths.listFavorsPath).stream().anyMatch(r -> r.query.equals("category=2")));
        View page = favorites.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavoriteArticleListFragment).findFirst().get().getView();
        ListView articles = page.findViewById(R.id.listview);
        waitFor(() -> articles.getAdapter().getCount() == 2);
        View row = articles.getAdapter().getView(0, null, articles);
        assertEquals("120人", text(row, R.id.tv_read_count));
        assertEquals("4人", text(row, R.id.tv_comment_count));
        articles.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.BrowserActivity", nextName(favorites));

        // 编辑 shows the delete icons and the clear bar
        View edit = favorites.getActionBar().getCustomView().findViewById(R.id.title_right_text_btn);
        edit.performClick();
        assertEquals("取消", text(favorites.getActionBar().getCustomView(), R.id.title_right_text_btn));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_clear_all).getVisibility());
        answer(ApiPaths.cancelFavorPath, "{\"status\":1,\"result\":1}");
        articles.getAdapter().getView(0, null, articles).findViewById(R.id.iv_delete).performClick();
        assertEquals("favorId=31", sent(ApiPaths.cancelFavorPath).body);
        waitFor(() -> articles.getAdapter().getCount() == 1);

        answer(ApiPaths.cancelAllFavorsPath, "{\"status\":1,\"message\":\"已清空\"}");
        page.findViewById(R.id.ll_clear_all).performClick();
        waitFor(() -> requests(ApiPaths.cancelAllFavorsPath).stream().anyMatch(r -> r.body.equals("category=2")));
        waitFor(() -> page.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("已清空", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑", text(favorites.getActionBar().getCustomView(), R.id.title_right_text_btn));

        // with nothing saved, 去看看 opens the found tab of the main screen
        page.findViewById(R.id.to_study_layout).performClick();
        Intent main = shadowOf(favorites).getNextStartedActivity();
        assertEquals(AgentMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra(AgentMainActivity.EXTRA_TAB, -1));
    }
}
