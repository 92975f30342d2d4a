/*
 * A full-screen, bottom-anchored message dialog with a title, a message and two buttons. Callers
 * set the texts through the setters, then call showDialog with the listeners. showDialog stores
 * the listeners before calling show(), and on the first show that call runs onCreate, so init can
 * wire them to the buttons. The texts are applied after show() returns, once the views exist.
 * Tapping the background layout dismisses the dialog, and setTextViewGone only takes effect if
 * called before the first show.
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
import android.widget.TextView;

import com.velvavex.agent.R;

public class CommonUiDialog2 extends BaseDialog implements View.OnClickListener {
    /**
     * Texts are held here until showDialog copies them into the views, and a null text is shown as
     * an empty string.
     */
    private String mTilteText;
    private String mMsgText;
    private String mLeftText;
    private String mRightText;

    private TextView mTitleTextView;
    private TextView mMsgTextView;
    private TextView mLeftTextView;
    private TextView mRightTextView;

    /**
     * Positional: index 0 goes to the left button and index 1 to the right one. A missing entry
     * leaves that button with no listener.
     */
    private View.OnClickListener[] mListener;
    private Window mWindow;
    /**
     * Read only in init, so it must be set before the dialog is first created.
     */
    private boolean mTextViewGone;

    public CommonUiDialog2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before init, because every findViewById there relies on
        // it.
        this.setContentView(R.layout.dialog_common_ui_layout2);
        windowDeploy();
        init();
        this.setCanceledOnTouchOutside(true);
    }


    private void init() {
        mTitleTextView = (TextView) findViewById(R.id.title);
        mMsgTextView = (TextView) findViewById(R.id.msg_textview);

        mLeftTextView = (TextView) findViewById(R.id.left_textview);
        // The length checks accept a null or short array, for example a one-element array that
        // wires only the left button.
        if (mListener != null && mListener.length > 0) {
            mLeftTextView.setOnClickListener(mListener[0]);
        }

        mRightTextView = (TextView) findViewById(R.id.right_textview);
        if (mListener != null && mListener.length > 1) {
            mRightTextView.setOnClickListener(mListener[1]);
        }

        findViewById(R.id.bg_layout).setOnClickListener(this);
        // Registering a null listener still marks the view clickable, so taps on the content are
        // consumed rather than passed on to a clickable parent.
        findViewById(R.id.content_layout).setOnClickListener(null);
        if (mTextViewGone) {
            mTitleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 将对话框设为屏幕大小并显示在底部
     */
    public void windowDeploy() {
        mWindow = getWindow(); // 得到对话框的窗口
        mWindow.setWindowAnimations(R.style.bottom_dialog_ani); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = mWindow.getAttributes();
        WindowManager m = mWindow.getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        d.getMetrics(displaymetrics);
        // Both dimensions come from the default display's metrics, so the window covers the whole
        // display and enters with the bottom animation.
        wl.width = displaymetrics.widthPixels;
        wl.height = displaymetrics.heightPixels;
        wl.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(wl);
    }


    @Override
    public void onClick(View v) {
        // Only the background layout dismisses; the content layout never routes here.
        if (v.getId()==R.id.bg_layout) {
                this.dismiss();
        }
    }

    public void showDialog(View.OnClickListener[] listener) {
        mListener = listener;
        // Before the first show the views are null, which is why each one is null-checked below.
        // Listeners given on a later call are stored, but init does not run again to wire them.
        this.show();
        if (mTitleTextView!=null){
            mTitleTextView.setText(mTilteText==null?"":mTilteText);
        }
        if (mMsgTextView!=null){
            mMsgTextView.setText(mMsgText == null ? "" : mMsgText);
        }
        if (mLeftTextView!=null){
            mLeftTextView.setText(mLeftText == null ? "" : mLeftText);
        }
        if (mRightTextView!=null){
            mRightTextView.setText(mRightText == null ? "" : mRightText);
        }
    }

    public void setTitle(String title) {
        mTilteText = title;
    }

    public void setMsg(String msg) {
        mMsgText = msg;
    }

    public void setLeftText(String leftText) {
        mLeftText = leftText;
    }

    public void setRightText(String rightText) {
        mRightText = rightText;
    }

    public void setTextViewGone(boolean textViewGone) {
        mTextViewGone = textViewGone;
    }
}
