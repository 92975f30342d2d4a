package com.velvavex.agent.login;

import android.app.Activity;
import android.widget.EditText;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;

import org.robolectric.shadows.ShadowToast;

/** What a user does on a screen: open it, type, read, wait for a toast, see the next screen. */
public final class Ui extends ServerTestBase {

    private Ui() {
    }

    public static void toast(String text) {
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The six-box code screens take one digit per edit of the hidden field. */
    public static void typeCode(Activity a, String code) {
        for (char c : code.toCharArray()) {
            type(a, R.id.ed_code, String.valueOf(c));
        }
    }

}
