package com.velvavex.agent.media;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.util.MediaPlayManager;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.StubServer;

/** Starts the articles, classes, audio and Q&A screens as their callers do and reads what they show. */
abstract class MediaTestBase extends ServerTestBase {

    /**
     * The audio screens share one player; each test starts with a fresh one, and with no tap
     * remembered by the double-tap guard (its clock starts again with each test).
     */
    @Before
    public void freshPlayer() {
        ReflectionHelpers.setStaticField(MediaPlayManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.velvavex.agent.util.ClickThrottle.class, "lastClickTime", 0L);
    }

    /** The channel answer the audio and theme screens read: empty, so they offer to add an adviser. */
    static void noChannel() {
        answer(com.velvavex.agent.service.api.ApiPaths.getAttachInfoForAppPath, "{\"status\":1,\"message\":\"success\",\"channel\":\"\"}");
    }

    /** The list's own adapter, without header and footer rows. */
    static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Row position of the list's own adapter, laid out as the list shows it. */
    static View row(ListView list, int position) {
        return rows(list).getView(position, null, list);
    }

    /** Item position of a RecyclerView: the one on screen, or else bound by its adapter as the list would bind it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View item(android.support.v7.widget.RecyclerView list, int position) {
        android.support.v7.widget.RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) {
            return shown.itemView;
        }
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The list's last footer row: an XListView's load-more footer. */
    static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Clicks row position of the list's own adapter. */
    static void clickRow(ListView list, int position) {
        int p = position + list.getHeaderViewsCount();
        list.performItemClick(row(list, position), p, p);
    }

    /** Runs action (a click, say) and returns the new request it made to path. */
    static StubServer.Request sentBy(String path, Runnable action) {
        int before = requests(path).size();
        action.run();
        waitFor(() -> requests(path).size() > before);
        List<StubServer.Request> found = requests(path);
        return found.get(found.size() - 1);
    }

    /** The form or query fields of a request, decoded and sorted by name (the app sends them unordered). */
    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new TreeMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

}
