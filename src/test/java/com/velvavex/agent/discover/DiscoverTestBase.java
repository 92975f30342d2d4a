package com.velvavex.agent.discover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.Consumer;

import standin.StubServer;

/** Starts the discovery, search, favourites and information screens as their callers do. */
abstract class DiscoverTestBase extends ServerTestBase {

    /** The envelope SimpleJsonEntity reads, with list. */
    static String okList(String list) {
        return "{\"status\":1,\"message\":\"success\",\"list\":" + list + "}";
    }

    /** The envelope SimpleJsonEntity reads, with result. */
    static String ok(String result) {
        return "{\"status\":1,\"message\":\"success\",\"result\":" + result + "}";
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

    /** The intent a caller's start method sends from an activity. */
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
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The title BaseFragmentActivity.setTitleText puts on the action bar. */
    static String title(Activity activity) {
        return text(activity.getActionBar().getCustomView(), R.id.tv_title);
    }

    /** The last request made to path, after waiting for it. */
    static StubServer.Request sent(String path) {
        waitFor(() -> !requests(path).isEmpty());
        List<StubServer.Request> found = requests(path);
        return found.get(found.size() - 1);
    }

    /** The class name of the next screen activity started, or null. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Whether a visible TextView under view shows text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
