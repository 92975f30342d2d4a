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

    /** The next activity a screen started, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
