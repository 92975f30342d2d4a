package com.velvavex.agent.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvavex.agent.R;

/**
 * Shows a message as a centred PopupWindow inflated from the toast layout over the calling
 * Activity. A touch outside the popup dismisses it.
 */
public class ToastUtil {

    /**
     * 自定义样式Toast
     *
     * @param context  上下文环境
     * @param msg      提示信息
     * @param minWidth 宽度(dp)，为0时自适应
     */
    public static void showToast(final Context context, final String msg, final int minWidth) {

        View view = LayoutInflater.from(context).inflate(R.layout.toast, null);

        TextView tvToastMsg = (TextView) view.findViewById(R.id.message);

        // A minWidth of 0 lets the width wrap the text; otherwise the dp value is converted to
        // pixels.
        int width = minWidth == 0 ? LayoutParams.WRAP_CONTENT : DisplayUtil.dp2px(context, minWidth);
        final PopupWindow toast = new PopupWindow(view, width, LayoutParams.WRAP_CONTENT, true);

        toast.setOutsideTouchable(true);
        // A non-null background lets the popup react to outside touches and dismiss itself.
        toast.setBackgroundDrawable(new BitmapDrawable());

        toast.setFocusable(true);

        tvToastMsg.setText(msg);
        tvToastMsg.setGravity(Gravity.CENTER_HORIZONTAL);


        // The context must be an Activity; any other Context throws ClassCastException here.
        toast.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }
}
