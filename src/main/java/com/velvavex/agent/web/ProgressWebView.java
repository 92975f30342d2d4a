/*
 * A WebView subclass that adds a thin horizontal progress bar as its own child view and shows or
 * hides it according to the progress values it receives.
 */
package com.velvavex.agent.web;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velvavex.agent.R;

public class ProgressWebView extends JavascriptWebView {
    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addProgressBar();
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addProgressBar();
    }

    public ProgressWebView(Context context) {
        super(context);

        addProgressBar();
    }

    private void addProgressBar() {
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);

        // The height of 4 is in raw pixels, because LayoutParams sizes are pixel values.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
        mProgressBar.setLayoutParams(lp);
        Drawable drawable = getResources().getDrawable(R.drawable.my_webview_progress);
        mProgressBar.setProgressDrawable(drawable);
        addView(mProgressBar);
    }

    /**
     * A value of 100 hides the bar. Any other value updates it and shows it again if it was
     * hidden, so a new load reporting 40 after a finished one brings the bar back.
     */
    public void setProgressBar(int progressBar){
        mProgressBar.setProgress(progressBar);
        if (progressBar == 100){
            mProgressBar.setVisibility(View.GONE);
        }else{
            if (mProgressBar.getVisibility() == View.GONE){
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
