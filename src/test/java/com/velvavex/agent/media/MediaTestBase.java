package com.velvavex.agent.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.MediaPlayManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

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

    /** The envelope SimpleJsonEntity reads, with result. */
    static String ok(String result) {
        return "{\"status\":1,\"message\":\"success\",\"result\":" + result + "}";
    }

    /** The envelope SimpleJsonEntity reads, with list. */
    static String okList(String list) {
        return "{\"status\":1,\"message\":\"success\",\"list\":" + list + "}";
    }

    /** The channel answer the audio and theme screens read: empty, so they offer to add an adviser. */
    static void noChannel() {
        answer(com.velvavex.agent.service.api.ApiPaths.getAttachInfoForAppPath, "{\"status\":1,\"message\":\"success\",\"channel\":\"\"}");
    }

    /** A logged-in user, as the login screen leaves one. */
    static void login() {
        LoginInfoEntity user = new LoginInfoEntity();
        user.setUserId("U1");
        user.setPhone("13800000000");
        user.setName("张三");
        LoginCache.getInstance().saveLoginInfo(user);
        LoginCache.getInstance().saveToken("T1");
    }

    /** The intent the caller's start method sends from an activity. */
    static Intent launched(Consumer<Activity> start) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started");
        }
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The title BaseFragmentActivity.setTitleText puts on the action bar. */
    static String title(Activity activity) {
        return text(activity.getActionBar().getCustomView(), R.id.tv_title);
    }

    /** The action bar's view with id (its buttons). */
    static View bar(Activity activity, int id) {
        return activity.getActionBar().getCustomView().findViewById(id);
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

    /** Clicks row position of the list's own adapter. */
    static void clickRow(ListView list, int position) {
        int p = position + list.getHeaderViewsCount();
        list.performItemClick(row(list, position), p, p);
    }

    /** The last request made to path, after waiting for it. */
    static StubServer.Request sent(String path) {
        waitFor(() -> !requests(path).isEmpty());
        List<StubServer.Request> found = requests(path);
        return found.get(found.size() - 1);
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

    /** Lets answers already on their way arrive: runs the main looper for ms of wall time. */
    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next activity a screen started, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
