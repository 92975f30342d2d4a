package com.velvavex.agent.info;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.activity.InfoListActivity;
import com.velvavex.agent.fragment.InfoListFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The info list (screen and tab page) and an info page with its share button. */
public class InfoTest extends ServerTestBase {

    static final String INFOS = "{\"status\":1,\"list\":["
            + "{\"title\":\"重疾险怎么选\",\"brief\":\"三分钟看懂\",\"url\":\"http://127.0.0.1:1/info/1.html\",\"coverUrl\":\"http://127.0.0.1:1/c1.png\"},"
            + "{\"title\":\"医疗险续保\",\"brief\":\"续保要点\",\"url\":\"http://127.0.0.1:1/info/2.html\",\"coverUrl\":\"http://127.0.0.1:1/c2.png\"}]}";

    static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void infoListOpensAnInfoPage() {
        answer(ApiPaths.listInfoItemsPath, INFOS);
        InfoListActivity a = open(InfoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), InfoListActivity.class).putExtra("info_tag", "健康"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("tag=%E5%81%A5%E5%BA%B7", requests(ApiPaths.listInfoItemsPath).get(0).query);
        assertEquals("医疗险续保", row(list, list.getHeaderViewsCount() + 1));
        assertEquals(View.GONE, a.findViewById(R.id.detail_loading).getVisibility());

        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent page = next(a, InfoDetailActivity.class);
        assertEquals("http://127.0.0.1:1/info/2.html", page.getStringExtra("url"));

        ActivityController<InfoDetailActivity> controller = Robolectric.buildActivity(InfoDetailActivity.class, page).create();
        InfoDetailActivity detail = controller.get();
        assertEquals("http://127.0.0.1:1/info/2.html", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        controller.start().resume();
        assertEquals("医疗险续保", text(detail, R.id.tv_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.title_right_btn).getVisibility());
    }

    @Test
    public void infoTabPage() {
        answer(ApiPaths.listInfosPath, INFOS);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InfoListFragment page = new InfoListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = page.getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("重疾险怎么选", row(list, list.getHeaderViewsCount()));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("http://127.0.0.1:1/info/1.html", next(host, InfoDetailActivity.class).getStringExtra("url"));
    }

    @Test
    public void infoListFailure() {
        answer(ApiPaths.listInfoItemsPath, "{}", 500);
        InfoListActivity a = open(InfoListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> a.findViewById(R.id.detail_loading).getVisibility() == View.GONE);
        ListView list = a.findViewById(R.id.listview);
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void infoTabPageWithAnErrorStatus() {
        answer(ApiPaths.listInfosPath, "{\"status\":0,\"message\":\"busy\"}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InfoListFragment page = new InfoListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> !requests(ApiPaths.listInfosPath).isEmpty());
        waitForAnswers();
        ListView list = page.getView().findViewById(R.id.listview);
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void infoListWithAnErrorStatus() {
        answer(ApiPaths.listInfoItemsPath, "{\"status\":0,\"message\":\"busy\"}");
        InfoListActivity a = open(InfoListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> !requests(ApiPaths.listInfoItemsPath).isEmpty());
        waitForAnswers();
        ListView list = a.findViewById(R.id.listview);
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }
}
