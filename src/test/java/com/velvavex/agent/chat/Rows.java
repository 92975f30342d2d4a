package com.velvavex.agent.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvavex.agent.ServerTestBase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The text a user reads in the message rows of a chat list: each row's visible TextViews, joined. */
final class Rows {

    private Rows() {
    }

    static List<String> texts(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(ServerTestBase.visibleTexts(adapter.getView(i, null, parent)));
        }
        return rows;
    }

    /** The view of message row i (0 = first message), freshly bound: its buttons work as on screen. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }
}
