/*
 * A bottom sheet of share targets in which each target row is shown and wired only when the
 * listener at its index is non-null. showDialog stores the varargs array and calls show(), and on
 * the first show that runs onCreate. onCreate sizes the window to the display width, wires indices
 * 0 to 2 through initView and handles index 4 itself. Index 3 is not read.
 */
package com.velvavex.agent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvavex.agent.R;

public class ShareViewDialog extends com.velvavex.agent.view.custom.BaseDialog implements View.OnClickListener {
    /**
     * Positional: 0 is ll_wechat, 1 is ll_circle_of_friends, 2 is ll_qq and 4 is ll_wechat2.
     */
    private View.OnClickListener[] mListener;
    private Window window;

    public ShareViewDialog(Context context) {
        super(context, R.style.BottomViewDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share_view_dialog);
        windowDeploy();
        initView();
        this.setCanceledOnTouchOutside(true);

        // This read is outside initView's try, so it checks the array is non-null and holds at
        // least five entries before reading index 4.
        if (mListener != null && mListener.length > 4 && mListener[4] != null) {
            findViewById(R.id.ll_wechat2).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_wechat2).setOnClickListener(mListener[4]);
        }
    }

    private void initView() {
        // Any exception stops the wiring where it happens, and rows already wired stay wired. For
        // example, showDialog(a, b) wires indices 0 and 1, then reading index 2 throws and is
        // swallowed, so ll_qq keeps its layout visibility.
        try {
            if (mListener[0] != null) {
                findViewById(R.id.ll_wechat).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_wechat).setOnClickListener(mListener[0]);
            }
            if (mListener[1] != null) {
                findViewById(R.id.ll_circle_of_friends).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_circle_of_friends).setOnClickListener(mListener[1]);
            }
            if (mListener[2] != null) {
                findViewById(R.id.ll_qq).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_qq).setOnClickListener(mListener[2]);
            }
        } catch (Exception e) {

        }
    }

    public void windowDeploy() {
        window = getWindow(); // 得到对话框的窗口
        window.setWindowAnimations(R.style.bottom_dialog_ani); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        d.getMetrics(displaymetrics);
        // Only the width is forced, so the height keeps whatever value the window attributes
        // already hold.
        wl.width = displaymetrics.widthPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    public void showDialog(View.OnClickListener... listener) {
        mListener = listener;
        show();
    }

    @Override
    public void onClick(View v) {
    }
}
