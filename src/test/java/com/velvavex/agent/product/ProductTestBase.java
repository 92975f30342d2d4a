package com.velvavex.agent.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Consumer;

import standin.StubServer;

/** Starts the product screens the way their callers do and reads what they show. */
abstract class ProductTestBase extends ServerTestBase {

    /** The envelope SimpleJsonEntity reads, with result. */
    static String ok(String result) {
        return "{\"status\":1,\"message\":\"success\",\"result\":" + result + "}";
    }

    /** The envelope SimpleJsonEntity reads, with list. */
    static String okList(String list) {
        return "{\"status\":1,\"message\":\"success\",\"list\":" + list + "}";
    }

    /** The envelope ProductApi's JSON callbacks and PageListResult read, with data. */
    static String okData(String data) {
        return "{\"status\":1,\"message\":\"success\",\"data\":" + data + "}";
    }

    /** The envelope SimpleJsonArkEntity reads, with data. */
    static String ark(String data) {
        return "{\"code\":\"0000\",\"msg\":\"success\",\"data\":" + data + "}";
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

    static Application app() {
        return RuntimeEnvironment.getApplication();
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

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app(), type));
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

    /** Row position of the list's adapter (header views included), made as the list makes it. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The last request made to path, after waiting for one. */
    static StubServer.Request sent(String path) {
        waitFor(() -> !requests(path).isEmpty());
        List<StubServer.Request> found = requests(path);
        return found.get(found.size() - 1);
    }

    /** A form body or query holds each key=value pair (their order is not kept). */
    static boolean has(String form, String... pairs) {
        java.util.List<String> got = java.util.Arrays.asList(form == null ? new String[0] : form.split("&"));
        for (String pair : pairs) {
            if (!got.contains(pair)) {
                return false;
            }
        }
        return true;
    }

    /** Lets answers already on their way arrive: runs the main looper for ms of wall time. */
    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Moves the main looper's clock on by ms, running what falls due (countdowns, delays). */
    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The next activity a screen started, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String started(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
