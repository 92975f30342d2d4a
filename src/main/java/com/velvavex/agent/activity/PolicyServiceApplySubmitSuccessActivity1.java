/*
 * Confirmation screen after a policy service application, with two layouts chosen by the submit
 * type from the launching intent. Types 0, 2, 3 and 4 show the small layout with a matching title.
 * Type 1 shows the big layout and fetches the policy through loadPolicy; the answer fills the
 * hesitation period, the insurer hotline and the official account, and hides each row whose value
 * is missing. onCreate must read the extras before bindViews, which branches on submitType and
 * passes policyId to the request. Clicks on the phone labels dial a fixed number, the hotline text
 * dials the fetched number, and the history row opens PolicyServiceApplyListActivity.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PhoneInfoUtils;

import org.apache.http.Header;

/**
 * 保单服务申请
 */
public class PolicyServiceApplySubmitSuccessActivity1 extends BaseFragmentActivity implements View.OnClickListener {


    private String policyId;
    private int submitType;
    private LinearLayout smallLayout;
    private LinearLayout bigLayout;
    private TextView titleView9;
    private TextView phoneTv4;
    private TextView phoneTv9;
    private TextView timeView;

    private PolicyEntity policy;
    private RelativeLayout bodyTipLayout;
    private LinearLayout policyHistoryLayout;
    private TextView hotlineLabel;
    private TextView hotlineView;
    private TextView officialAccountView;


    private void setupTitleBar() {
        setTitleText("提交成功");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyServiceApplySubmitSuccessActivity1.this.finish();
            }
        });
    }

    private void bindViews() {
        smallLayout=(LinearLayout) findViewById(R.id.ll_service_apply_success_small);
        titleView9=(TextView)findViewById(R.id.tv_service_apply_success_title);
        phoneTv4=(TextView)findViewById(R.id.tv_service_apply_success_tv4);
        phoneTv4.setOnClickListener(this);
        phoneTv9=(TextView)findViewById(R.id.tv_service_apply_success_tv9);
        phoneTv9.setOnClickListener(this);

        bigLayout=(LinearLayout) findViewById(R.id.ll_service_apply_success_big);
        timeView = (TextView)findViewById(R.id.tv_service_apply_success_time);
        bodyTipLayout=(RelativeLayout) findViewById(R.id.rl_service_apply_success_body_tip);
        hotlineLabel = (TextView)findViewById(R.id.tv_service_apply_success_body_tip2);
        hotlineView = (TextView)findViewById(R.id.tv_service_apply_success_body_tip3);
        hotlineView.setOnClickListener(this);
        officialAccountView = (TextView)findViewById(R.id.tv_service_apply_success_body_tip4);
        policyHistoryLayout=(LinearLayout) findViewById(R.id.ll_service_apply_success_policy_history);
        policyHistoryLayout.setOnClickListener(this);

        // A type outside 0 to 4 matches no case, so the visibility of neither layout is changed
        // and no title is set; the layout file decides what shows.
        switch (submitType) {
            case 0:
                smallLayout.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
                titleView9.setText("申请保全变更 提交成功");
                break;
            case 1:
                smallLayout.setVisibility(View.GONE);
                bigLayout.setVisibility(View.VISIBLE);
                // Only type 1 loads the policy. The rows of the big layout keep their initial
                // content until the answer arrives.
                loadPolicy();
                break;
            case 2:
                smallLayout.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
                titleView9.setText("申请理赔协助 提交成功");
                break;
            case 3:
                smallLayout.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
                titleView9.setText("申请纸质保单协助 提交成功");
                break;
            case 4:
                smallLayout.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
                titleView9.setText("申请其他协助 提交成功！");
                break;

        }
    }

    public static void start(Context context, String policyId, int submitType)
    {
        Intent intent = new Intent(context, PolicyServiceApplySubmitSuccessActivity1.class);
        intent.putExtra("id", policyId);
        intent.putExtra("type", submitType);
        context.startActivity(intent);
    }


    private void loadPolicy(){
        Log.i("loadInsurancePolicy: ",policyId);
        ResponseCallback<SimpleJsonEntity<PolicyEntity>> callback = new ResponseCallback<SimpleJsonEntity<PolicyEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String body) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyEntity> response) {
                // A status of 1 with a non-null result fills the big layout, and any other status
                // shows the server's message. A null response or a null result changes nothing.
                if(null != response && 1 == response.getStatus()){
                    PolicyEntity result = response.getResult();
                    if(null != result){
                        policy = result;
                        // Each optional field is shown only when it is non-null and non-empty;
                        // otherwise its view is hidden. For example, an empty hesitation period
                        // hides timeView instead of showing the prefix text with no date after it.
                        if(policy.getHesitationPeriod() != null&&!policy.getHesitationPeriod().isEmpty()) {
                            timeView.setText("保单犹豫期到期日为："+policy.getHesitationPeriod());
                        }else{
                            timeView.setVisibility(View.GONE);
                        }
                        if(policy.getServicePhone() != null&&!policy.getServicePhone().isEmpty()) {
                            // The label joins the company name with the hotline suffix, and the
                            // number goes into hotlineView, whose text onClick later dials. When
                            // no phone is given, the label and the number are hidden together.
                            hotlineLabel.setText(policy.getCompanyName()+"客服热线");
                            hotlineView.setText(""+policy.getServicePhone());
                        }else{
                            hotlineLabel.setVisibility(View.GONE);
                            hotlineView.setVisibility(View.GONE);
                        }
                        if(policy.getOfficialAccount() != null&&!policy.getOfficialAccount().isEmpty()) {
                            officialAccountView.setText("微信公众号： "+policy.getOfficialAccount());
                        }else{
                            officialAccountView.setVisibility(View.GONE);
                        }
                    }

                }else if(null != response){
                    showToast(response.getMessage());
                }
            }
        };
        // The request is asynchronous, so the views are filled in the callback after bindViews has
        // returned.
        AgentApi.getPolicy(policyId,callback);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both phone labels in the small layout dial the same fixed hotline.
            case R.id.tv_service_apply_success_tv4:
                String phone="400-123-4567";
                PhoneInfoUtils.dialPhone(phone);
                break;
            case R.id.tv_service_apply_success_tv9:
                String phone4="400-123-4567";
                PhoneInfoUtils.dialPhone(phone4);
                break;
            case R.id.ll_service_apply_success_policy_history:
                PolicyServiceApplyListActivity.start(PolicyServiceApplySubmitSuccessActivity1.this);
                break;
            case R.id.tv_service_apply_success_body_tip3:
                // Dials whatever hotlineView shows, which is the servicePhone written by
                // loadPolicy once the policy has loaded.
                String hotline=""+hotlineView.getText().toString();
                PhoneInfoUtils.dialPhone(hotline);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_order_submit_success1);
        policyId =getIntent().getStringExtra("id");
        // Both extras are read before bindViews, which needs submitType for its switch and
        // policyId for loadPolicy. A missing type defaults to 0, the small layout for a change
        // application.
        submitType = getIntent().getIntExtra("type", 0);
        setupTitleBar();
        bindViews();
    }
}
