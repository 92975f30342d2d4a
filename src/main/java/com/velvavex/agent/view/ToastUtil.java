/*
 * Shows a toast with a custom inflated layout at 70% opacity, stretched across the screen width.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;

// 自定义样式的toast
public class ToastUtil {

    public static void showToast(Context ctx, String msg) {
        Toast toast = new Toast(ctx);
        // A local holder is created on each call and keeps only this call's view.
        ToastHolder toastHolder = new ToastHolder();
        View view = View.inflate(ctx, R.layout.toast1, null);
        toastHolder.messageView = (TextView) view.findViewById(R.id.toast_tv);
        view.setAlpha(0.7f);
        toast.setView(view);

        // Two spaces on each side of the message pad the text inside the custom background.
        toastHolder.messageView.setText("  " + msg + "  ");
        // FILL_HORIZONTAL with zero offsets makes the toast span the full width.
        toast.setGravity(Gravity.FILL_HORIZONTAL, 0,
                0);
        toast.show();
    }

    static class ToastHolder {
        TextView messageView;
    }
}
