/*
 * Shows the screen that follows a submitted service request; it is opened through start, which
 * passes a policy id and a type number that onCreate reads back from the "id" and "type" extras.
 * initViews binds the views and switches on the type. Types 0, 2, 3 and 4 show the small layout
 * with their own title, while type 1 shows the big layout and calls loadInsurancePolicy, which
 * fetches the policy through AgentApi and fills or hides the hotline and official-account rows.
 * onClick dials the fetched service phone or a fixed hotline number, or opens the service request
 * list.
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
 * 带保单ID的服务单提交成功页
 */
public class PolicyServiceApplySubmitSuccessLiPeiActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Read from the "id" extra in onCreate and used only when type is 1, to fetch the policy.
     */
    private String policyId; //保单ID

    /**
     * Read in onCreate before initViews, because the switch in initViews depends on it; values
     * outside 0..4 leave both layouts as the layout file sets them and set no title.
     */
    private int type;//区分服务分类，0申请保全变更，1显示保单服务信息，2申请理赔协助，3申请纸质保单协助，4申请其他协助

    //初始化标题栏
    private void initTitle() {
        setTitleText("提交成功");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private LinearLayout smallLayout;   //显示电话
    private TextView titleText; //标题
    private TextView hotlineText1,hotlineText2;   //客服热线电话1，客服热线电话2
    private LinearLayout bigLayout; //大布局，显示服务单的信息
    private TextView timeText;  //提交时间
    private RelativeLayout tipLayout;   //温馨提醒布局
    private TextView serviceHotlineLabel;   //服务热线
    private TextView servicePhoneText;  //服务热线电话
    private TextView officialAccountText;   //微信公众号
    private LinearLayout policyHistoryLayout;  //进入服务单列表界面


    /**
     * Binds the views and makes this activity the click listener for the two hotline texts, the
     * service phone text and the history row, then picks the layout by type.
     */
    private void initViews(){
        smallLayout = (LinearLayout) findViewById(R.id.ll_service_apply_success_small);
        titleText = (TextView) findViewById(R.id.tv_service_apply_success_title);
        hotlineText1 = (TextView) findViewById(R.id.tv_service_apply_success_tv4);
        hotlineText1.setOnClickListener(this);
        hotlineText2 = (TextView) findViewById(R.id.tv_service_apply_success_tv9);
        hotlineText2.setOnClickListener(this);
        bigLayout = (LinearLayout) findViewById(R.id.ll_service_apply_success_big);
        timeText = (TextView) findViewById(R.id.tv_service_apply_success_time);
        tipLayout = (RelativeLayout) findViewById(R.id.rl_service_apply_success_body_tip);
        serviceHotlineLabel = (TextView) findViewById(R.id.tv_service_apply_success_body_tip2);
        servicePhoneText = (TextView) findViewById(R.id.tv_service_apply_success_body_tip3);
        servicePhoneText.setOnClickListener(this);
        officialAccountText = (TextView) findViewById(R.id.tv_service_apply_success_body_tip4);
        policyHistoryLayout = (LinearLayout) findViewById(R.id.ll_service_apply_success_policy_history);
        policyHistoryLayout.setOnClickListener(this);
        //根据类型切换界面
        switch (type) {
            case 0://0申请保全变更
                smallLayout.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
                titleText.setText("申请保全变更 提交成功");
                break;
            case 1://1显示保单服务信息
                smallLayout.setVisibility(View.GONE);
                bigLayout.setVisibility(View.VISIBLE);
                // Only type 1 goes to the network; the other types show fixed text only.
                loadInsurancePolicy();
                break;
            case 2://2申请理赔协助

                smallLayout.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
                titleText.setText("申请理赔协助 提交成功");
                break;
            case 3://3申请纸质保单协助
                smallLayout.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
                titleText.setText("申请纸质保单协助 提交成功");
                break;
            case 4://4申请其他协助
                smallLayout.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
                titleText.setText("申请其他协助 提交成功！");
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same extra keys, "id" and "type", that onCreate reads back.
     */
    public static void start(Context context, String policyId, int type) {
        Intent intent = new Intent(context, PolicyServiceApplySubmitSuccessLiPeiActivity.class);
        intent.putExtra("id", policyId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /*加载保单信息*/
    private PolicyEntity policy;//保单实体类
    /**
     * Requests the policy by policyId and fills the tip area in the callback. A status of 1 with a
     * non-null result stores the policy and fills the rows; any other status with a body shows the
     * server message; a null body changes nothing, and a network failure only shows a toast.
     */
    private void loadInsurancePolicy(){
        Log.i("loadInsurancePolicy: ",policyId);
        ResponseCallback<SimpleJsonEntity<PolicyEntity>> responseCallback = new ResponseCallback<SimpleJsonEntity<PolicyEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] header, Throwable throwable, String responseString) {
                showToast("加载失败，请检查网络");
            }
            @Override
            public void onSuccess(int statusCode, Header[] header, SimpleJsonEntity<PolicyEntity> responseBody) {
                if (responseBody != null && responseBody.getStatus() == 1) {
                    PolicyEntity result = responseBody.getResult();
                    if (result != null) {
                        policy = result;
                        /*显示服务页面信息*/
                        if(policy.getServicePhone()!=null&&!policy.getServicePhone().isEmpty()){    //如果服务热线电话不为空
                            //显示保险公司的客户服务热线
                            serviceHotlineLabel.setText(policy.getCompanyName() + "客服热线");
                            //服务热线电话
                            servicePhoneText.setText("" + policy.getServicePhone());
                        }else {
                            // The label and the number are hidden together when the phone is null
                            // or empty, so a company name is never shown without a number.
                            serviceHotlineLabel.setVisibility(View.GONE);
                            servicePhoneText.setVisibility(View.GONE);
                        }
                        // Checked apart from the phone, so the official account can show without a
                        // hotline, and either can be hidden on its own.
                        if(policy.getOfficialAccount()!=null&&!policy.getOfficialAccount().isEmpty()){  //如果微信公众号不为空
                            //微信公众号
                            officialAccountText.setText("微信公众号： " + policy.getOfficialAccount());
                        }else {
                            officialAccountText.setVisibility(View.GONE);
                        }
                    }
                } else if (responseBody != null) {
                    showToast(responseBody.getMessage());
                }
            }
        };
        AgentApi.getPolicy(policyId,responseCallback);
    }

    @Override
    public void onClick(View view) {
        // Both hotline texts dial the same fixed number, while the service phone text dials
        // whatever it currently shows.
        switch (view.getId()) {
            case R.id.ll_service_apply_success_policy_history://进入服务单列表界面
                PolicyServiceApplyListActivity.start(this);
                break;
            case R.id.tv_service_apply_success_body_tip3:
                // After a successful load this is the fetched phone; if no load filled it, the
                // text the layout gave it is dialed.
                PhoneInfoUtils.dialPhone(""+servicePhoneText.getText().toString());
                break;
            case R.id.tv_service_apply_success_tv4:
            case R.id.tv_service_apply_success_tv9:
                PhoneInfoUtils.dialPhone("400-000-0000");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_order_submit_success_lipei);
        policyId = getIntent().getStringExtra("id");
        // A missing extra gives 0, which initViews treats as the policy change case.
        type = getIntent().getIntExtra("type", 0);
        initTitle();
        initViews();
    }
}
