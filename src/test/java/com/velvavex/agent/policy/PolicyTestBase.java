package com.velvavex.agent.policy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.Consumer;

import standin.StubServer;

/** Starts the policy screens the way their callers do, and reads what they show and send. */
abstract class PolicyTestBase extends ServerTestBase {

    /** The envelope SimpleJsonEntity reads, with result. */
    static String ok(String result) {
        return "{\"status\":1,\"message\":\"success\",\"result\":" + result + "}";
    }

    /** The envelope SimpleJsonArkEntity reads, with data. */
    static String ark(String data) {
        return "{\"code\":\"0000\",\"msg\":\"success\",\"data\":" + data + "}";
    }

    /** A signed-in user, as the login screens leave one. */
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
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The last request made to path, after waiting for it. */
    static StubServer.Request sent(String path) {
        waitFor(() -> !requests(path).isEmpty());
        List<StubServer.Request> found = requests(path);
        return found.get(found.size() - 1);
    }

    /** A 1x1 PNG picture. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The stand-in serves bytes as they are at path (a file in its folder, as for /img/ad.jpg); returns the full URL. */
    static String serveFile(String path, byte[] bytes) {
        answerFile(path, bytes);
        return System.getProperty(com.velvavex.agent.AppEnvironment.SERVER_URL_PROPERTY) + path;
    }

    /** The title BaseFragmentActivity.setTitleText puts on the action bar. */
    static String title(Activity activity) {
        return text(activity.getActionBar().getCustomView(), com.velvavex.agent.R.id.tv_title);
    }

    /** The texts of every TextView under view, in layout order. */
    static java.util.List<String> texts(View view) {
        java.util.List<String> found = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(texts(group.getChildAt(i)));
            }
        }
        return found;
    }

    /** The next activity a screen started, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
