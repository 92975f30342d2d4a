/*
 * Shows a notice that real-name verification is under review, with a confirm text that closes the
 * page.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.R;

public class AutonymBankCardSuccessActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView confirm;

    private void initTitleBar() {
        setTitleText("实名认证审核中");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // The confirm text is the only view given this activity as its listener, and onClick
        // finishes the activity when it is tapped.
        confirm= (TextView) this.findViewById(R.id.tv_order_time_confirm);
        confirm.setOnClickListener(this);
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, AutonymBankCardSuccessActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.tv_order_time_confirm){
            this.finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autonymbankcard_finish);
        initTitleBar();
        initData();
        initViews();
    }
    private void initData() {

    }
}
