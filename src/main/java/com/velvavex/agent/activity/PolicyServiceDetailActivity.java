/*
 * Shows the detail of one service request passed in by start as a serializable "entity" extra, and
 * lets the user cancel or delete it. onCreate reads the entity and binds the views, and onResume
 * calls loadDetail, so the request is fetched again each time the screen comes to the front.
 * loadDetail fetches the request by the passed entity's id, fills the text fields, switches
 * between the in-progress and finished layouts by status, and sets the icon, title and description
 * rows by type. Cancelling sends status 4 with the chosen reason and reloads on success; deleting
 * asks for confirmation, calls the delete endpoint and closes the screen on success.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.entity.PolicyServiceApplyUpdateStatusParamEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.CancelReasonDialog;
import com.velvavex.agent.view.ConfirmDialogAlt;

import org.apache.http.Header;

/**
 * The passed entity supplies only the id; every value shown on screen comes from the copy fetched
 * in loadDetail.
 */
public class PolicyServiceDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static void start(Context context, PolicyServiceApplyListEntity policyEntity) {
        Intent starter = new Intent(context, PolicyServiceDetailActivity.class);
        starter.putExtra("entity", policyEntity);
        context.startActivity(starter);
    }
    private View finishLayout; //完成结果的大布局
    private TextView statusText;//状态 已完成or已取消
    private View underwayLayout; //进行中结果的大布局
    private View deleteLayout;//删除按钮布局
    private ImageView iconView;//类型图标
    private TextView productLevelText;//保险公司或者保险产品名称
    private View deleteText;    //文字版的删除
    /**
     * Taken from the intent in onCreate; only getId is read from it, to fetch, cancel and delete
     * the request.
     */
    private PolicyServiceApplyListEntity policyEntity;//保单服务记录实体类
    private TextView serviceTypeText;   //服务类型
    private TextView resultText;//申请结果状态
    private TextView idText;//保单号
    private TextView productNameText;  //保险产品名称
    private TextView holderNameText; //投保人名字
    private TextView insuredNameText;//被保人名字
    private TextView holderPhoneText;   //投保人手机
    private TextView contactWayText;  //联系方式
    private View contactAddressLayout;//联系地址大布局
    private TextView contactAddressText;//联系地址信息
    /**
     * Holds the apply description after each load, except for type 2, where the remark replaces
     * it.
     */
    private TextView changeDescText;//描述内容，根据类型显示申请描述或理赔备注
    private View emailLayout;//电子邮箱的大布局
    private TextView emailText;//电子邮箱
    /**
     * A new dialog is made on each cancel tap; its callback dismisses it through this field.
     */
    private CancelReasonDialog cancelDialog;//取消订单理由弹窗
    private View descLayout; //描述布局，根据类型进行改变。理赔描述，变更描述
    private TextView descText; //描述文字

    //初始化标题栏
    private void initTitle() {
        setTitleText("服务详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Back also finishes the activity held in the static instance field of
                // HospitalGuideNurseApplyPolicyActivity1, so that screen closes along with this
                // one.
                HospitalGuideNurseApplyPolicyActivity1.instance.finish();
            }
        });
    }

    /*初始界面控件、事件点击*/
    private void initViews() {
        // The cancel view gets a listener but no field, since nothing else here touches it.
        findViewById(R.id.cancle_textview).setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.icon);
        serviceTypeText = (TextView) findViewById(R.id.service_type_cn);
        productLevelText = (TextView) findViewById(R.id.product_level);
        resultText = (TextView) findViewById(R.id.result);
        idText = (TextView) findViewById(R.id.id);
        productNameText = (TextView) findViewById(R.id.product_name);
        holderNameText = (TextView) findViewById(R.id.holder_name);
        insuredNameText = (TextView) findViewById(R.id.insure_name);
        holderPhoneText = (TextView) findViewById(R.id.holder_phone);
        contactWayText = (TextView) findViewById(R.id.contact_way);
        contactAddressText = (TextView) findViewById(R.id.contact_address);
        changeDescText = (TextView) findViewById(R.id.change_desc);
        statusText = (TextView) findViewById(R.id.status_textview);
        finishLayout = findViewById(R.id.finish_layout);
        underwayLayout = findViewById(R.id.underway_layout);

        descLayout = findViewById(R.id.desc_layout);
        descText = (TextView) findViewById(R.id.desc);

        deleteText = findViewById(R.id.delete_textview);
        deleteText.setOnClickListener(this);
        deleteLayout = findViewById(R.id.delete_Layout);

        contactAddressLayout = findViewById(R.id.contact_address_layout);
        emailLayout = findViewById(R.id.email_layout);
        emailText = (TextView) findViewById(R.id.email);
    }

    //加载详情
    private void loadDetail() {
        // The loading dialog is dismissed in both callbacks, so it never stays open after a
        // response. A status of 1 with a result fills the fields, any other body toasts the server
        // message, and a failure shows no message.
        showLoadingDialog();
        AgentApi.getAsOrderById(policyEntity.getId(),
                new ResponseCallback<SimpleJsonEntity<PolicyServiceApplyListEntity>>() {
                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, SimpleJsonEntity<PolicyServiceApplyListEntity> responseBody) {
                        dismissLoadingDialog();
                        if (responseBody != null) {
                            if (responseBody.getResult() != null && responseBody.getStatus() == 1) {
                                PolicyServiceApplyListEntity entity = responseBody.getResult();
                                // The product name fills both the header line and the product row.
                                productLevelText.setText(entity.getProductName());//保险公司或者保险产品名称
                                resultText.setText(entity.getResult() == null ? "" : entity.getResult());    //服务单查询结果
                                idText.setText(entity.getContractNumber());//保单号
                                productNameText.setText(entity.getProductName());//产品名称
                                holderNameText.setText(entity.getHolderName());//投保人姓名
                                insuredNameText.setText(entity.getInsuredName());//被保人姓名
                                holderPhoneText.setText(entity.getHolderPhone());//投保人预留电话
                                contactWayText.setText(entity.getContactPhone());//联系方式
                                contactAddressText.setText(entity.getContactAddress());//联系地址
                                changeDescText.setText(entity.getApplyDescribe());//申请描述

                                /*根据状态来切换界面 0、1、2 进行中  3 已完成 4 已取消  */
                                if (entity.getStatus() == 0 || entity.getStatus() == 1 || entity.getStatus() ==2) {
                                    finishLayout.setVisibility(View.GONE);  //结果显示布局
                                    underwayLayout.setVisibility(View.VISIBLE); //进行中显示布局
                                } else {
                                    if (entity.getStatus() == 3){
                                        statusText.setText("已完成");
                                    } else if (entity.getStatus() == 4) {
                                        statusText.setText("已取消");
                                    }
                                    finishLayout.setVisibility(View.VISIBLE);   //结果显示布局
                                    underwayLayout.setVisibility(View.GONE);    //进行中显示布局
                                }

                                //根据类型显示数据
                                switch (entity.getType()) {
                                    case 0: //申请保全变更
                                        iconView.setBackgroundResource(R.drawable.icon_change);
                                        descLayout.setVisibility(View.VISIBLE);//变更描述显示
                                        descText.setText("变更描述"); //描述为变更描述文字
                                        serviceTypeText.setText("变更");    //标题显示“变更”
                                        break;
                                    case 2: //申请理赔协助
                                        iconView.setBackgroundResource(R.drawable.icon_claims_assistance);
                                        descLayout.setVisibility(View.VISIBLE);//理赔描述显示
                                        descText.setText("理赔描述"); //描述为理赔描述文字
                                        // Replaces the apply description set above, so for claims
                                        // the description row shows the remark.
                                        changeDescText.setText(entity.getRemark()); //描述内容为备注
                                        serviceTypeText.setText("理赔协助");    //标题显示“理赔协助”
                                        // Claims swap the address row for the email row.
                                        contactAddressLayout.setVisibility(View.GONE);
                                        emailLayout.setVisibility(View.VISIBLE);
                                        emailText.setText(entity.getEmail());

                                        break;
                                    case 3: //退保
                                        iconView.setBackgroundResource(R.drawable.icon_retreat);
                                        serviceTypeText.setText("退保");
                                        break;
                                    case 5: //取保单/发票
                                        iconView.setBackgroundResource(R.drawable.icon_bill);
                                        serviceTypeText.setText("取保单/发票");
                                        break;
                                    default:
                                        break;
                                }

                                //是否能删除，1：能
                                if (entity.getCanDel() == 1) {
                                    deleteLayout.setVisibility(View.VISIBLE);   //显示删除布局
                                }

                            } else {
                                showToast(responseBody.getMessage());
                            }
                        }
                    }
                });
    }


    //取消服务申请
    private void cancelApply(String reason) {
        // Sends status "4", the value loadDetail shows as cancelled, with the reason as the result
        // and the request id. On a status of 1 it calls loadDetail, which redraws the screen with
        // the finished layout if the server now reports 4; any other status passes without a
        // message.
        PolicyServiceApplyUpdateStatusParamEntity paramEntity = new PolicyServiceApplyUpdateStatusParamEntity();
        paramEntity.setStatus("4");//订单状态 4
        paramEntity.setResult(reason);//取消理由
        paramEntity.setAsOrderId(policyEntity.getId());//服务单id
        AgentApi.updateAsOrderStatus(paramEntity, new ResponseCallback<SimpleJsonEntity<PolicyServiceApplyListEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("取消失败，请检查网络后重试");
            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<PolicyServiceApplyListEntity> responseBody) {
                if (responseBody.getStatus() == 1) {
                    loadDetail();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_service_detail);
        Intent intent = getIntent();
        // Must be set before onResume runs loadDetail, which reads its id.
        policyEntity = (PolicyServiceApplyListEntity) intent.getSerializableExtra("entity");
        initTitle();    //标题
        initViews();    //界面

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on each return to the screen, so the detail is
        // reloaded and the loading dialog shows every time.
        loadDetail();   //加载数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_textview: //取消按钮
                // The dialog hands back the reason text; the cancel request is sent and then the
                // dialog is dismissed.
                cancelDialog = new CancelReasonDialog(this, new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        cancelApply(result);
                        cancelDialog.dismiss();
                    }
                });
                cancelDialog.show();
                break;
            case R.id.delete_textview: //删除
                // Declared final so the anonymous button listeners below can dismiss it.
                final ConfirmDialogAlt dialog = new ConfirmDialogAlt(this);
                dialog.setMessageText("删除后，将无法找回该订单记录");
                dialog.setLeftText("取消");
                dialog.setRightText("删除");
                dialog.setHideTitle(true);
                dialog.showWithButtons(new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //移除订单
                                AgentApi.deleteAsOrder(policyEntity.getId(), new ResponseCallback<SimpleJsonEntity<String>>() {
                                    @Override
                                    public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

                                    }

                                    @Override
                                    public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> responseBody) {
                                        if (responseBody != null) {
                                            if (responseBody.getStatus() == 1) {
                                                showToast(responseBody.getMessage());
                                                finish();
                                            } else {
                                                showToast(responseBody.getMessage());
                                            }
                                        }
                                    }
                                });
                                // The confirmation closes at once, before the delete response
                                // arrives.
                                dialog.dismiss();
                            }
                        }
                });
                break;
        }
    }
}
