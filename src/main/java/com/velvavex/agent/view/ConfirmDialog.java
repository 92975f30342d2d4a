/*
 * Shows a two-button confirmation dialog with an optional title, anchored to the bottom of a
 * full-screen window. Callers set the texts and hideTitle through the setters, then call
 * showWithButtons, which stores the button listeners, shows the dialog and copies the stored texts
 * into the views. Dialog runs onCreate, and so bindViews, only on the first show. Listeners and
 * hideTitle therefore take effect only if set before that first show, while the texts are
 * refreshed on every showWithButtons call.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.view.custom.BaseDialog;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private Window window;
    private TextView titleView, messageView, leftView, rightView;
    /**
     * Index 0 goes to the left button and index 1 to the right; a null or shorter array leaves the
     * missing buttons without a listener.
     */
    private View.OnClickListener buttonListeners[];
    private boolean hideTitle;
    private String titleText, messageText, leftText, rightText;

    public ConfirmDialog(Context context) {
        super(context);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);

        messageView = (TextView) findViewById(R.id.msg_textview);

        leftView = (TextView) findViewById(R.id.left_textview);
        if (buttonListeners != null && buttonListeners.length > 0) {
            leftView.setOnClickListener(buttonListeners[0]);
        }

        rightView = (TextView) findViewById(R.id.right_textview);
        if (buttonListeners != null && buttonListeners.length > 1) {
            rightView.setOnClickListener(buttonListeners[1]);
        }

        findViewById(R.id.bg_layout).setOnClickListener(this);
        // Taps on the full-screen background dismiss the dialog. The null listener makes
        // content_layout clickable, so taps on the dialog content stop there.
        findViewById(R.id.content_layout).setOnClickListener(null);

        if (hideTitle) {
            titleView.setVisibility(View.GONE);
        }

    }

    public void setLeftText(String text) {
        leftText = text;
    }

    public void setMessageText(String text) {
        messageText = text;
    }

    public void setRightText(String text) {
        rightText = text;
    }

    public void setHideTitle(boolean flag) {
        hideTitle = flag;
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public void showWithButtons(View.OnClickListener listeners[]) {
        buttonListeners = listeners;
        // show() comes first so that onCreate has already found the views; the texts are then
        // applied, and null texts are shown as empty.
        this.show();
        if (titleView != null) {
            titleView.setText(titleText == null ? "" : titleText);
        }
        if (messageView != null) {
            messageView.setText(messageText == null ? "" : messageText);
        }
        if (leftView != null) {
            leftView.setText(leftText == null ? "" : leftText);
        }
        if (rightView != null) {
            rightView.setText(rightText == null ? "" : rightText);
        }

    }

    public void setupWindow() {
        window = this.getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // The window covers the whole default display so that bg_layout can catch taps around the
        // content.
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.bg_layout:
                this.dismiss();
                break;
        }

    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_common_ui_layout2);
        setupWindow();
        bindViews();
        this.setCanceledOnTouchOutside(true);
    }
}
