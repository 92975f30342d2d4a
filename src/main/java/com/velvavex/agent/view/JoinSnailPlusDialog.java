/*
 * Shows a centered dialog offering two choices and reports the chosen one to an optional
 * ResultCallback as an integer. onCreate inflates the layout, sizes the window and binds the
 * clicks. onClick maps continue_apply to 1 and immediate_processing to 2, calls the callback first
 * and then dismisses. Tapping the background dismisses without calling the callback.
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
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.custom.BaseDialog;

public class JoinSnailPlusDialog extends BaseDialog implements View.OnClickListener
    {
        private Window window;
        private Context context;
        private ResultCallback<Integer> listener;

        public JoinSnailPlusDialog(Context context, ResultCallback<Integer> listener) {
            super(context);
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.join_snail_plus_dialog);

            setupWindow();
            bindClickListeners();
            setCanceledOnTouchOutside(true);
        }

        private void bindClickListeners() {
            findViewById(R.id.continue_apply).setOnClickListener(this);
            findViewById(R.id.immediate_processing).setOnClickListener(this);
            findViewById(R.id.bg_layout).setOnClickListener(this);
            // A null listener still makes the inner panel clickable, so taps on it do not fall
            // through to bg_layout and close the dialog.
            findViewById(R.id.dialog_layout).setOnClickListener(null);
        }

        public void setupWindow()
        {
            window = getWindow();
            window.setWindowAnimations(R.style.bottom_dialog_ani);
            WindowManager.LayoutParams wl = window.getAttributes();

            // 获得手机屏幕尺寸
            WindowManager manager = window.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);

            int height = outMetrics.heightPixels;
            int width = outMetrics.widthPixels;

            wl.width = width;
            wl.height = height;

            // The window covers the full display in pixels but is centered rather than
            // bottom-anchored.
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bg_layout:
                    dismiss();
                    break;
                case R.id.continue_apply:
                    // The callback is optional; with a null listener the button only closes the
                    // dialog.
                    if(listener != null) {
                        listener.onResult(1);
                    }
                    dismiss();
                    break;
                case R.id.immediate_processing:
                    if(listener != null) {
                        listener.onResult(2);
                    }
                    dismiss();
                    break;
            }
        }
    }
