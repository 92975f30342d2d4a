package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.adapter.DiscoveryListAdapter;
import com.velvavex.agent.entity.NewListEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The guide list's rows: how old an article is, where that shows, and the label by kind. */
public class DiscoveryListRowsTest extends ServerTestBase {

    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void ageReadsInHoursDaysOrADate() {
        long hour = 3600_000L;
        List<NewListEntity.BiBean> beans = new Gson().fromJson("["
                + "{\"type\":\"study\",\"title\":\"今天\",\"author\":\"李老师\",\"createTime\":\"" + ago(60_000) + "\",\"counts\":\"5\"},"
                + "{\"type\":\"article\",\"title\":\"昨天\",\"createTime\":\"" + ago(24 * hour) + "\"},"
                + "{\"type\":\"evaluate\",\"title\":\"三天\",\"author\":\"王\",\"createTime\":\"" + ago(72 * hour) + "\",\"counts\":\"9\"},"
                + "{\"type\":\"study\",\"title\":\"旧\",\"createTime\":\"2020-01-02T03:04:05Z\"}]",
                new TypeToken<List<NewListEntity.BiBean>>() { }.getType());
        DiscoveryListAdapter adapter = new DiscoveryListAdapter(RuntimeEnvironment.getApplication(), null, beans, 1);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View today = adapter.getView(0, null, parent);
        assertEquals("今天", text(today, R.id.tv_name));
        assertEquals("李老师", text(today, R.id.tv_zuoname));
        assertEquals("0小时前", text(today, R.id.tv_time));
        assertEquals("5人阅读", text(today, R.id.tv_read));
        // without an author the age takes the author's place
        View yesterday = adapter.getView(1, null, parent);
        assertEquals("测评 | 昨天", text(yesterday, R.id.tv_name));
        assertEquals("昨天", text(yesterday, R.id.tv_zuoname));
        assertEquals("", text(yesterday, R.id.tv_time));
        View report = adapter.getView(2, null, parent);
        assertEquals("分析报告 | 三天", text(report, R.id.tv_name));
        assertEquals("3天前", text(report, R.id.tv_time));
        assertEquals("", text(report, R.id.tv_read));
        View old = adapter.getView(3, null, parent);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(1577934245000L)), text(old, R.id.tv_zuoname));
        // the last row has no divider under it
        assertEquals(View.GONE, old.findViewById(R.id.view).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.view).getVisibility());
    }

    @Test
    public void aProductWithNoRiskShowsWithoutAScore() {
        List<NewListEntity> products = new Gson().fromJson("[{\"goodsName\":\"安心保\",\"maxAmount\":\"50万\"}]",
                new TypeToken<List<NewListEntity>>() { }.getType());
        DiscoveryListAdapter adapter = new DiscoveryListAdapter(RuntimeEnvironment.getApplication(), products, null, 0);
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("最高保额：50万", text(row, R.id.tv_conent_gao));
        assertEquals(View.GONE, row.findViewById(R.id.tv_ratingbarview).getVisibility());
    }
}
