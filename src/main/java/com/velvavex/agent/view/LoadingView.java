package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.view.custom.BaseDialog;

/**
 * Bottom sheet with a title and one row per option (for example the share targets). Labels and
 * listeners pair by index; a row whose listener is null is left out.
 */
public class LoadingView extends BaseDialog {
    private String title;
    private String[] labels;
    private View.OnClickListener[] listeners;

    public LoadingView(Context context) {
        super(context, R.style.BottomViewDialog);
    }

    /**
     * Shows the sheet with these options.
     */
    public void showOptions(String[] labels, View.OnClickListener[] listeners, String title) {
        // Stored before show(), because onCreate builds the rows from them.
        this.labels = labels;
        this.listeners = listeners;
        this.title = title;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (title != null) {
            TextView titleView = row(title);
            titleView.setTextColor(0xff999999);
            content.addView(titleView);
        }
        for (int i = 0; i < labels.length && i < listeners.length; i++) {
            if (listeners[i] == null) {
                continue;
            }
            TextView option = row(labels[i]);
            option.setOnClickListener(listeners[i]);
            content.addView(option);
        }
        setContentView(content);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        params.width = metrics.widthPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xff333333);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getContext().getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
