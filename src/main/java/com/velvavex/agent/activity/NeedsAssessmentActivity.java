package com.velvavex.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvavex.agent.R;

/**
 * 需求测评的入口: 说明测评的用途. 登录后 "开始测评" 以结果码 1 返回, 由打开它的页面进入测评网页;
 * 未登录时先去登录.
 */
public class NeedsAssessmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** 返回给调用方的结果码: 开始测评 */
    public static final int RESULT_START = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_assessment);
        setTitleText("需求测评");
        setLeftButton(R.drawable.ic_title_back_state, this);
        findViewById(R.id.btn_start_assessment).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_assessment) {
            if (com.velvavex.agent.manager.UserManager.getInstance().isLoggedIn()) {
                setResult(RESULT_START, new Intent());
                finish();
            } else {
                showToast("该功能需登录后使用");
                startActivity(LoginActivity.createIntent(this));
            }
        } else {
            finish();
        }
    }
}
