package com.velvavex.agent.cschat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the consult and customer-service screens as their callers do and reads what they show. */
abstract class CsTestBase extends ServerTestBase {

    /** The envelope SimpleJsonArkEntity reads, with list. */
    static String arkList(String list) {
        return "{\"code\":\"0000\",\"msg\":\"success\",\"list\":" + list + "}";
    }

    /** A logged-in user (an adviser where the screen is the customer-service side). */
    protected static void login() {
        LoginInfoEntity user = new LoginInfoEntity();
        user.setUserId("u_88");
        user.setName("张三");
        user.setNickName("小张");
        LoginCache.getInstance().saveLoginInfo(user);
        LoginCache.getInstance().saveToken("token-u88");
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The intent a caller's start method sends from a plain activity. */
    protected static Intent launched(java.util.function.Consumer<Activity> start) {
        Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        start.accept(caller);
        Intent next = shadowOf(caller).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started");
        }
        return next;
    }

    /** A fragment that no screen hosts, in a plain activity as a host would add it. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    static String started(Activity activity) {
        Intent next = next(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The visible texts of each row of the list (header and footer rows left out). */
    static List<String> rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        List<String> rows = new ArrayList<>();
        for (int i = headers; i < adapter.getCount() - footers; i++) {
            rows.add(visibleTexts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** Taps row i (0 = first data row) as the list's click listener sees it. */
    static void clickRow(ListView list, int i) {
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }
}
