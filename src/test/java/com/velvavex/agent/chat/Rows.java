package com.velvavex.agent.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
            StringBuilder sb = new StringBuilder();
            collect(adapter.getView(i, null, parent), sb);
            rows.add(sb.toString().trim());
        }
        return rows;
    }

    /** The view of message row i (0 = first message), freshly bound: its buttons work as on screen. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    static void collect(View view, StringBuilder sb) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
