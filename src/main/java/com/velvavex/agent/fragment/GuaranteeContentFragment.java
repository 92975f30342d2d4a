/*
 * Shows the coverage of one policy by fetching its insurance items by policy id and filling the
 * page with them. onCreateView reads the policy from the arguments, then initViews looks up the
 * fixed main-item views, then loadInsurances sends the request. The success callback stores the
 * list in insurances and calls bindInsurances. That method fills the main item from the first
 * entry, and for each later entry it inflates a row layout, fills it the same way and appends it
 * to the container. onResume sets the host activity's title.
 */
package com.velvavex.agent.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.entity.InsuranceEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.StringUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 保障内容
 */

public class GuaranteeContentFragment extends BaseFragment {

    private View rootView;
    private LinearLayout guaranteeContainer;
    /**
     * The six view fields below are found inside this layout; each added row reuses the same ids,
     * so lookups must be scoped to the item they belong to.
     */
    private LinearLayout mainItemLayout;
    private TextView tvProductName;
    private TextView tvPeriod;
    private LinearLayout llMoney;
    private TextView tvMoney;
    private TextView tvPaymentMode;
    private TextView tvPayment;

    private PolicyEntity policyEntity;
    /**
     * Stays null until a load succeeds; bindInsurances is called only after this is assigned.
     */
    private List<InsuranceEntity> insurances;

    @SuppressLint("InflateParams")
    private void bindInsurances() {
        // An empty list leaves the main item with its layout defaults and adds no rows.
        if (insurances.size() == 0) {
            return;
        }
        // 绑定主险
        InsuranceEntity insurance = insurances.get(0);
        if (!TextUtils.isEmpty(insurance.getName())) {
            tvProductName.setText(insurance.getName());
        }
        // The period is shown only if both dates are non-empty and at least ten characters long.
        // The first ten characters of each are joined with a separator; otherwise the period text
        // is left unchanged.
        if (!TextUtils.isEmpty(insurance.getEffectiveDate()) &&
                !TextUtils.isEmpty(insurance.getExpireDate()) &&
                insurance.getEffectiveDate().length() >= 10 &&
                insurance.getExpireDate().length() >= 10) {
            String startTime = insurance.getEffectiveDate().substring(0, 10);
            String endTime = insurance.getExpireDate().substring(0, 10);
            String period = startTime + " 至 " + endTime;
            tvPeriod.setText(period);
        }
        // An amount of exactly zero hides the whole money row. Any other value shows the currency
        // string, a space and the formatted amount.
        if (insurance.getAmount() == 0.0f) {
            llMoney.setVisibility(View.GONE);
        } else {
            llMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(insurance.getCrncyStr() + " " + StringUtil.formatAmount(insurance.getAmount()));
        }
        if (!TextUtils.isEmpty(insurance.getPayModeStr())) {
            tvPaymentMode.setText(insurance.getPayModeStr());
        }
        // The payment line is always written, even for a zero amount, unlike the coverage amount
        // above.
        tvPayment.setText(insurance.getCrncyStr() + " " + StringUtil.formatAmount(insurance.getPayAmount()));

        // 绑定副险
        for (int i = 1; i < insurances.size(); i++) {
            // The row is inflated with no parent, so its root layout parameters only take effect
            // when addView attaches it.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.guarantee_content_item, null);
            // These locals shadow the fields of the same names, so the loop writes only into the
            // new row and never into the main item.
            TextView tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            TextView tvPeriod = (TextView) itemView.findViewById(R.id.tv_guarantee_period);
            LinearLayout llMoney = (LinearLayout) itemView.findViewById(R.id.ll_guarantee_money);
            TextView tvMoney = (TextView) itemView.findViewById(R.id.tv_guarantee_money);
            TextView tvPaymentMode = (TextView) itemView.findViewById(R.id.tv_guarantee_mode);
            TextView tvPayment = (TextView) itemView.findViewById(R.id.tv_guarantee_payment);
            insurance = insurances.get(i);
            if (!TextUtils.isEmpty(insurance.getName())) {
                tvProductName.setText(insurance.getName());
            }
            if (!TextUtils.isEmpty(insurance.getEffectiveDate()) &&
                    !TextUtils.isEmpty(insurance.getExpireDate()) &&
                    insurance.getEffectiveDate().length() >= 10 &&
                    insurance.getExpireDate().length() >= 10) {
                String startTime = insurance.getEffectiveDate().substring(0, 10);
                String endTime = insurance.getExpireDate().substring(0, 10);
                String period = startTime + " 至 " + endTime;
                tvPeriod.setText(period);
            }
            if (insurance.getAmount() == 0.0f) {
                llMoney.setVisibility(View.GONE);
            } else {
                llMoney.setVisibility(View.VISIBLE);
                tvMoney.setText(insurance.getCrncyStr() + " " + StringUtil.formatAmount(insurance.getAmount()));
            }
            if (!TextUtils.isEmpty(insurance.getPayModeStr())) {
                tvPaymentMode.setText(insurance.getPayModeStr());
            }
            tvPayment.setText(insurance.getCrncyStr() + " " + StringUtil.formatAmount(insurance.getPayAmount()));
            // Rows are appended after the container's existing children in list order; a second
            // bind would add them again.
            guaranteeContainer.addView(itemView);
        }
    }

