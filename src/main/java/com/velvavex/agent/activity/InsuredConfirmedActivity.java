/*
 * Shows the underwriting confirmation text for one order and lets the user accept or decline it.
 * onCreate reads the order id from the intent extras, wires the views, then loadContent fetches
 * the text through AgentApi.confirmUnderwriting and puts it in contentView. Accepting sends
 * confirmPartnerOrder with "1" at once. Declining first opens a full-screen popup, and that
 * popup's confirm button sends "0". Either request closes the screen only on a status-1 reply, and
 * failures are ignored silently.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

public class InsuredConfirmedActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView agreeButton;
    private TextView unagreeButton;
    private TextView contentView;
    private String orderId;
    private RelativeLayout rootLayout;

    /**
     * Rebuilt on every showCancelPopup call; the button listeners dismiss whichever popup was
     * created last.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insuredconfirmed_layout);
        initTitleBar();
        // start always puts this extra; the "" default only covers a launch whose extras lack the
        // key.
        orderId = getIntent().getExtras().getString("orderId", "");
        initData();
        // Must run before loadContent so contentView is assigned before the response callback
        // writes to it.
        initViews();
        loadContent();

    }

    private void initTitleBar() {
        setTitleText("确认承保");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initViews() {
        agreeButton = (TextView) findViewById(R.id.agree);
        unagreeButton = (TextView) findViewById(R.id.unagree);
        agreeButton.setOnClickListener(this);
        unagreeButton.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.content);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_layout);
    }

    private void initData() {
    }

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, InsuredConfirmedActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    private void loadContent() {
        AgentApi.confirmUnderwriting(orderId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // Only a status-1 reply with a non-empty result replaces the text; any other reply
                // leaves the layout's own text in place.
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    if (!TextUtils.isEmpty(response.getResult())) {
                        contentView.setText(response.getResult());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });

    }

    /**
     * isAgree is sent as a string flag: "1" from the agree button, "0" from the popup's confirm
     * button.
     */
    private void confirmPartnerOrder(String orderId, String isAgree) {
        AgentApi.confirmPartnerOrder(orderId, isAgree, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // The screen closes only on status 1 with a non-null result; otherwise it stays
                // open with no message to the user.
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }

    protected void showCancelPopup() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.popupwindow_artificial_underwriting_three, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_product_pop_cancel);
        TextView tvDefined = (TextView) view.findViewById(R.id.tv_product_pop_confirm);

        // MATCH_PARENT in both directions makes the popup cover the whole window, acting as a
        // modal overlay.
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tvDefined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPartnerOrder(orderId,"0");
                popupWindow.dismiss();
            }
        });

        // With focus and outside touches off, the popup can be closed only through its two
        // buttons.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Showing is posted to the root layout's queue so it runs once that view is attached,
        // because a PopupWindow needs the anchor's window token.
        findViewById(R.id.rl_layout).post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree:
                Log.d("abcdef", "onClick: 777");
                confirmPartnerOrder(orderId, "1");
                break;
            case R.id.unagree:
                showCancelPopup();
                break;
        }
    }
}
