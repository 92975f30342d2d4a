/*
 * Adds a thin horizontal progress bar, as a child view, to the JavascriptWebView and lets callers
 * drive it with a load percentage. Each constructor calls the superclass and then initProgressBar,
 * so the bar exists before setLoadProgress is used. A value of 100 hides the bar, and any other
 * value shows it again.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velvavex.agent.R;

/**
 * 描述：具有进度条的WebView
 */
public class ProgressWebView extends JavascriptWebView{
    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        initProgressBar();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar();
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressBar();
    }

    /**
     * 初始化进度条
     */
    private void initProgressBar(){
        progressBar = new ProgressBar(getContext(),null,android.R.attr.progressBarStyleHorizontal);
        // Full width and 4 pixels high; the height is a raw pixel count, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4);
        progressBar.setLayoutParams(layoutParams);

        Drawable drawable = getResources().getDrawable(R.drawable.my_webview_progress);
        progressBar.setProgressDrawable(drawable);

        addView(progressBar);
    }

    /**
     * 设置当前加载进度
     */
    public void setLoadProgress(int progress){
        progressBar.setProgress(progress);
        // Example: 40 shows the bar at 40, 100 hides it, and a later 10 makes it visible again.
        if(progress == 100){
            progressBar.setVisibility(GONE);
        }else{
            if(progressBar.getVisibility()==GONE)
                progressBar.setVisibility(VISIBLE);
        }

    }
}
