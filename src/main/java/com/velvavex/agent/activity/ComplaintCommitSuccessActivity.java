package com.velvavex.agent.activity;

import android.os.Bundle;
import android.view.View;

import com.velvavex.agent.R;

/**
 * 服务投诉提交成功页; 投诉页提交成功后关闭自己并打开这里.
 */
public class ComplaintCommitSuccessActivity extends BaseFragmentActivity implements View.OnClickListener {

    private void initTitle() {
        setTitleText("提交成功");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_complaint_success_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_commit_success);
        initTitle();
        findViewById(R.id.tv_complaint_success_finish).setOnClickListener(this);
    }
}
