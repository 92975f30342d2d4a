package com.velvavex.agent.dialog;

import android.app.Dialog;
import android.content.Context;

import com.velvavex.agent.R;

/**
 * Base of the dialogs in this package. Without a theme it uses R.style.dialog (no title, no
 * frame, transparent window, dimmed background).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
