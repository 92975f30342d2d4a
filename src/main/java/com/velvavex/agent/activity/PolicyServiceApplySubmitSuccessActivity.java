/*
 * Confirmation screen shown after a policy service application is submitted. start passes the
 * application id and a submit type as extras, and onCreate reads them back before it binds the
 * views. The detail button opens the detail screen with an entity built from that id alone, and
 * the phone button dials a fixed hotline number.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.util.PhoneInfoUtils;

/**
 * 保单服务申请
 */
public class PolicyServiceApplySubmitSuccessActivity extends BaseFragmentActivity implements View.OnClickListener{

    private String policyId;
    private int submitType;

    private void setupTitleBar() {
        setTitleText("提交成功");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyServiceApplySubmitSuccessActivity.this.finish();
            }
        });
    }

    private void bindViews() {
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.to_detail).setOnClickListener(this);
        ((TextView)findViewById(R.id.hint_textview)).setText( Html.fromHtml("青禾客服姐姐会尽快与您联系<br/>请您务必留意<font color=\"#17c3d2\">邮箱</font>或<font color=\"#17c3d2\">电话通知</font><br/>如有疑问可致电青禾全国客服热线"));
    }

    /**
     * The extra keys "id" and "type" must match the keys read in onCreate.
     */
    public static void start(Context context, String policyId, int submitType)
    {
        Intent intent = new Intent(context, PolicyServiceApplySubmitSuccessActivity.class);
        intent.putExtra("id", policyId);
        intent.putExtra("type", submitType);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.to_detail:
                // Only the id is set on the new entity; the detail screen gets no other fields
                // from this screen.
                PolicyServiceApplyListEntity entity=new PolicyServiceApplyListEntity();
                entity.setId(policyId);
                PolicyServiceDetailActivity1.start(PolicyServiceApplySubmitSuccessActivity.this,entity);
                break;
            case R.id.phone:
                String phone="400-123-4567";
                PhoneInfoUtils.dialPhone(phone);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_order_submit_success);
        policyId = getIntent().getStringExtra("id");
        // Defaults to 0 when the extra is absent.
        submitType = getIntent().getIntExtra("type", 0);
        setupTitleBar();
        bindViews();
    }
}
