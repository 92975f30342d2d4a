/*
 * Shows the details of one insurance policy that arrives as a fragment argument. onCreateView
 * first looks up every view in initViews and fills the fields carried by the policy itself in
 * bindPolicy. It then starts three asynchronous AgentApi requests, and their callbacks fill the
 * main and additional risks, the holder, insured and beneficiary sections, and the online revisit
 * entry. All of this shares the policy field, and every bind step assumes initViews has already
 * assigned the view fields. Whether policy.getUrl is non-empty (a policy image exists) decides
 * much of the layout: with an image the service entry is hidden, the holder and beneficiaries are
 * not filled, and the insured section shows only name, gender and birth date. Clicks on the
 * product, service, report, revisit, record and image views all go through onClick, which opens
 * other activities.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.activity.InsurancePolicyImageActivity;
import com.velvavex.agent.activity.PolicyServiceApplyActivity;
import com.velvavex.agent.activity.PolicyServiceRecordActivity;
import com.velvavex.agent.entity.BeneficiaryEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.HolderEntity;
import com.velvavex.agent.entity.InsuranceEntity;
import com.velvavex.agent.entity.InsuranceInfoEntity;
import com.velvavex.agent.entity.InsuredEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ZaixianhuifanEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

/**
 * The fragment is itself the click listener, so initViews registers this on each clickable view
 * and onClick tells them apart by view id.
 */
