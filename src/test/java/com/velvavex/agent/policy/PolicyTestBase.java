package com.velvavex.agent.policy;

import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.ServerTestBase;

import java.util.List;

/** Starts the policy screens the way their callers do, and reads what they show and send. */
abstract class PolicyTestBase extends ServerTestBase {

    /** A 1x1 PNG picture. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The stand-in serves bytes as they are at path (a file in its folder, as for /img/ad.jpg); returns the full URL. */
    static String serveFile(String path, byte[] bytes) {
        answerFile(path, bytes);
        return System.getProperty(com.velvavex.agent.AppEnvironment.SERVER_URL_PROPERTY) + path;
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

}
