package com.velvavex.agent.ui.extension;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;

/**
 * The small "loading" dialog the screens show while a request runs: a turning image, no title.
 * Back closes it; a touch outside does not.
 */
public class LoadingDialog extends Dialog {

    private String message;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
    }

    /** Shows {@code message} under the image instead of the default text; null or "" keeps it. */
    public LoadingDialog(Context context, String message) {
        super(context, R.style.dialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        if (message != null && message.length() > 0) {
            ((TextView) findViewById(R.id.tv_loading)).setText(message);
        }
        ImageView image = (ImageView) findViewById(R.id.iv_loading);
        if (image.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) image.getDrawable()).start();
        }
    }
}
