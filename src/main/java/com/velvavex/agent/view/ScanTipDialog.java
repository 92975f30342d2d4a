package com.velvavex.agent.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.view.custom.BaseDialog;

/**
 * The tip shown before scanning a policy: a message with an OK and a cancel button, both handed
 * to the OkClickListener. Back cancels too.
 */
public class ScanTipDialog extends BaseDialog implements View.OnClickListener {

    private String message;
    private TextView messageView;
    private OkClickListener listener;

    public ScanTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_tip);
        messageView = (TextView) findViewById(R.id.tv_scan_tip_message);
        if (message != null) {
            messageView.setText(message);
        }
        findViewById(R.id.tv_scan_tip_ok).setOnClickListener(this);
        findViewById(R.id.tv_scan_tip_cancel).setOnClickListener(this);
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setOnButtonClickListener(OkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.tv_scan_tip_ok) {
            listener.onClick();
        } else {
            listener.onCancel();
        }
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onCancel();
        } else {
            super.onBackPressed();
        }
    }

    public interface OkClickListener {
        void onClick();

        void onCancel();
    }
}
