/*
 * Shows a full-screen, bottom-gravity dialog with a title, a message, a clickable phone number and
 * two buttons. The setters hold the texts and hideTitle, and showWithButtons pushes them into the
 * views right after show(). setCancelText, setConfirmText and setOnClickListeners forward to the
 * matching methods. View lookup and listener wiring happen in bindViews, which onCreate runs on
 * the first show only, so the button listeners and hideTitle must be provided by then.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.custom.BaseDialog;

public class PhoneServiceDialog extends BaseDialog implements View.OnClickListener {
    private Window window;
    private TextView titleView, messageView, knowView, detailView, phoneView;
    /**
     * Element 0 is attached to the know button and element 1 to the detail button; missing
     * elements leave a button without a listener.
     */
    private View.OnClickListener buttonListeners[];
    private boolean hideTitle;
    private String titleText, messageText, knowText, detailText;

    public PhoneServiceDialog(Context context) {
        super(context);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);

        messageView = (TextView) findViewById(R.id.msg_textview);

        phoneView = (TextView) findViewById(R.id.tv_phone);

        knowView = (TextView) findViewById(R.id.tv_dialog_common_ui_know);
        if (buttonListeners != null && buttonListeners.length > 0) {
            knowView.setOnClickListener(buttonListeners[0]);
        }

        detailView = (TextView) findViewById(R.id.tv_dialog_common_ui_detail);
        if (buttonListeners != null && buttonListeners.length > 1) {
            detailView.setOnClickListener(buttonListeners[1]);
        }

        findViewById(R.id.bg_layout).setOnClickListener(this);
        // bg_layout fills the screen and dismisses the dialog on tap. The null listener makes
        // content_layout clickable, so taps on the content are consumed there.
        findViewById(R.id.content_layout).setOnClickListener(null);

        if (hideTitle) {
            titleView.setVisibility(View.GONE);
        }

        // Tapping the number passes its shown text to PhoneInfoUtils.dialPhone, but only when the
        // text is non-empty. The text is read at tap time, so later changes to tv_phone take
        // effect.
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(phoneView.getText().toString())) {
                    PhoneInfoUtils.dialPhone(phoneView.getText().toString());
                }
            }
        });

    }

    public void setKnowText(String text) {
        knowText = text;
    }

    public void setMessageText(String text) {
        messageText = text;
    }

    public void setDetailText(String text) {
        detailText = text;
    }

    /** Text of the first button (tv_dialog_common_ui_know), as setKnowText. */
    public void setCancelText(String text) {
        setKnowText(text);
    }

    /** Text of the second button (tv_dialog_common_ui_detail), as setDetailText. */
    public void setConfirmText(String text) {
        setDetailText(text);
    }

    /** Shows the dialog with these button listeners, as showWithButtons. */
    public void setOnClickListeners(View.OnClickListener[] listeners) {
        showWithButtons(listeners);
    }

    public void setHideTitle(boolean flag) {
        hideTitle = flag;
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public void showWithButtons(View.OnClickListener listeners[]) {
        buttonListeners = listeners;
        // show() runs onCreate on first use, so the views exist before the texts below are
        // applied; any text left null is shown as empty.
        this.show();
        if (titleView != null) {
            titleView.setText(titleText == null ? "" : titleText);
        }
        if (messageView != null) {
            messageView.setText(messageText == null ? "" : messageText);
        }
        if (knowView != null) {
            knowView.setText(knowText == null ? "" : knowText);
        }
        if (detailView != null) {
            detailView.setText(detailText == null ? "" : detailText);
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
        // Sizes the window to the default display's full pixel size so that bg_layout can surround
        // the content.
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
        this.setContentView(R.layout.dialog_common_ui_layout1);
        setupWindow();
        bindViews();
        // Outside touches cancel the dialog, in addition to the taps handled by bg_layout.
        this.setCanceledOnTouchOutside(true);
    }
}
