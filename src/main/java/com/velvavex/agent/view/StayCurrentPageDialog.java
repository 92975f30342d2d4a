/*
 * Bottom-anchored, full-screen dialog asking whether to return or stay on the current page.
 * Callers pass the two button listeners through showWithListeners, which stores them before
 * show(). onCreate then binds them; a tap on the background dismisses the dialog.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvavex.agent.R;
import com.velvavex.agent.view.custom.BaseDialog;

/**
 * 告知用户的弹出框
 */
public class StayCurrentPageDialog extends BaseDialog implements View.OnClickListener {
    private Window window;
    /**
     * Index 0 is the return button and index 1 the stay button. The array needs at least two
     * entries, and a null entry leaves that button without a listener.
     */
    private View.OnClickListener[] clickListeners;

    public StayCurrentPageDialog(Context context) {
        super(context);
    }

    private void bindButtons() {
        // Only the background click is handled here. Whether the two buttons dismiss is up to the
        // caller's listeners.
        findViewById(R.id.bg_layout).setOnClickListener(this);
        if (clickListeners[0] != null) {
            findViewById(R.id.return_button).setOnClickListener(clickListeners[0]);
        }
        if (clickListeners[1] != null) {
            findViewById(R.id.stay_current_page_button).setOnClickListener(clickListeners[1]);
        }
    }

    /**
     * The array must be stored before show(), because onCreate reads it on the first show.
     */
    public void showWithListeners(View.OnClickListener[] clickListeners) {
        this.clickListeners = clickListeners;
        show();
    }

    public void setupWindow() {
        window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager m = window.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(metrics);
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_layout:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stay_current_page_layout);
        setupWindow();
        bindButtons();
        setCanceledOnTouchOutside(true);
    }
}