public class PolicyDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the "policyEntity" argument in onCreateView and then read by every bind method,
     * load method and click case, so it must be set before any of them runs.
     */
    private PolicyEntity policy;                            // 从外面传进来的，保单基本信息
    /**
     * Assigned only in the success callback of loadInsuranceList; element 0 is treated as the main
     * risk and every later element as an additional risk.
     */
    private List<InsuranceEntity> insuranceList;            // 当前保单及其附加险集合

    /**
     * Element 0 of insuranceList, whose currency, premium and sum insured fill the top-level
     * premium and amount fields.
     */
    private InsuranceEntity firstInsurance;                 // 用于保存险种列表集合中的第一个元素

    private View rootView;
    private LinearLayout beneficiaryContainer;              // 受益人容器
    private LinearLayout extraInsuranceContainer;           // 存放附加险信息的容器

    private View policyHolderLayout;                        // 投保人布局
    private TextView policyHolderNameText;                  // 投保人姓名
    private TextView policyHolderGenderText;                // 投保人性别
    private TextView policyHolderCardTypeText;              // 投保人证件类型
    private TextView policyHolderIdCardText;                // 投保人身份证号
    private TextView policyHolderPhoneText;                 // 投保人手机号

    private TextView insuredNameText;                       // 被保人姓名
    private TextView insuredGenderText;                     // 被保人性别
    private LinearLayout insuredBirthdayLayout;             // 被保人出生日期布局
    private TextView insuredBirthdayText;                   // 被保人出生日期
    private TextView relationText;                          // 与投保人关系
    private View insuredRelationLayout;                     // 与投保人关系的布局
    private TextView insuredCardTypeText;                   // 被保人证件类型
    private LinearLayout insuredIdCardLayout;               // 被保人身份证号布局
    private TextView insuredIdCardText;                     // 被保人身份证号
    private LinearLayout insuredPhoneLayout;                // 被保人手机号布局
    private TextView insuredPhoneText;                      // 被保人手机号

    private ImageView productImage;                         // 产品图片
    private TextView productNameText;                       // 产品名称
    private TextView companyNameText;                       // 保司名称
    private ImageView productInfoArrow;                     // 查看产品详情的箭头
    private LinearLayout productDetailLayout;               // 产品详情布局
    private View productAnalysisReportView;                 // 产品分析报告布局


    private TextView statusText;                            // 保单状态
    private TextView retreatTimeText;                       // 退保时间
    private TextView policyNumberText;                      // 保单号码
    private LinearLayout applyCompensationLayout;           // 保单服务布局
    private TextView toPolicyServiceApplyText;              // 保单服务申请文本
    private View policyServiceRecordView;                   // 保单服务记录布局

    private View remarkLayout;                              // 备注布局
    private TextView remarkText;                            // 备注文本

    private View revisitDivider;                            // 在线回访分割线
    private RelativeLayout revisitLayout;                   // 在线回访布局
    private TextView revisitText;                           // 在线回访内容
    /**
     * Stays null until loadRevisitStatus receives a result status of 1; the revisit click case
     * passes whatever value is here to the browser.
     */
    private String revisitUrl;                              // 在线回访url连接

    private TextView insuranceTermText;                     // 保险期限
    private TextView payFeeWayText;                         // 缴费方式
    private TextView yearPayPremiumText;                    // 年缴保费
    private TextView insuranceAmountText;                   // 保额

    private TextView countText;                             // 份数
    private View countLayout;                               // 份数

    // 加载大图
    private ImageView policyImageView;
    private View policyImageLayout;

    // 加载特定保险四种属性布局
    private View specialRiskLayout;             // 特定疾病
    private View severeRiskLayout;              // 特定疾病高龄
    private View certainRiskLayout;             // 重症疾病
    private View deathRiskLayout;               // 身故

    // 加载特定保险四种属性
    private TextView specialRiskText;           // 特定疾病
    private TextView severeRiskText;            // 特定疾病高龄
    private TextView certainRiskText;           // 重症疾病
    private TextView deathRiskText;             // 身故

    // 加载特定保险四种属性金额
    private TextView specialRiskAmountText;           // 特定疾病
    private TextView severeRiskAmountText;            // 特定疾病高龄
    private TextView certainRiskAmountText;           // 重症疾病
    private TextView deathRiskAmountText;             // 身故

    /**
     * Empty public constructor so the framework can recreate the fragment; the policy still comes
     * back through the argument Bundle that newInstance set.
     */
    public PolicyDetailFragment() {

    }

    /**
     * Stores the policy under "policyEntity", the same key onCreateView reads, so the two must
     * stay in step; putSerializable needs PolicyEntity to be Serializable.
     */
    public static PolicyDetailFragment newInstance(PolicyEntity policy) {
        PolicyDetailFragment fragment = new PolicyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("policyEntity", policy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        rootView = inflater.inflate(com.velvavex.agent.R.layout.policy_detail_fragment, container, false);
        // This is null when the fragment was built without newInstance. bindPolicy and the three
        // loads then return without doing anything.
        policy = (PolicyEntity) getArguments().getSerializable("policyEntity");
        // initViews has to run before the bind and load calls, since they all write to the view
        // fields it assigns.
        initViews();
        bindPolicy();
        // The list and info loads each show the loading dialog and call dismissLoadingDialog in
        // both success and failure. The three requests may finish in any order, and each callback
        // only touches its own group of views.
        loadInsuranceList();
        loadInsuranceInfo();
        loadRevisitStatus();
        return rootView;
    }

    /**
     * 初始化页面上的各个组件
     */
    private void initViews() {
        // The lookups are unconditional; the ids that get setOnClickListener here must exist in
        // policy_detail_fragment, or the call on a null view throws.
        productImage = (ImageView) rootView.findViewById(com.velvavex.agent.R.id.iv_product_pic);
        productNameText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.tv_product_name);
        companyNameText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.tv_company_name);

        revisitLayout = (RelativeLayout) rootView.findViewById(com.velvavex.agent.R.id.rl_zaixianhuifang);
        revisitDivider = rootView.findViewById(com.velvavex.agent.R.id.view);
        revisitText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.huifang);
        // The revisit layout gets its listener now, but only loadRevisitStatus changes its
        // visibility, based on the server result.
        revisitLayout.setOnClickListener(this);

        productInfoArrow = (ImageView) rootView.findViewById(com.velvavex.agent.R.id.iv_product_info_arrow);
        productDetailLayout = (LinearLayout) rootView.findViewById(com.velvavex.agent.R.id.ll_product_detail);
        productDetailLayout.setOnClickListener(this);
        statusText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.tv_policy_status);
        retreatTimeText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.tv_policy_tuitime);
        policyNumberText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.tv_policy_number);
        applyCompensationLayout = (LinearLayout) rootView.findViewById(com.velvavex.agent.R.id.apply_compensation);
        applyCompensationLayout.setOnClickListener(this);
        // Its listener is registered even while it is hidden; bindPolicy shows it only when the
        // policy has no product link and getHasAnalysisReport is 1.
        productAnalysisReportView = rootView.findViewById(com.velvavex.agent.R.id.product_analysis_report);
        productAnalysisReportView.setOnClickListener(this);
        policyServiceRecordView = rootView.findViewById(com.velvavex.agent.R.id.policy_service_record);
        policyServiceRecordView.setOnClickListener(this);

        remarkLayout = rootView.findViewById(com.velvavex.agent.R.id.remark_layout);
        remarkText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.remark_text);

        insuranceTermText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.insurance_term_textview);
        payFeeWayText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.pay_fee_way_textview);
        yearPayPremiumText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.year_pay_premium);
        insuranceAmountText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.insurance_amount);

        // 份数及四种属性布局
        countLayout = rootView.findViewById(com.velvavex.agent.R.id.count_layout);
        specialRiskLayout = rootView.findViewById(com.velvavex.agent.R.id.tedingjibing_layout);
        severeRiskLayout = rootView.findViewById(com.velvavex.agent.R.id.tedingjibinggaoling_layout);
        certainRiskLayout = rootView.findViewById(com.velvavex.agent.R.id.zhongzhengjibing_layout);
        deathRiskLayout = rootView.findViewById(com.velvavex.agent.R.id.shengu_layout);

        // 份数及四种属性值
        countText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.count_textview);
        specialRiskText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.teingdingjibing_textview);
        severeRiskText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.tedingjibinggaoling_textview);
        certainRiskText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.zhongzhengjibing_textview);
        deathRiskText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.shengu_textview);

        // 四种金额值
        specialRiskAmountText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.tedingjibing_textview1);
        severeRiskAmountText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.tedingjibinggaoling_textview1);
        certainRiskAmountText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.zhongzhengjibing_textview1);
        deathRiskAmountText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.shengu_textview1);

        policyHolderLayout = rootView.findViewById(com.velvavex.agent.R.id.policy_holder_layout);
        policyHolderNameText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.policy_holder_name);
        policyHolderGenderText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.policy_holder_gender);
        policyHolderCardTypeText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.policy_holder_card_text);
        policyHolderIdCardText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.policy_holder_id_card);
        policyHolderPhoneText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.policy_holder_phone);

        insuredNameText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.insured_name);
        insuredGenderText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.insured_gender);
        insuredBirthdayLayout = (LinearLayout) rootView.findViewById(com.velvavex.agent.R.id.insured_birthday_layout);
        insuredBirthdayText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.insured_birthday);
        relationText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.relation);
        insuredRelationLayout = rootView.findViewById(com.velvavex.agent.R.id.insured_relation_layout);
        insuredCardTypeText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.insured_card_type_text);
        insuredIdCardText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.insured_id_card);
        insuredIdCardLayout = (LinearLayout) rootView.findViewById(com.velvavex.agent.R.id.insured_id_card_layout);

        insuredPhoneText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.insured_phone);
        insuredPhoneLayout = (LinearLayout) rootView.findViewById(com.velvavex.agent.R.id.insured_phone_layout);

        beneficiaryContainer = (LinearLayout) rootView.findViewById(com.velvavex.agent.R.id.beneficiary_container);
        extraInsuranceContainer = (LinearLayout) rootView.findViewById(com.velvavex.agent.R.id.extra_insurance_container);

        toPolicyServiceApplyText = (TextView) rootView.findViewById(com.velvavex.agent.R.id.to_policy_service_apply);

        // bindPolicy hides this whole layout when the policy has no image URL, and only then loads
        // the image into policyImageView.
        policyImageLayout = rootView.findViewById(com.velvavex.agent.R.id.policy_image_layout);
        policyImageView = (ImageView) rootView.findViewById(com.velvavex.agent.R.id.policy_image);
        policyImageView.setOnClickListener(this);

    }

    /**
     * 加载当前保单的附加险列表
     */
    private void loadInsuranceList() {
        // With no policy there is no id to query, so no dialog is shown and no request is sent.
        if (policy == null) {
            return;
        }
        showLoadingDialogWithMessage("");
        ResponseCallback callback = new ResponseCallback<SimpleJsonEntity<List<InsuranceEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<InsuranceEntity>> simpleJsonEntity) {
                dismissLoadingDialog();
                // Status 1 is the success flag checked by every response in this fragment. A null
                // response, any other status or a null list shows the retry toast and leaves the
                // risk views as they were.
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1 && simpleJsonEntity.getList() != null) {
                    // Stored in the field before binding because bindInsuranceList reads the field
                    // rather than taking a parameter.
                    insuranceList = simpleJsonEntity.getList();
                    bindInsuranceList();
                } else {
                    showToast("加载失败，请稍后重试");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                showToast("加载失败，请检查您的网络");
            }
        };
        // Queried by policy id; the result holds the main risk first, followed by its additional
        // risks.
        AgentApi.listInsuranceAddinsByPolicyId(policy.getPolicyId(), callback);
    }

    /**
     * 加载投保人、被保人和受益人信息
     */
    private void loadInsuranceInfo() {
        if (policy == null) {
            return;
        }
        showLoadingDialogWithMessage("");
        ResponseCallback callback = new ResponseCallback<SimpleJsonEntity<InsuranceInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<InsuranceInfoEntity> simpleJsonEntity) {
                dismissLoadingDialog();
                // Besides the status and result checks, the host activity must still exist and not
                // be destroyed. Otherwise the result is dropped without binding, because
                // bindInsuranceInfo inflates rows with getActivity.
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1 && simpleJsonEntity.getResult() != null) {
                    Activity activity = PolicyDetailFragment.this.getActivity();
                    if (activity == null || activity.isDestroyed()) {
                        return;
                    }
                    bindInsuranceInfo(simpleJsonEntity.getResult());
                } else {
                    showToast("加载失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                showToast("加载失败，请检查您的网络");
            }
        };

        // One response carries the holder, the insured list and the beneficiary list, all handled
        // by bindInsuranceInfo.
        AgentApi.getInsuranceInfo(policy.getPolicyId(), callback);
    }

    /**
     * 绑定界面上各组件的数据，PolicyEntity
     */
    private void bindPolicy() {
        // Runs synchronously from onCreateView and uses only the data carried in the policy
        // argument, before any request has returned.
        if (policy == null) {
            return;
        }
        // 加载产品图片
        DisplayImageOptions defaultOptions = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(com.velvavex.agent.R.drawable.icons_padding_list)
                .showImageForEmptyUri(com.velvavex.agent.R.drawable.icons_padding_list)
                .showImageOnFail(com.velvavex.agent.R.drawable.icons_padding_list)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The same placeholder drawable covers loading, an empty URL and failure, so a missing
        // getImgUrl still shows an image. RGB_565 uses two bytes per pixel instead of four.
        ImageLoader.getInstance().displayImage(policy.getImgUrl(), productImage, defaultOptions);

        if (!TextUtils.isEmpty(policy.getMajorProductName())) {
            productNameText.setText(policy.getMajorProductName());
        }
        if (!TextUtils.isEmpty(policy.getCompanyName())) {
            companyNameText.setText(policy.getCompanyName());
        }

        // The arrow appears only when both the product id and the product URL exist, which is the
        // same test the product click case applies. The analysis report entry can only become
        // visible in the branch without such a link.
        if (TextUtils.isEmpty(policy.getMajorProductId()) || TextUtils.isEmpty(policy.getProductUrl())) {
            productInfoArrow.setVisibility(View.GONE);
            if (policy.getHasAnalysisReport() == 1) {
                // 有分析报告
                productAnalysisReportView.setVisibility(View.VISIBLE);
            }
        } else {
            productInfoArrow.setVisibility(View.VISIBLE);
        }
        statusText.setText(policy.getStatusCn());
        // Text comes from getStatusCn and only the colour depends on the numeric status: 7 red, 6
        // green, 8 grey, any other value orange. Status 8 also fills retreatTimeText when
        // getRetreatsTime is not null.
        if (policy.getStatus() == 7) {
            statusText.setTextColor(getResources().getColor(com.velvavex.agent.R.color.ui_lib_common_red));
        } else if (policy.getStatus() == 6) {
            statusText.setTextColor(getResources().getColor(com.velvavex.agent.R.color.ui_lib_common_green));
        } else if (policy.getStatus() == 8) {
            if (policy.getRetreatsTime() != null) {
                retreatTimeText.setText(String.format("退保时间：%s", policy.getRetreatsTime()));
                retreatTimeText.setTextColor(getResources().getColor(com.velvavex.agent.R.color.ui_lib_common_gray2));
            }
            statusText.setTextColor(getResources().getColor(com.velvavex.agent.R.color.ui_lib_common_gray2));
        } else {
            statusText.setTextColor(getResources().getColor(com.velvavex.agent.R.color.ui_lib_common_orange));
        }

        if (!TextUtils.isEmpty(policy.getSerialNo())) {
            policyNumberText.setText(policy.getSerialNo());
        }
        // The service entry is hidden for guide-nurse policies and for policies with an image URL.
        // The status check below also hides it for 7 and 8, and nothing in this class makes it
        // visible again.
        if (policy.isFromGuideNurse() || !TextUtils.isEmpty(policy.getUrl())) {
            // 如果是导护护士推送的保单或者是有保单大图链接的保单，不显示保单服务内容
            applyCompensationLayout.setVisibility(View.GONE);
        }
        // The remark block is shown only for a non-empty remark; otherwise it keeps its layout
        // default.
        if (!TextUtils.isEmpty(policy.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(policy.getRemark());
        }

        // The renewal flag is a string compared with "1", and only that value adds 续保 to the
        // service hint. The same raw flag goes to PolicyServiceApplyActivity in onClick.
        if ("1".equals(policy.getIsRenewalOrNot())) {
            // 可续保
            toPolicyServiceApplyText.setText("（变更、退保、取保单/发票、理赔协助、续保）");
        } else {
            toPolicyServiceApplyText.setText("（变更、退保、取保单/发票、理赔协助）");
        }

        if (policy.getStatus() == 7 || policy.getStatus() == 8) {
            applyCompensationLayout.setVisibility(View.GONE);
        }

        // With an image URL the picture loads with the padding options from ImageUtils. Without
        // one its layout is GONE, so policyImageView cannot be clicked.
        if (!TextUtils.isEmpty(policy.getUrl())) {
            DisplayImageOptions options = ImageUtils.initLoaderForPadding(getActivity());
            ImageLoader.getInstance().displayImage(policy.getUrl(), policyImageView, options);

        } else {
            policyImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载在线回访状态
     */
    private void loadRevisitStatus() {
        // No loading dialog is shown and the failure handler is empty, so on a failed request the
        // revisit entry and divider keep their layout defaults.
        if (policy == null) {
            return;
        }
        AgentApi.getOnlineReply("", policy.getPolicyId(), new ResponseCallback<SimpleJsonEntity<ZaixianhuifanEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ZaixianhuifanEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1 && simpleJsonEntity.getResult() != null) {
                    // A result status of 1 shows the entry with the getHasRevisit text and stores
                    // the URL for the click. -1 hides both the layout and the divider, and any
                    // other value leaves them as they are.
                    if (simpleJsonEntity.getResult().getStatus() == 1) {
                        // 走在线回访
                        revisitLayout.setVisibility(View.VISIBLE);
                        revisitDivider.setVisibility(View.VISIBLE);
                        revisitText.setText(simpleJsonEntity.getResult().getHasRevisit());
                        revisitUrl = simpleJsonEntity.getResult().getRevisitUrl();
                    }
                    else if (simpleJsonEntity.getResult().getStatus() == -1) {
                        // 不走回访
                        revisitLayout.setVisibility(View.GONE);
                        revisitDivider.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * 绑定险种列表数据到险种容器中
     */
    private void bindInsuranceList() {
        // The term, pay way and count come from the policy, not the list, so they are filled even
        // when the list is empty. The term is shown when either date is non-empty.
        if (!TextUtils.isEmpty(policy.getEffectiveDate()) || !TextUtils.isEmpty(policy.getExpireDate())) {
            insuranceTermText.setText(policy.getEffectiveDate() + "至" + policy.getExpireDate());
        }
        if (!TextUtils.isEmpty(policy.getPayWay())) {
            payFeeWayText.setText(policy.getPayWay());
        }
        // The count row becomes visible only for a non-empty count; otherwise it keeps its layout
        // default.
        if (!TextUtils.isEmpty(policy.getCount())) {
            countText.setText(policy.getCount());
            countLayout.setVisibility(View.VISIBLE);

        }

        // An empty list leaves the premium, amount and additional-risk views untouched.
        if (insuranceList == null || insuranceList.size() == 0) {
            return;
        }
        // Each amount is shown as the currency string, a space and StringUtil.formatAmount of the
        // value, first for the pay amount and then for the sum insured.
        firstInsurance = insuranceList.get(0);
        yearPayPremiumText.setText(firstInsurance.getCrncyStr() + " " + StringUtil.formatAmount(firstInsurance.getPayAmount()));
        insuranceAmountText.setText(firstInsurance.getCrncyStr() + " " + StringUtil.formatAmount(firstInsurance.getAmount()));

        // Cleared before rows are added, so a repeated call replaces the additional risks instead
        // of appending them a second time.
        extraInsuranceContainer.removeAllViews();

        if (insuranceList != null && insuranceList.size() > 1 && getActivity() != null) {
            // Starts at 1 because element 0 is already shown above; a list of three risks gives
            // two additional rows.
            for (int i = 1; i < insuranceList.size(); i++) {
                InsuranceEntity insurance = insuranceList.get(i);
                // With a null parent, the item root's layout attributes are ignored, and addView
                // applies the container's default layout params instead.
                View view = LayoutInflater.from(getActivity()).inflate(com.velvavex.agent.R.layout.additional_risk_insurance_item, null);
                TextView nameText = (TextView) view.findViewById(com.velvavex.agent.R.id.additional_risk_name);
                TextView termText = (TextView) view.findViewById(com.velvavex.agent.R.id.additional_risk_term);
                // These locals shadow the fields of the same names, so the main risk's views are
                // not touched inside the loop.
                TextView payFeeWayText = (TextView) view.findViewById(com.velvavex.agent.R.id.additional_risk_pay_fee_way);
                TextView yearPayPremiumText = (TextView) view.findViewById(com.velvavex.agent.R.id.additional_risk_year_pay_premium);
                TextView insuranceAmountText = (TextView) view.findViewById(com.velvavex.agent.R.id.additional_risk_insurance_amount);

                // Name, term and pay mode are set only when non-empty, while premium and amount
                // are always written.
                if (!TextUtils.isEmpty(insurance.getName())) {
                    nameText.setText(insurance.getName());
                }
                if (!TextUtils.isEmpty(insurance.getEffectiveDate()) || !TextUtils.isEmpty(insurance.getExpireDate())) {
                    termText.setText(insurance.getEffectiveDate() + "至" + insurance.getExpireDate());
                }
                if (!TextUtils.isEmpty(insurance.getPayModeStr())) {
                    payFeeWayText.setText(insurance.getPayModeStr());
                }
                yearPayPremiumText.setText(insurance.getCrncyStr() + " " + StringUtil.formatAmount(insurance.getPayAmount()));
                insuranceAmountText.setText(insurance.getCrncyStr() + " " + StringUtil.formatAmount(insurance.getAmount()));
                extraInsuranceContainer.addView(view);
            }
        }
    }

    /**
     * 绑定投保人、被保人和受益人信息
     */
    private void bindInsuranceInfo(InsuranceInfoEntity insuranceInfoEntity) {
        // Reached only from the info callback after the status, result and activity checks. An
        // empty policy.getUrl fills the holder, the full insured details and the beneficiaries,
        // while a non-empty one fills only the insured name, gender and birth date.
        if (TextUtils.isEmpty(policy.getUrl())) {
            // 没有保单大图，则绑定投保人
            HolderEntity holderEntity = insuranceInfoEntity.getHolder();
            if (holderEntity != null) {
                if (!TextUtils.isEmpty(holderEntity.getName())) {
                    policyHolderNameText.setText(holderEntity.getName());
                }
                policyHolderCardTypeText.setText(holderEntity.getCardTypeCn());
                if (!TextUtils.isEmpty(holderEntity.getIdentityCard())) {
                    policyHolderIdCardText.setText(holderEntity.getIdentityCard());
                }
                if (!TextUtils.isEmpty(holderEntity.getPhone())) {
                    policyHolderPhoneText.setText(holderEntity.getPhone());
                }
                if (!TextUtils.isEmpty(holderEntity.getGenderStr())) {
                    policyHolderGenderText.setText(holderEntity.getGenderStr());
                }

            }
            // The holder layout is made visible even when getHolder returns null, which leaves its
            // text views as laid out.
            policyHolderLayout.setVisibility(View.VISIBLE);
        }

        // 被保人列表
        List<InsuredEntity> insuredEntities = insuranceInfoEntity.getInsureds();
        if (insuredEntities != null && insuredEntities.size() > 0) {
            // Only the first insured is shown; any further entries in the list are ignored.
            InsuredEntity insuredEntity = insuredEntities.get(0);
            if (!TextUtils.isEmpty(insuredEntity.getName())) {
                insuredNameText.setText(insuredEntity.getName());
            }
            // Gender is written without an empty check, unlike the name above it, so an empty
            // value replaces the layout text.
            insuredGenderText.setText(insuredEntity.getGenderStr());
            if (!TextUtils.isEmpty(policy.getUrl())) {
                // 有保单大图时，只显示被保人出生日期
                insuredBirthdayLayout.setVisibility(View.VISIBLE);
                insuredBirthdayText.setText(insuredEntity.getBirthDay());
            } else {
                insuredCardTypeText.setText(insuredEntity.getCardTypeCn());
                if (!TextUtils.isEmpty(insuredEntity.getIdentityCard())) {
                    insuredIdCardText.setText(insuredEntity.getIdentityCard());
                }
                if (!TextUtils.isEmpty(insuredEntity.getPhone())) {
                    insuredPhoneText.setText(insuredEntity.getPhone());
                }
                if (!TextUtils.isEmpty(insuredEntity.getRelationshipStr())) {
                    relationText.setText(insuredEntity.getRelationshipStr());
                }

                // These three rows are shown only in the branch without an image URL, where their
                // texts were just filled.
                insuredIdCardLayout.setVisibility(View.VISIBLE);
                insuredPhoneLayout.setVisibility(View.VISIBLE);
                insuredRelationLayout.setVisibility(View.VISIBLE);
            }

        }

        if (TextUtils.isEmpty(policy.getUrl())) {
            // 没有保单大图，则绑定受益人列表
            beneficiaryContainer.removeAllViews();
            List<BeneficiaryEntity> beneficiaryEntities = insuranceInfoEntity.getBeneficiaries();
            // The null check sits in the loop condition, so a null list simply adds no rows.
            for (int i = 0; beneficiaryEntities != null && i < beneficiaryEntities.size(); i++) {
                BeneficiaryEntity beneficiaryEntity = beneficiaryEntities.get(i);
                // Each row is inflated with a null parent, and its layout params come from the
                // container when addView is called.
                View view = LayoutInflater.from(getActivity()).inflate(com.velvavex.agent.R.layout.policy_detail_beneficiary_item, null);
                TextView titleText = (TextView) view.findViewById(com.velvavex.agent.R.id.beneficiary_sequence);
                TextView nameText = (TextView) view.findViewById(com.velvavex.agent.R.id.beneficiary_name);
                TextView relationText = (TextView) view.findViewById(com.velvavex.agent.R.id.relation);
                TextView idCardText = (TextView) view.findViewById(com.velvavex.agent.R.id.beneficiary_id_card);
                TextView ratioText = (TextView) view.findViewById(com.velvavex.agent.R.id.benefit_ratio);


                // Titles count from 1; for example, the third beneficiary (i = 2) gets the title
                // 受益人3.
                titleText.setText("受益人" + (i + 1));
                if (!TextUtils.isEmpty(beneficiaryEntity.getName())) {
                    nameText.setText(beneficiaryEntity.getName());
                }
                relationText.setText(beneficiaryEntity.getRelationshipStr());
                if (!TextUtils.isEmpty(beneficiaryEntity.getIdentityCard())) {
                    idCardText.setText(beneficiaryEntity.getIdentityCard());
                }
                // The benefit is printed with a percent sign appended, so a benefit of 50 shows as
                // "50%".
                ratioText.setText(beneficiaryEntity.getBenefit() + "%");
                beneficiaryContainer.addView(view);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The host is cast to BaseFragmentActivity, so this fragment only works inside that activity
     * type. The title is set on every resume, which restores it after returning from the opened
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        activity.setTitleText("保单详情");
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view whose listener was registered in initViews.
        switch (v.getId()) {
            case com.velvavex.agent.R.id.ll_product_detail:
                // 产品详情，跳转详情页面
                if (!TextUtils.isEmpty(policy.getMajorProductId()) && !TextUtils.isEmpty(policy.getProductUrl())) {
                    if (policy.getProductType() == 0) {
                        return;
                    } else if (policy.getProductType() == 1) {
                        // 跳转爆款产品详情
                        ExplosionDetailActivity.launch(getActivity(), policy.getMajorProductId());
                    } else if (policy.getProductType() == 2) {
                        // 跳转个单产品详情
                        IndividualDetailActivity.start(getActivity(), policy.getMajorProductId());
                    }
                }
                break;
            case com.velvavex.agent.R.id.apply_compensation:
                // An analytics event is logged before the service application opens. The screen
                // gets the policy id and the raw renewal flag, which decides whether renewal is
                // offered.
                MobclickAgent.onEvent(getActivity(), "InsPolicy_PolicyDetailPage_InsServiceApply");
                PolicyServiceApplyActivity.startWithRenewalFlag(getActivity(), policy.getPolicyId(), policy.getIsRenewalOrNot());
                break;
            case com.velvavex.agent.R.id.product_analysis_report:
                MobclickAgent.onEvent(getActivity(), "InsPolicy_PolicyDetailPage_InsAnalysis");
                // 打开产品分析报告
                BrowserParamEntity param = new BrowserParamEntity();
                param.setTitle("产品分析报告");
                param.setUrl(policy.getEvaluateUrl());
                param.setShareUrl(policy.getEvaluateUrl());
                param.setShareTitle(policy.getShareTitle());
                param.setShareImgUrl(policy.getShareIcon());
                param.setShareComment(policy.getShareMsg());
                param.setNeedShare(true);
                BrowserActivity.start2(getActivity(), param);
                break;
            case com.velvavex.agent.R.id.rl_zaixianhuifang:
                // 在线回访入口
                param = new BrowserParamEntity();
                param.setUrl(revisitUrl);
                param.setTitle("在线回访");
                BrowserActivity.start2(getActivity(), param);
                break;
            case com.velvavex.agent.R.id.policy_service_record:
                // The service record screen takes the policy number and the contract number rather
                // than the policy id used by the other entries.
                PolicyServiceRecordActivity.start(getActivity(), policy.getPolicyNumber(), policy.getContractNumber());
                break;
            case com.velvavex.agent.R.id.policy_image:
                // 打开保单大图
                if (!TextUtils.isEmpty(policy.getUrl())) {
                    InsurancePolicyImageActivity.start(getActivity(), policy.getUrl());
                }
                break;
        }
    }
}