    private void initViews() {
        guaranteeContainer = (LinearLayout)rootView.findViewById(R.id.ll_guarantee_content_container);
        mainItemLayout = (LinearLayout)rootView.findViewById(R.id.ll_guarantee_content_main_item);
        tvProductName = (TextView)mainItemLayout.findViewById(R.id.tv_product_name);
        tvPeriod = (TextView)mainItemLayout.findViewById(R.id.tv_guarantee_period);
        llMoney = (LinearLayout)mainItemLayout.findViewById(R.id.ll_guarantee_money);
        tvMoney = (TextView)mainItemLayout.findViewById(R.id.tv_guarantee_money);
        tvPaymentMode = (TextView)mainItemLayout.findViewById(R.id.tv_guarantee_mode);
        tvPayment = (TextView)mainItemLayout.findViewById(R.id.tv_guarantee_payment);
    }

    private void loadInsurances() {
        // Without a policy, no request is made and no loading dialog appears, so the page keeps
        // its layout defaults.
        if (policyEntity == null) {
            return;
        }
        showLoadingDialog("正在加载保障内容...");
        ResponseCallback callback = new ResponseCallback<SimpleJsonEntity<List<InsuranceEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<InsuranceEntity>> responseModel) {
                dismissLoadingDialog();
                if (responseModel == null ||
                        responseModel.getStatus() != 1 ||
                        responseModel.getList() == null) {
                    showToast("加载失败，请稍后重试");
                    return;
                }
                insurances = responseModel.getList();
                bindInsurances();
            }
        };
        // The request is keyed by the policy's id; the response fills insurances through the
        // callback above.
        AgentApi.listInsuranceAddinsByPolicyId(policyEntity.getPolicyId(), callback);
    }

    public static GuaranteeContentFragment newInstance(PolicyEntity policyEntity) {

        GuaranteeContentFragment fragment = new GuaranteeContentFragment();
        Bundle args = new Bundle();
        // The key "policyEntity" must match the one onCreateView reads back.
        args.putSerializable("policyEntity", policyEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before loadInsurances, which needs the policy id.
        policyEntity = (PolicyEntity)getArguments().getSerializable("policyEntity");
        rootView = inflater.inflate(R.layout.fragment_guarantee_content, container, false);
        initViews();
        loadInsurances();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The cast requires the host activity to be a BaseFragmentActivity; the title is set again
        // on every resume.
        super.onResume();
        ((BaseFragmentActivity)getActivity()).setTitleText("保障内容");
    }

}
