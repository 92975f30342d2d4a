package com.velvavex.agent.health;

import android.app.Activity;
import android.content.Intent;

import com.velvavex.agent.ServerTestBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts this part's screens the way their callers do and reads what they show. */
abstract class HealthTestBase extends ServerTestBase {

    static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

}
