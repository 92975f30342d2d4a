/*
 * Shows a bottom sheet with delete and cancel actions, each wired to a listener supplied through
 * its setter. onCreate inflates the layout, binds the listeners and then sizes the window to full
 * width at the bottom, leaving the height as the layout gives it. Listeners are read only in
 * bindViews during the first show, so they must be set before show() is called.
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

public class DeleteBankCardDialog extends BaseDialog {
    private Window window;
    private TextView cancelView, deleteView;
    private View.OnClickListener deleteListener, cancelListener;

    public DeleteBankCardDialog(Context context) {
        // Uses the BottomViewDialog theme instead of the default dialog theme.
        super(context, R.style.BottomViewDialog);
    }

    private void bindViews() {
        deleteView = (TextView) findViewById(R.id.tv_delete);
        if (deleteListener != null) {
            deleteView.setOnClickListener(deleteListener);
        }

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        if (cancelListener != null) {
            cancelView.setOnClickListener(cancelListener);
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setDeleteListener(View.OnClickListener listener) {
        deleteListener = listener;
    }

    public void setupWindow() {
        window = this.getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Width is the display's full pixel width, and the height is left untouched, unlike the
        // other dialogs here that fill the screen.
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_delete_bank_card);
        bindViews();
        setupWindow();
        // Touches outside the window do not cancel this dialog.
        this.setCanceledOnTouchOutside(false);
    }
}
