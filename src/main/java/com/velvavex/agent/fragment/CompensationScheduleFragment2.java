/*
 * Shows the claim progress for the policy passed in through the fragment arguments. onCreateView
 * reads the policy, wires the views and then asks the server for the claim ticket. When the
 * reply's status is 1, the ticket is stored and bindTicket fills in the product name, compensation
 * amount and result text. It also shows the reapply button for ticket status 6 or the wallet
 * button for status 7. Clicks go either to the compensation setup screen with the same policy or
 * to the wallet screen.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.activity.CompensationConfigActivity;
import com.velvavex.agent.activity.MyWalletActivity;
import com.velvavex.agent.entity.InsuranceTicketEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.StringUtil;

import org.apache.http.Header;

public class CompensationScheduleFragment2 extends BaseFragment implements View.OnClickListener {
    private View rootView;

    //保险单
    private PolicyEntity policy;
    //理赔单
    private InsuranceTicketEntity ticket;
    //产品名称
    private TextView productNameView;
    //补偿金额
    private TextView discountPriceView;
    //提现按钮
    private TextView walletButton;
    //结果
    private TextView resultView;
    //重新申请按钮
    private TextView reapplyButton;

    /**
     * Looks views up inside rootView, so it must run after inflation; both buttons send their
     * clicks to this fragment's onClick.
     */
    private void initViews() {
        productNameView = (TextView) rootView.findViewById(R.id.tv_product_name);
        discountPriceView = (TextView) rootView.findViewById(R.id.tv_discount_price);
        resultView = (TextView) rootView.findViewById(R.id.tv_result);
        reapplyButton = (TextView)rootView.findViewById(R.id.tv_reapply);
        reapplyButton.setOnClickListener(this);
        walletButton = (TextView)rootView.findViewById(R.id.tv_wallet);
        walletButton.setOnClickListener(this);
    }

    /**
     * Without a policy there is no id to query, so no request is sent and the views keep their
     * layout defaults; the loading indicator is dismissed on both the success and failure paths.
     */
    private void loadTicket(){
        if(policy==null){
            return;
        }
        showLoading("正在加载...");
        AgentApi.getInsuranceTicket(policy.getPolicyId(), new ResponseCallback<SimpleJsonEntity<InsuranceTicketEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<InsuranceTicketEntity> response) {
                dismissLoading();
                // A null body or any status other than 1 counts as a failed load, and the ticket
                // field keeps its previous value.
                if(response!=null && response.getStatus()==1) {
                    ticket = response.getResult();
                    bindTicket();
                }else {
                    showToast("加载失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                dismissLoading();
                showToast("加载失败，请检查您的网络");
            }
        });
    }

    /**
     * Stores the policy under the "policyEntity" key that onCreateView reads back; the entity must
     * be Serializable to fit into the Bundle.
     */
    public static CompensationScheduleFragment2 newInstance(PolicyEntity policyEntity) {
        CompensationScheduleFragment2 f = new CompensationScheduleFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("policyEntity",policyEntity);
        f.setArguments(bundle);
        return f;
    }

    /**
     * A blank name or result leaves the view's current text in place instead of clearing it, while
     * the amount is always written after the "补偿金 ¥" prefix.
     */
    private void bindTicket(){
        if(ticket==null){
            return;
        }
        if(!StringUtil.isBlank(ticket.getName())){
            productNameView.setText(ticket.getName());
        }
        discountPriceView.setText("补偿金 ¥"+ StringUtil.formatAmount(ticket.getDiscountPrice()));
        if(!StringUtil.isBlank(ticket.getResult())){
            resultView.setText(ticket.getResult());
        }
        // The two buttons are decided separately, so a status that is neither 6 nor 7 hides both
        // of them.
        if(ticket.getStatus()==6){
            reapplyButton.setVisibility(View.VISIBLE);
        }else {
            reapplyButton.setVisibility(View.GONE);
        }

        if(ticket.getStatus()==7){
            walletButton.setVisibility(View.VISIBLE);
        }else {
            walletButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reapply:
                CompensationConfigActivity.start(getActivity(),policy);
                break;
            case R.id.tv_wallet:
                MyWalletActivity.start(getActivity());
                break;

            default:break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_compensation_schedule_withdraw, container, false);
        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance; the policy must be set before loadTicket reads it.
        policy = (PolicyEntity) getArguments().getSerializable("policyEntity");
        initViews();
        loadTicket();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The cast throws ClassCastException if the hosting activity is not a
        // BaseFragmentActivity.
        super.onResume();
        ((BaseFragmentActivity) getActivity()).setTitleText("理赔进度");
    }
}
