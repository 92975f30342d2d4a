/*
 * Shows a full-window privacy policy popup until the user agrees, based on a flag kept in
 * AppPreferences. onCreate checks the flag and, when it is 0, builds the popup with a web view
 * loading the policy page. Agreeing stores 1, opens the guide screen and finishes; declining only
 * finishes. onDestroy dismisses the popup if it is still showing.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.view.JavascriptWebView;
import com.velvavex.agent.view.ProgressWebView;

import java.util.Date;

public class YinSiActivity extends BaseFragmentActivity {
    private RelativeLayout yinsiLayout;
    private PopupWindow popupWindow;
    /**
     * Builds a plain intent with no extras for opening this screen.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, YinSiActivity.class);
        return intent;
    }

    private void bindViews() {
        yinsiLayout = (RelativeLayout) findViewById(R.id.rl_yinsi);
    }
    protected void showPrivacyPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_yinsi, null);
        TextView tvAgree = popupView.findViewById(R.id.agree);
        TextView tvUnAgree = popupView.findViewById(R.id.unagree);
        JavascriptWebView webView = (ProgressWebView) popupView.findViewById(R.id.webview);
        // The current time in milliseconds is inserted before the fragment, so each load requests
        // a distinct address.
        Long time = new Date().getTime();
        webView.loadUrl(AppConstants.PRIVACY_POLICY_URL +time +"#privacyPolicy");
        // The popup covers the whole window.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen after the guide starts, so going back from the
                // guide does not return here.
                popupWindow.dismiss();
                startActivity(GuideActivity.createIntent(YinSiActivity.this));//第一次进入，跳转引导界面
                AppPreferences appPreferences = AppPreferences.getInstance();
                appPreferences.setYingsi(1);
                finish();
            }
        });
        tvUnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With focus off and outside-touch dismissal off, taps outside the popup do not close it,
        // leaving the two buttons as the way out.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Showing is posted to the layout's message queue because a popup needs the window token
        // of an attached view, and calling showAtLocation directly inside onCreate can fail before
        // the window is attached.
        findViewById(R.id.rl_yinsi).post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(yinsiLayout, Gravity.CENTER, 0, 0);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsi);
        actionBar.hide();
        bindViews();
        AppPreferences appPreferences = AppPreferences.getInstance();
        // When the flag is already 1, nothing is shown and the activity stays on its plain layout.
        if (appPreferences.getYingsi() == 0) {//隐私弹窗 1同意 0未点击同意
            showPrivacyPopup();
        }
    }

    protected void onDestroy() {
        // Dismissing here keeps the popup from outliving the activity's window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }


}
