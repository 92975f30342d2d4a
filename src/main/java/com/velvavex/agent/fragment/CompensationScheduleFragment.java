/*
 * Shows the progress of one compensation application for a policy and offers the actions that fit
 * its current stage. newInstance packs the policy into the arguments, and onCreateView reads it
 * back and binds the views. loadTicket then fetches the ticket through AgentApi, and
 * bindTicketData fills in the summary texts and reveals only the panels that match the ticket's
 * status code. The ticket field is shared by the bind step and the click handlers. The cancel and
 * pay buttons are made visible only in the status 3 branch, so they act on a ticket that has
 * already loaded. Cancelling or paying closes the host activity.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.activity.CompensationActivity;
import com.velvavex.agent.activity.PaymentSelectionActivity;
import com.velvavex.agent.entity.InsuranceTicketEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.StringUtil;

import org.apache.http.Header;

public class CompensationScheduleFragment extends BaseFragment implements View.OnClickListener {

    /** 产品名称 */
    private TextView productNameText;
    /** 申请时间 */
    private TextView applyTimeText;
    /** 提供赔偿金额 */
    private TextView compensationMoneyText;
    /** 申请进度 */
    private TextView applyScheduleText;
    /** 服务方案 */
    private LinearLayout serviceProgramLayout;
    private TextView serviceProgramText;
    /** 服务费 */
    private LinearLayout serviceCostLayout;
    private TextView serviceCostText;
    private Button cancelServiceButton;
    /** 寄送材料说明 */
    private LinearLayout sendRequestLayout;
    private TextView sendRequestText;
    private RelativeLayout payLayout;
    private TextView moneyText;
    private Button payButton;
    /** 申请失败重新申请 */
    private LinearLayout reapplyLayout;
    private TextView resultText;
    private Button reapplyButton;

    /**
     * The inflated root is kept so initViews can look up its children. The ticket stays null until
     * a load succeeds, and the policy comes from the fragment arguments.
     */
    private View rootView;
    private InsuranceTicketEntity ticket;
    private PolicyEntity policy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_compensation_schedule_deduction, container, false);
        // The key must match the one written by newInstance.
        policy = (PolicyEntity) getArguments().getSerializable("policyEntity");
        initViews();
        // The ticket is loaded after initViews because its callback writes straight into the
        // looked-up views.
        loadTicket();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseFragmentActivity)getActivity()).setTitleText("补偿申请进度");
    }

    /**
     * Looks up every child view and registers this fragment as the click listener for the three
     * buttons. onClick then tells them apart by view id.
     */
    private void initViews()
    {
        productNameText = (TextView) rootView.findViewById(R.id.tv_product_name);
        applyTimeText = (TextView) rootView.findViewById(R.id.tv_apply_time);
        compensationMoneyText = (TextView) rootView.findViewById(R.id.tv_compensation_money);
        applyScheduleText = (TextView) rootView.findViewById(R.id.tv_apply_schedule);
        resultText = (TextView) rootView.findViewById(R.id.tv_result);
        serviceProgramLayout = (LinearLayout) rootView.findViewById(R.id.ll_service_program);
        serviceProgramText = (TextView) rootView.findViewById(R.id.tv_service_program);
        serviceCostLayout = (LinearLayout) rootView.findViewById(R.id.ll_service_cost);
        serviceCostText = (TextView) rootView.findViewById(R.id.tv_service_cost);
        cancelServiceButton = (Button) rootView.findViewById(R.id.btn_cancel_service);
        cancelServiceButton.setOnClickListener(this);
        sendRequestLayout = (LinearLayout) rootView.findViewById(R.id.ll_send_request);
        sendRequestText = (TextView) rootView.findViewById(R.id.tv_send_request);
        payLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pay);
        moneyText = (TextView) rootView.findViewById(R.id.tv_money);
        payButton = (Button) rootView.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        reapplyLayout = (LinearLayout) rootView.findViewById(R.id.ll_reapply);
        reapplyButton = (Button) rootView.findViewById(R.id.btn_reapply);
        reapplyButton.setOnClickListener(this);
    }

    /**
     * Without a policy no request is sent and the screen keeps its layout defaults. On a reply
     * with status 1 the ticket is stored and bound. A null reply or any other status only shows a
     * toast.
     */
    private void loadTicket()
    {
        if (policy == null) {
            return;
        }
        showLoading("正在加载...");
        AgentApi.getInsuranceTicket(policy.getPolicyId(), new ResponseCallback<SimpleJsonEntity<InsuranceTicketEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<InsuranceTicketEntity> response) {
                dismissLoading();
                if (response != null) {
                    if (response.getStatus() == 1) {
                        ticket = response.getResult();
                        bindTicketData();
                        return;
                    }
                }
                showToast("加载失败，请稍后重试");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoading();
                showToast("加载失败，请检查您的网络");
            }
        });
    }

    /**
     * A blank name, apply time or result keeps the layout's default text. The amounts pass through
     * StringUtil.formatAmount and get a currency suffix or prefix.
     */
    private void bindTicketData()
    {
        if (ticket == null) {
            return;
        }
        if (!StringUtil.isBlank(ticket.getName())) {
            productNameText.setText(ticket.getName());
        }
        if (!StringUtil.isBlank(ticket.getApplyTime())) {
            applyTimeText.setText(ticket.getApplyTime());
        }
        compensationMoneyText.setText(StringUtil.formatAmount(ticket.getDiscountPrice()) + "元");
        applyScheduleText.setText(ticket.getStatusStr());
        if (!StringUtil.isBlank(ticket.getResult())) {
            resultText.setText(ticket.getResult());
        }
        // Only statuses 2, 3 and 6 reveal an extra panel. Any other status shows just the summary
        // rows.
        switch (ticket.getStatus()) {
            case 2:
                sendRequestLayout.setVisibility(View.VISIBLE);
                // The mailing instructions embed the ticket id, and an empty id leaves that slot
                // blank.
                String sendRequest = "寄送材料\n" +
                        "1. 被保的碎屏手机；\n" +
                        "2. 纸质材料，写明：\n" +
                        "（1）姓名；  \n" +
                        "（2）手机号码；\n" +
                        "（3）申请编号：" + (TextUtils.isEmpty(ticket.getId()) ? "" : ticket.getId()) + "；\n\n" +
                        "寄送地址\n" +
                        "示例市示例区示例路1号示例园A栋 示例公司\n" +
                        "收件人：张三\n" +
                        "电话：400-000-0000\n" +
                        "邮编：000000\n\n" +
                        "温馨提示\n" +
                        "为了您的手机安全，请使用顺丰快递寄修，运费自付。非顺丰快递寄送，或到付一律拒收。";
                // Each heading is four characters long, so its red span runs from its index to
                // index + 4. For example, 寄送材料 opens the string, so red1 = 0 and characters 0 to 3
                // turn red. All three headings are literal in the text, so indexOf finds each one.
                int red1 = sendRequest.indexOf("寄送材料");
                int red2 = sendRequest.indexOf("寄送地址");
                int red3 = sendRequest.indexOf("温馨提示");
                SpannableStringBuilder ssb = new SpannableStringBuilder(sendRequest);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_red)), red1, red1 + 4,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_red)), red2, red2 + 4,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_red)), red3, red3 + 4,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sendRequestText.setText(ssb);
                break;
            // Shows the plan text, the quote price as the service cost, and the pay price with a ￥
            // prefix in the pay bar, along with the cancel and pay buttons.
            case 3:
                serviceProgramLayout.setVisibility(View.VISIBLE);
                if (!StringUtil.isBlank(ticket.getSolution())) {
                    serviceProgramText.setText(ticket.getSolution());
                }
                serviceCostLayout.setVisibility(View.VISIBLE);
                serviceCostText.setText(StringUtil.formatAmount(ticket.getQuotePrice()) + "元");
                cancelServiceButton.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.VISIBLE);
                moneyText.setText("￥" + StringUtil.formatAmount(ticket.getPayPrice()));
                payButton.setVisibility(View.VISIBLE);
                break;
            case 6:
                reapplyLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the fragment with the policy stored as a Serializable argument under the key that
     * onCreateView reads.
     */
    public static CompensationScheduleFragment newInstance(PolicyEntity entity)
    {
        CompensationScheduleFragment fragment = new CompensationScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("policyEntity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_service: {
                cancelService();
                break;
            }
            case R.id.btn_pay: {
                // The loaded ticket is handed to the payment screen, and the host is finished so
                // Back does not return to this progress page.
                PaymentSelectionActivity.startFromTicket(getActivity(), ticket);
                finishActivity();
                break;
            }
            case R.id.btn_reapply: {
                // Reapplying starts a new application for the same policy and leaves this screen
                // open underneath.
                CompensationActivity.start(getActivity(), policy);
                break;
            }
        }
    }

    /**
     * Asks the server to cancel by ticket id. On status 1 it shows a toast and closes the host.
     * Any other outcome shows a toast and stays on the page.
     */
    private void cancelService()
    {
        showLoading("正在取消...");
        AgentApi.cancelTicket(ticket.getId(), new ResponseCallback<SimpleJsonEntity<InsuranceTicketEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoading();
                showToast("取消失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<InsuranceTicketEntity> response) {
                dismissLoading();
                if (response != null && response.getStatus() == 1) {
                    showToast("取消维修成功");
                    finishActivity();
                } else {
                    showToast("取消失败，请稍后重试");
                }
            }
        });
    }
}
