package com.velvavex.agent.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvavex.agent.R;

/**
 * Load-more footer of XListView. The state says what it shows: 0 "查看更多", 1 release to load,
 * 2 loading, 3 nothing more to load. Pulling the list up grows its bottom margin.
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;

    private View content;
    private ProgressBar progressBar;
    private TextView hintText;
    private int state = STATE_NORMAL;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = layout.findViewById(R.id.xlistview_footer_content);
        progressBar = (ProgressBar) layout.findViewById(R.id.xlistview_footer_progressbar);
        hintText = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        this.state = state;
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        hintText.setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_READY:
                hintText.setText(R.string.f_xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                hintText.setText(R.string.f_xlistview_footer_hint_loading);
                break;
            case STATE_NO_MORE:
                hintText.setText(R.string.f_xlistview_footer_hint_no_more);
                break;
            default:
                hintText.setText(R.string.f_xlistview_footer_hint_normal);
                break;
        }
    }

    public int getState() {
        return state;
    }

    public void setBottomMargin(int height) {
        if (height < 0) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        params.bottomMargin = height;
        content.setLayoutParams(params);
    }

    public int getBottomMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        return params.bottomMargin;
    }

    /** Collapses the footer to no height (the list keeps its footer row). */
    public void hide() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        params.height = 0;
        content.setLayoutParams(params);
        content.setVisibility(View.GONE);
    }

    public void show() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(params);
        content.setVisibility(View.VISIBLE);
    }

    /** Shows the footer and lets it take clicks, or hides it and drops them. */
    public void setFooterEnable(boolean enable) {
        if (enable) {
            show();
        } else {
            hide();
        }
        setClickable(enable);
        setEnabled(enable);
    }
}
