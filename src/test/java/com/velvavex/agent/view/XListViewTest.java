package com.velvavex.agent.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.view.custom.XListView;
import com.velvavex.agent.view.custom.XListViewFooter;
import com.velvavex.agent.view.custom.XListViewZ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list most screens page with: pull down to refresh, the footer to load more. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private int refreshes;
    private int loads;

    private XListView shownList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void theFooterLoadsOnceAtATimeUntilThereIsNoMore() {
        XListView list = shownList();
        list.setPullLoadEnable(true);
        TextView hint = list.findViewById(R.id.xlistview_footer_hint_textview);
        View footer = hint;
        while (!(footer instanceof XListViewFooter)) {
            footer = (View) footer.getParent();
        }
        assertEquals("查看更多", hint.getText().toString());

        footer.performClick();
        footer.performClick();
        assertEquals(1, loads);
        assertEquals("正在加载...", hint.getText().toString());
        list.stopLoadMore();
        assertEquals("查看更多", hint.getText().toString());
        footer.performClick();
        assertEquals(2, loads);

        list.stopLoadMore();
        list.setNoMoreData(true);
        footer.performClick();
        assertEquals(2, loads);
        assertEquals("没有更多了", hint.getText().toString());

        list.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(2, loads);
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesOnce() {
        XListView list = shownList();
        TextView hint = list.findViewById(R.id.xlistview_header_hint_textview);
        pull(list, 20);
        assertEquals(0, refreshes);
        assertEquals("下拉刷新", hint.getText().toString());

        pull(list, 600);
        assertEquals(1, refreshes);
        assertEquals("正在加载...", hint.getText().toString());
        list.autoRefresh();
        assertEquals(1, refreshes);

        list.stopRefresh();
        assertEquals("下拉刷新", hint.getText().toString());
        list.autoRefresh();
        assertEquals(2, refreshes);

        list.stopRefresh();
        list.setPullRefreshEnable(false);
        pull(list, 600);
        assertEquals(2, refreshes);
    }

    @Test
    public void pullingTheFooterUpOnAShortListLoadsMore() {
        XListView list = shownList();
        list.setPullLoadEnable(true);
        pull(list, -600);
        assertEquals(1, loads);
        assertEquals(0, refreshes);

        // the ranking screen's list pulls the same way
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListViewZ ranking = new XListViewZ(activity);
        ranking.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        ranking.setRefreshListener(new XListViewZ.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        ranking.setPullLoadEnable(true);
        activity.setContentView(ranking);
        shadowOf(Looper.getMainLooper()).idle();
        pull(ranking, -600);
        assertEquals(2, loads);
        assertEquals(0, refreshes);
    }

    private static void pull(View list, int distance) {
        long t = SystemClock.uptimeMillis();
        // A negative distance pulls up, from as far below as a positive one ends.
        int from = distance > 0 ? 10 : 10 - distance;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int d = 0; d <= Math.abs(distance); d += 10) {
            int y = from + Integer.signum(distance) * d;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + d, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(distance) + 20, MotionEvent.ACTION_UP, 100, from + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
