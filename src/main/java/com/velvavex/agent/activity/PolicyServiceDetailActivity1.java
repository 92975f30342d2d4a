/*
 * Shows one policy-service assistance request in detail and lets the agent cancel or delete it.
 * start() puts the request under the extra key "entity", and onCreate reads it back into
 * applyEntity, whose id is the only part used by the detail, cancel and delete requests. onCreate
 * inflates the layout and binds the views; onResume then calls loadDetail, so the server copy is
 * fetched again each time the screen returns to the foreground. loadDetail fills the text rows,
 * then picks the status block from the status code and the visible rows from the type code. Cancel
 * goes through a reason dialog to submitReason, which reloads on success; delete confirms, then
 * sends its own OkHttp DELETE and closes the screen.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.entity.PolicyServiceApplyUpdateStatusParamEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiUrls;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.CancelReasonDialog;
import com.velvavex.agent.view.ConfirmDialogAlt;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.apache.http.Header;

/**
 * Implements View.OnClickListener so that the cancel and delete views registered in initViews
 * share the single onClick below, which tells them apart by view id.
 */
public class PolicyServiceDetailActivity1 extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleView10;
    private TextView productView;
    private ImageView stateIcon;
    private TextView stateView;
    private TextView cancelView;
    private View stateLine;
    private RelativeLayout state2Layout;
    private ImageView state2Icon;
    private TextView state2View;
    private TextView remarkView;
    private LinearLayout tvLayout;
    private TextView tv1View;
    private TextView numView;
    private TextView productNameView;
    private TextView name1View;
    private TextView insuredNameView;
    private TextView holderPhoneView;
    private TextView emailView;
    private RelativeLayout addressLayout;
    private TextView addressView;
    private RelativeLayout addressManLayout;
    private TextView addressManView;
    private RelativeLayout describeLayout;
    private TextView describeView;
    private TextView deleteView;
    /**
     * Request passed in through the intent; onCreate sets it before onResume first calls
     * loadDetail, which needs its id.
     */
    private PolicyServiceApplyListEntity applyEntity;
    /**
     * Held in a field so the dialog's own result callback can dismiss it after submitting the
     * reason.
     */
    private CancelReasonDialog reasonDialog;
    private TextView describeTitleView;
    private RelativeLayout contactPhoneLayout;
    private TextView contactPhoneView;
    private RelativeLayout emergencyPhoneLayout;
    private TextView emergencyPhoneView;
    private RelativeLayout weixinLayout;
    private TextView weixinView;
    private RelativeLayout email1Layout;

    /**
     * Fetches the server detail for applyEntity's id and redraws the whole screen from it: first
     * the plain text rows, then the status block, then the rows that belong to the request type.
     * Because onResume calls it every time, each row is written on every load, with "" for a null
     * value, so text from an earlier load never remains.
     */
    private void loadDetail() {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // fails or succeeds.
        showLoadingDialog();
        AgentApi.getApplyDetail(applyEntity.getId(), new ResponseCallback<SimpleJsonArkEntity<PolicyServiceApplyListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicyServiceApplyListEntity> response) {
                dismissLoadingDialog();
                // With a null response the method only closes the loading dialog and leaves the
                // screen as it was.
                if (response != null) {
                    // The data is applied only when it is present and the code is "0000". Any
                    // other code, or missing data, falls through to the toast at the bottom, which
                    // shows the server message.
                    if (response.getData() != null && response.getCode().equals("0000")) {
                        PolicyServiceApplyListEntity policyservicedetailEntity = response.getData();
                        // Each null check writes "" rather than skipping the view, so a value that
                        // became null since the last load is cleared. For a non-null value, "" + x
                        // + "" gives the same text as x.
                        if (policyservicedetailEntity.getProductName() == null) {
                            productView.setText("");
                        } else {
                            productView.setText("" + policyservicedetailEntity.getProductName() + "");
                        }

                        if (policyservicedetailEntity.getContractNumber() == null) {
                            numView.setText("");
                        } else {
                            numView.setText("" + policyservicedetailEntity.getContractNumber() + "");
                        }

                        // The product name goes into two views: the header productView above and
                        // the productNameView row here.
                        if (policyservicedetailEntity.getProductName() == null) {
                            productNameView.setText("");
                        } else {
                            productNameView.setText("" + policyservicedetailEntity.getProductName() + "");
                        }

                        if (policyservicedetailEntity.getHolderName() == null) {
                            name1View.setText("");
                        } else {
                            name1View.setText("" + policyservicedetailEntity.getHolderName() + "");
                        }

                        if (policyservicedetailEntity.getInsuredName() == null) {
                            insuredNameView.setText("");
                        } else {
                            insuredNameView.setText("" + policyservicedetailEntity.getInsuredName() + "");
                        }

                        if (policyservicedetailEntity.getHolderPhone() == null) {
                            holderPhoneView.setText("");
                        } else {
                            holderPhoneView.setText("" + policyservicedetailEntity.getHolderPhone() + "");
                        }

                        if (policyservicedetailEntity.getContactPhone() == null) {
                            contactPhoneView.setText("");
                        } else {
                            contactPhoneView.setText("" + policyservicedetailEntity.getContactPhone() + "");
                        }

                        if (policyservicedetailEntity.getEmergencyContact() == null) {
                            emergencyPhoneView.setText("");
                        } else {
                            emergencyPhoneView.setText("" + policyservicedetailEntity.getEmergencyContact() + "");
                        }

                        if (policyservicedetailEntity.getWxNumber() == null) {
                            weixinView.setText("");
                        } else {
                            weixinView.setText("" + policyservicedetailEntity.getWxNumber() + "");
                        }

                        if (policyservicedetailEntity.getContactName() == null) {
                            addressManView.setText("");
                        } else {
                            addressManView.setText("" + policyservicedetailEntity.getContactName() + "");
                        }


                        if (policyservicedetailEntity.getEmail() == null) {
                            emailView.setText("");
                        } else {
                            emailView.setText("" + policyservicedetailEntity.getEmail() + "");
                        }

                        if (policyservicedetailEntity.getContactAddress() == null) {
                            addressView.setText("");
                        } else {
                            addressView.setText("" + policyservicedetailEntity.getContactAddress() + "");
                        }

                        // The result text fills tv1View, which is visible only in the completed
                        // state (status 3). The same field feeds remarkView in the cancelled state
                        // (status 4).
                        if (policyservicedetailEntity.getResult() != null) {
                            tv1View.setText(policyservicedetailEntity.getResult());
                        } else {
                            tv1View.setText("");
                        }


                        if (policyservicedetailEntity.getApplyDescribe() == null) {
                            describeView.setText("");
                        } else {
                            describeView.setText("" + policyservicedetailEntity.getApplyDescribe() + "");
                        }
                        // Status 0, 1 and 2 share one "in progress" look: a blue icon and text,
                        // the cancel button shown, and the second stage, remark, result and delete
                        // views hidden. Status 3 and 4 are finished states without cancel. Any
                        // other value matches no branch, so the status views keep whatever a
                        // previous load or the layout set.
                        if (policyservicedetailEntity.getStatus() == 0 || policyservicedetailEntity.getStatus() == 1 || policyservicedetailEntity.getStatus() == 2) {

                            stateIcon.setImageResource(R.drawable.bule_time_icon);
                            stateView.setText("进行中");
                            // Color.parseColor takes the "#RRGGBB" form, so "#17c3d2" gives an
                            // opaque colour.
                            stateView.setTextColor(Color.parseColor("#17c3d2"));
                            cancelView.setVisibility(View.VISIBLE);
                            stateLine.setVisibility(View.GONE);
                            state2View.setVisibility(View.GONE);
                            state2Icon.setVisibility(View.GONE);
                            remarkView.setVisibility(View.GONE);
                            tvLayout.setVisibility(View.GONE);
                            deleteView.setVisibility(View.GONE);
                        } else if (policyservicedetailEntity.getStatus() == 3) {
                            stateIcon.setImageResource(R.drawable.time_gray_icon);
                            stateView.setText("进行中");
                            stateView.setTextColor(Color.parseColor("#999999"));
                            cancelView.setVisibility(View.GONE);
                            state2View.setVisibility(View.VISIBLE);
                            state2View.setText("已完成");
                            remarkView.setVisibility(View.GONE);
                            tvLayout.setVisibility(View.VISIBLE);
                            deleteView.setVisibility(View.VISIBLE);
                        } else if (policyservicedetailEntity.getStatus() == 4) {
                            stateIcon.setImageResource(R.drawable.time_gray_icon);
                            stateView.setText("进行中");
                            stateView.setTextColor(Color.parseColor("#999999"));
                            state2Icon.setVisibility(View.VISIBLE);
                            stateLine.setVisibility(View.VISIBLE);
                            state2View.setVisibility(View.VISIBLE);
                            state2View.setText("已取消");
                            cancelView.setVisibility(View.GONE);
                            remarkView.setVisibility(View.VISIBLE);
                            // submitReason sends the cancel reason in the field that is also named
                            // result, so this remark line shows what the server returns in that
                            // field.
                            remarkView.setText(policyservicedetailEntity.getResult() == null ? "" : "" + policyservicedetailEntity.getResult() + "");
                            tvLayout.setVisibility(View.GONE);
                            deleteView.setVisibility(View.VISIBLE);
                        }
                        // Type codes 0 to 8 each choose the icon, the title and which optional
                        // rows stay visible. Most cases only hide rows, and only describeLayout
                        // and email1Layout are ever set back to VISIBLE. Any row a case does not
                        // touch keeps its layout default or the value set by an earlier load. A
                        // type outside 0 to 8 changes none of these views.
                        switch (policyservicedetailEntity.getType()) {
                            case 0:
                                iconView.setImageResource(R.drawable.pain_icon);
                                titleView10.setText("变更协助");
                                describeLayout.setVisibility(View.VISIBLE);
                                emergencyPhoneLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                addressManLayout.setVisibility(View.GONE);
                                weixinLayout.setVisibility(View.GONE);
                                break;
                            case 1:
                                iconView.setImageResource(R.drawable.bill1_icon);
                                titleView10.setText("取保单/发票协助");
                                describeLayout.setVisibility(View.GONE);
                                addressManLayout.setVisibility(View.GONE);
                                break;
                            case 2:
                                iconView.setImageResource(R.drawable.assistance_icon1);
                                titleView10.setText("理赔协助");
                                describeLayout.setVisibility(View.VISIBLE);
                                emergencyPhoneLayout.setVisibility(View.GONE);
                                weixinLayout.setVisibility(View.GONE);
                                // Claims help (type 2) is the only case that turns the second
                                // email row on; types 3 and 4 turn it off.
                                email1Layout.setVisibility(View.VISIBLE);
                                addressLayout.setVisibility(View.GONE);
                                addressManLayout.setVisibility(View.GONE);
                                break;
                            case 3:
                                iconView.setImageResource(R.drawable.tuibaoxiezhu_icon);
                                describeLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                titleView10.setText("退保协助");
                                email1Layout.setVisibility(View.GONE);
                                addressManLayout.setVisibility(View.GONE);
                                break;
                            case 4:
                                iconView.setImageResource(R.drawable.policy1_icon);
                                describeLayout.setVisibility(View.GONE);
                                titleView10.setText("申请纸质保单协助");
                                emergencyPhoneLayout.setVisibility(View.GONE);
                                weixinLayout.setVisibility(View.GONE);
                                email1Layout.setVisibility(View.GONE);
                                // TextUtils.isEmpty is true for both null and "". So for a
                                // paper-policy request with no contact address, the contact name,
                                // address and phone rows are all hidden. With an address filled
                                // in, those three rows keep their current visibility.
                                if (TextUtils.isEmpty(policyservicedetailEntity.getContactAddress())) {
                                    addressManLayout.setVisibility(View.GONE);
                                    addressLayout.setVisibility(View.GONE);
                                    contactPhoneLayout.setVisibility(View.GONE);
                                }
                                break;
                            case 5:
                                iconView.setImageResource(R.drawable.bill1_icon);
                                describeLayout.setVisibility(View.GONE);
                                titleView10.setText("申请发票协助");
                                addressLayout.setVisibility(View.GONE);
                                emergencyPhoneLayout.setVisibility(View.GONE);
                                weixinLayout.setVisibility(View.GONE);
                                addressManLayout.setVisibility(View.GONE);
                                break;
                            case 6:
                                iconView.setImageResource(R.drawable.icon_xu);
                                describeLayout.setVisibility(View.GONE);
                                titleView10.setText("续保协助");
                                emergencyPhoneLayout.setVisibility(View.GONE);
                                weixinLayout.setVisibility(View.GONE);
                                addressManLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                break;
                            case 7:
                                iconView.setImageResource(R.drawable.icon_qita);
                                addressLayout.setVisibility(View.GONE);
                                titleView10.setText("其他协助");
                                describeLayout.setVisibility(View.VISIBLE);
                                emergencyPhoneLayout.setVisibility(View.GONE);
                                weixinLayout.setVisibility(View.GONE);
                                addressManLayout.setVisibility(View.GONE);
                                break;
                            case 8:
                                iconView.setImageResource(R.drawable.policy1_icon);
                                addressLayout.setVisibility(View.GONE);
                                titleView10.setText("申请电子保单协助");
                                describeLayout.setVisibility(View.GONE);
                                emergencyPhoneLayout.setVisibility(View.GONE);
                                weixinLayout.setVisibility(View.GONE);
                                addressManLayout.setVisibility(View.GONE);
                                // The electronic-policy case hides the contact phone row whatever
                                // the data holds.
                                contactPhoneLayout.setVisibility(View.GONE);
                                break;
                        }

                    } else {
                        // Reached when the code is not "0000" or the data is null.
                        showToast(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Cancels the request on the server. It sends the id of applyEntity as the order id and the
     * dialog's text as the result. The reply is used only to decide whether to reload.
     */
    private void submitReason(String reason) {
        PolicyServiceApplyUpdateStatusParamEntity entity = new PolicyServiceApplyUpdateStatusParamEntity();
        entity.setResult(reason);
        entity.setAsOrderId(applyEntity.getId());
        AgentApi.cancelAssistOrder(entity, new ResponseCallback<SimpleJsonArkEntity<PolicyServiceApplyListEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicyServiceApplyListEntity> response) {
                // On code "0000" the detail is reloaded, so the server's new status (for example
                // 4, cancelled) redraws the status block and hides the cancel button.
                if (response.getCode().equals("0000")) {
                    loadDetail();
                }
            }

            // A failed cancel produces no message, and the screen keeps its previous state.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

        });
    }

    /**
     * Sets the fixed page title; the back button only finishes this activity.
     */
    private void initTitleBar() {
        setTitleText("保单服务申请");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
    }

    /**
     * Binds every view field from the layout that onCreate has just inflated. loadDetail depends
     * on these fields being set before it runs. Only the cancel and delete views get click
     * listeners; both are routed to this activity's onClick.
     */
    private void initViews() {
        iconView = (ImageView) findViewById(R.id.img_policyservicedetail_icon);
        titleView10 = (TextView) findViewById(R.id.tv_policyservicedetail_title);
        productView = (TextView) findViewById(R.id.tv_policyservicedetail_product);
        stateIcon = (ImageView) findViewById(R.id.img_policyservicedetail_state1);
        stateView = (TextView) findViewById(R.id.tv_policyservicedetail_state1);
        cancelView = (TextView) findViewById(R.id.tv_policyservicedetail_cancel);
        cancelView.setOnClickListener(this);
        stateLine = (View) findViewById(R.id.line_policyservicedetail_state);
        state2Icon = (ImageView) findViewById(R.id.img_policyservicedetail_state2);
        state2Layout = (RelativeLayout) findViewById(R.id.rl_policyservicedetail_state2);
        state2View = (TextView) findViewById(R.id.tv_policyservicedetail_state2);
        remarkView = (TextView) findViewById(R.id.tv_policyservicedetail_remark);
        // No cast is written here; these two calls rely on the generic findViewById inferring the
        // field's type.
        tvLayout = findViewById(R.id.ll_policyservicedetail_tv);
        tv1View = findViewById(R.id.tv_policyservicedetail_tv1);
        numView = (TextView) findViewById(R.id.tv_policyservicedetail_num);
        productNameView = (TextView) findViewById(R.id.tv_policyservicedetail_product_name);
        name1View = (TextView) findViewById(R.id.tv_policyservicedetail_name1);
        insuredNameView = (TextView) findViewById(R.id.tv_policyservicedetail_name2);
        holderPhoneView = (TextView) findViewById(R.id.tv_policyservicedetail_phone1);
        emailView = (TextView) findViewById(R.id.tv_policyservicedetail_email);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_policyservicedetail_address);
        addressView = (TextView) findViewById(R.id.tv_policyservicedetail_address);
        addressManLayout = (RelativeLayout) findViewById(R.id.rl_policyservicedetail_addressman);
        addressManView = (TextView) findViewById(R.id.tv_policyservicedetail_addressman);
        describeLayout = (RelativeLayout) findViewById(R.id.rl_policyservicedetail_describe);
        describeView = (TextView) findViewById(R.id.tv_policyservicedetail_describe);
        deleteView = (TextView) findViewById(R.id.tv_policyservicedetail_delete);
        describeTitleView = (TextView) findViewById(R.id.tv_policyservicedetail_describetv);
        contactPhoneLayout = (RelativeLayout) findViewById(R.id.rl_policyservicedetail_lianxidianhua);
        contactPhoneView = (TextView) findViewById(R.id.tv_policyservicedetail_lianxidianhua2);
        emergencyPhoneLayout = (RelativeLayout) findViewById(R.id.rl_policyservicedetail_jinjilianxidianhua);
        emergencyPhoneView = (TextView) findViewById(R.id.tv_policyservicedetail_jinjilianxidianhua2);
        weixinLayout = (RelativeLayout) findViewById(R.id.rl_policyservicedetail_weixin);
        weixinView = (TextView) findViewById(R.id.tv_policyservicedetail_weixin2);
        email1Layout = (RelativeLayout) findViewById(R.id.rl_policyservicedetail_email1);
        deleteView.setOnClickListener(this);
    }

    /**
     * Opens the detail screen for one request. The entity goes in under the key "entity", which
     * onCreate reads back with getSerializableExtra. That means the entity must travel as a
     * Serializable for the cast there to succeed.
     */
    public static void start(Context mContext, PolicyServiceApplyListEntity entity) {
        Intent localIntent = new Intent(mContext, PolicyServiceDetailActivity1.class);
        localIntent.putExtra("entity", entity);
        mContext.startActivity(localIntent);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id; clicks on any other registered view do nothing.
        switch (v.getId()) {
            case R.id.tv_policyservicedetail_cancel:
                // A new reason dialog is created on each tap of cancel, and the field always
                // points at the latest one.
                reasonDialog = new CancelReasonDialog(PolicyServiceDetailActivity1.this, new ResultCallback<String>() {
                    @Override
                    public void onResult(String reason) {
                        // The reason is sent first and the dialog closed afterwards. The dialog
                        // does not wait for the server reply, whose success then triggers a
                        // reload.
                        submitReason(reason);
                        reasonDialog.dismiss();
                    }
                });
                reasonDialog.show();
                break;
            case R.id.tv_policyservicedetail_delete:
                // Asks for confirmation, because the message says a deleted order record cannot be
                // recovered.
                final ConfirmDialogAlt dialog1 = new ConfirmDialogAlt(this);
                dialog1.setMessageText("删除后，将无法找回该订单记录");
                dialog1.setLeftText("取消");
                dialog1.setRightText("删除");
                dialog1.setHideTitle(true);
                // Two listeners are handed to the dialog. The first only closes it; the second
                // starts the delete and then closes it.
                dialog1.showWithButtons(new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View paramView) {
                                dialog1.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View paramView) {
                                // 删除
                                deleteOrder(applyEntity.getId());
                                dialog1.dismiss();
                            }
                        }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. The layout must be inflated before initViews looks up views, and
     * applyEntity must be set before onResume calls loadDetail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_service_detail1);
        Intent intent = getIntent();
        applyEntity = (PolicyServiceApplyListEntity) intent.getSerializableExtra("entity");
        initTitleBar();
        initViews();
    }

    /**
     * onResume follows onCreate, so the first load happens here. Later calls refresh the detail
     * whenever the user comes back to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDetail();
    }

    /**
     * Deletes the order with a direct OkHttp request rather than through AgentApi. The URL is the
     * prefixed base path with the order id appended, so for id "123" the path ends in
     * "/assist/delete/123". An empty form body is passed to delete(). The login token, a loginType
     * of "APP" and the device id go in headers.
     */
    public void deleteOrder(String OrderId) {
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        FormBody.Builder formBodyBuilder;
        formBodyBuilder = new FormBody.Builder();
        FormBody formBody = formBodyBuilder.build();
        Request.Builder builder = new Request.Builder().url(ApiUrls.prefixBaseUrl("/front/api/neo-assist-order-service/assist/delete/") + OrderId).delete(formBody);
        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        Request request = builder.build();
        Call call = client.newCall(request);
        // enqueue sends the call asynchronously, so deleteOrder returns at once and the outcome
        // arrives only in these callbacks.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged; the user sees no message and the screen stays
                // open.
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }

            // A successful response shows the deletion toast and closes the screen.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once and consumes it, so the body text is kept in
                // this local for the log line.
                String body = response.body().string();
                Log.e("abcdefg", "成功onResponse: " + body);
                // isSuccessful checks only the HTTP status, 200 to 299. A 200 reply therefore
                // shows the toast and closes the screen whatever code the body carries, while a
                // 404 or 500 is only logged.
                if (response.isSuccessful()) {
                    showToast("删除成功");
                    finish();
                }
            }
        });
    }
}
