package com.velvavex.agent.view.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认对话框: 一句提示, "取消" 关闭, "确定" 交给确认监听器 (由它决定何时关闭).
 * 界面同 view.ConfirmDialog.
 */
public class ConfirmDialog extends com.velvavex.agent.view.ConfirmDialog {

    private View.OnClickListener confirmListener;
    private boolean showing;

    public ConfirmDialog(Context context, String message) {
        super(context);
        setMessageText(message);
        prepare();
    }

    /** 按钮文字和无标题的样式 */
    public void prepare() {
        setHideTitle(true);
        setLeftText("取消");
        setRightText("确定");
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setOnConfirmListener(final DialogInterface.OnClickListener listener) {
        this.confirmListener = listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        };
    }

    @Override
    public void show() {
        // showWithButtons shows the dialog itself, through this method.
        if (showing) {
            super.show();
            return;
        }
        showing = true;
        try {
            showWithButtons(new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }, confirmListener});
        } finally {
            showing = false;
        }
    }
}
