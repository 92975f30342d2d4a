package com.velvavex.agent.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvavex.agent.ServerTestBase;

import java.util.List;

/** Starts the product screens the way their callers do and reads what they show. */
abstract class ProductTestBase extends ServerTestBase {

    /** The envelope ProductApi's JSON callbacks and PageListResult read, with data. */
    static String okData(String data) {
        return "{\"status\":1,\"message\":\"success\",\"data\":" + data + "}";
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

    /** Moves the main looper's clock on by ms, running what falls due (countdowns, delays). */
    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    static String started(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
