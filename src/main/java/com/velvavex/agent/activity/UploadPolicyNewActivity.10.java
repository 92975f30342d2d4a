package com.velvavex.agent.activity;

import android.text.TextUtils;
import org.greenrobot.eventbus.EventBus;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.entity.BenefitsEntity;
import com.velvavex.agent.entity.CommitPersonInfoEntity;
import com.velvavex.agent.entity.CommitPersonInfoNewEntity;
import com.velvavex.agent.entity.PolicyCompanyListNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.event.StringBoxK;
import com.velvavex.agent.event.StringBoxL;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.IdCardUtil;
import com.velvavex.agent.util.StringValidator;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.citypicker.adapter.CityListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Form screen for adding a policy: it collects policy, holder and insured fields, checks them in
 * order, and builds one CommitPersonInfoNewEntity for upload.
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {
    private EditText policyNumberEdit;
    private TextView companyText;
    private TextView policyTypeText;
    private TextView insured2Text;
    private TextView insnailYesOption;
    private TextView orderedTimeView;
    private TextView effectiveDateView;
    private TextView expireDateView;
    private TextView holderCertTypeView;
    private EditText holderNameEdit;
    private EditText holderCertNumEdit;
    private TextView productNameText;
    private FrameLayout bottomLayout;
    private TextView idTypeText, holderBirthdayView, insuredBirthdayView;
    private RelativeLayout containerLayout3;
    private EditText insuredNameEdit;
    private EditText insuredCertNumEdit;
    private EditText amountEdit, feeEdit;
    public static final int REQUEST_CODE_PICK = 1;
    private Boolean companyNameFlag = null;
    private int payType = -1;
    private int paymentTermType = -1;
    private int insTermType = -1;
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private int relType = 0;
    private int paymentTermNum = 0;
    private int insTermNum = 0;
    private int policyId2 = 0;
    private int holderId = 0;
    private int insuredId = 0;
    private LinearLayout contentLayout;
    private TextView companySearchInput;
    private String insuredSex;
    private int currentStep = 0;
    private int retryCount = 0;
    private List<BenefitsEntity> benefitsList = new ArrayList<>();
    private int holderCertTypeCode = 0;
    private int insuredCertTypeCode = 0;
    private String policyId;
    private String productId;
    private String companyCode;
    private TextView birthdayDateView, insnailNoOption;
    private EditText holderEmailEdit, holderPhoneEdit, benefitsNameEdit;
    private TagFlowLayout tagFlowLayout;
    private String gender;

    private List<PolicyCompanyListNewEntity> companyList2 = new ArrayList<>();
    private int filterMode = 0;
    private CommitPersonInfoNewEntity commitEntity;


    /**
     * Each check shows one toast and returns at the first failure, so the user sees one message at
     * a time, and nothing is sent unless every check passes.
     */
    private void submitPolicyForm() {
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
            return;
        }
        if (companyNameFlag == null) {
            showToast("请选择购买途径");
            return;
        }

        /**
         * 保单信息
         */
        //保单号
        if (TextUtils.isEmpty(policyNumberEdit.getText().toString().trim())) {
            showToast("请输入保单号");
            return;
        }
        //产品名称
        if (TextUtils.isEmpty(productNameText.getText().toString().trim())) {
            showToast("请输入产品名称");
            return;
        }
        // 保险公司
        if (companyText.getText().toString().trim().isEmpty()) {
            showToast("请选择保险公司");
            return;
        }
        //保障类型
        if (policyTypeText.getText().toString().trim().isEmpty()) {
            showToast("请选择保障类型");
            return;
        }
        // 保额
        if (amountEdit.getText().toString().trim().isEmpty()) {
            showToast("请输入保额");
            return;
        }
        //保险期间
        if (insTermType == -1) {
            showToast("请选择保障期间");
            return;
        }
        //生效时间
        if (effectiveDateView.getText().toString().trim().isEmpty()) {
            showToast("请选择生效时间");
            return;
        }
        //终止时间
        if (expireDateView.getText().toString().trim().isEmpty()) {
            showToast("请选择终止时间");
            return;
        }
        //支付时间
        if (orderedTimeView.getText().toString().trim().isEmpty()) {
            showToast("请选择支付时间");
            return;
        }
        if (expireDateView.getText().toString().trim().isEmpty()) {
            showToast("请选择缴费方式");
            return;
        }
        // 保费
        if (feeEdit.getText().toString().toString().trim().isEmpty()) {
            showToast("请填写保费");
            return;
        }
        //缴费频率
        if (payType == -1) {
            showToast("请选择缴费方式");
            return;
        }

        /**
         * 投保人
         */
        //投保人姓名
        if (holderNameEdit.getText().toString().trim().isEmpty()) {
            showToast("请填写投保人姓名");
            return;
        }
        //投保人证件类型
        if (holderCertTypeCode == 0) {
            showToast("请选择证件类型");
            return;
        }
        //投保人证件号码
        if (holderCertNumEdit.getText().toString().trim().isEmpty()) {
            showToast("请输入证件号码");
            return;
        }
        // ID format is checked only for certificate type code 1. Other types only need non-empty
        // text.
        if (!IdCardUtil.isValidIdFormat(holderCertNumEdit.getText().toString()) && holderCertTypeCode == 1) {
            showToast("请输入有效的身份证号码");
            return;
        }
        if (TextUtils.isEmpty(gender)) {
            showToast("请选择性别");
            return;
        }
        //投保人出生日期
        if (holderBirthdayView.getText().toString().trim().isEmpty()) {
            showToast("请选择投保人的出生日期");
            return;
        }
        //投保人电话
        if (holderPhoneEdit.getText().toString().trim().isEmpty()) {
            showToast("请填写手机号码");
            return;
        }
        // Only the length is checked: any 11 characters pass, and spaces around the number count
        // toward it.
        if (holderPhoneEdit.getText().toString().length() != 11) {
            showToast("手机号格式不正确");
            return;
        }
        //email
        if (!TextUtils.isEmpty(holderEmailEdit.getText().toString().trim()) && !StringValidator.isEmail(holderEmailEdit.getText().toString().trim())) {
            showToast("请输入正确的电子邮箱");
            return;
        }


        /**
         * 被保人
         */
        // 保单关系
        if (relType == 0) {
            showToast("请选择与投保人关系");
            return;
        }
        //被保人姓名
        if (insuredNameEdit.getText().toString().trim().isEmpty()) {
            showToast("请填写投保人姓名");
            return;
        }

        //被保人证件类型
        if (insuredCertTypeCode == 0) {
            showToast("请选择证件类型");
            return;
        }
        //被保人证件号码
        if (insuredCertNumEdit.getText().toString().trim().isEmpty()) {
            showToast("请输入证件号码");
            return;
        }
        if (!IdCardUtil.isValidIdFormat(insuredCertNumEdit.getText().toString()) && insuredCertTypeCode == 1) {
            showToast("请输入有效的身份证号码");
            return;
        }
        //被保人性别
        if (TextUtils.isEmpty(insuredSex)) {
            showToast("请选择性别");
            return;
        }
        //被保人出生日期
        if (insuredBirthdayView.getText().toString().trim().isEmpty()) {
            showToast("请选择投保人的出生日期");
            return;
        }

        // The date-order check runs only while retryCount is 0, and only when both dates match
        // year-month-day text. An equal effective and expire date is rejected too, because the
        // test is >=.
        if (retryCount == 0) {
            if (!expireDateView.getText().toString().isEmpty() && !effectiveDateView.getText().toString().isEmpty()) {
                if (effectiveDateView.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}") && expireDateView.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {

                    try {
                        // SimpleDateFormat is lenient by default, so a month of 13 passes the
                        // regex and rolls into January of the next year instead of failing to
                        // parse.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        if (formatter.parse(effectiveDateView.getText().toString()).getTime() >= formatter.parse(expireDateView.getText().toString()).getTime()) {
                            showToast("合同期满日应在合同生效日之后");
                            return;
                        }
                    } catch (ParseException e) {
                        // unparsable dates skip the ordering check
                    }
                }
            }
        }
        // This local shadows the field of the same name, so the field is not set by a submit.
        CommitPersonInfoNewEntity commitEntity = new CommitPersonInfoNewEntity();
        CommitPersonInfoNewEntity.PolicyBean policy = new CommitPersonInfoNewEntity.PolicyBean();
        CommitPersonInfoNewEntity.HolderBean holder = new CommitPersonInfoNewEntity.HolderBean();
        List<CommitPersonInfoNewEntity.InsuredsBean> insureds = new ArrayList<>();
        CommitPersonInfoNewEntity.InsuredsBean insured = new CommitPersonInfoNewEntity.InsuredsBean();

        // Never null here, because the check above returns when companyNameFlag is null.
        policy.setInsnail(companyNameFlag);
        // An id of 0 means no id is known, so the id is only set when it is nonzero.
        if (policyId2 != 0) {
            policy.setId(policyId2);
        }
        commitEntity.setTimestamp(System.currentTimeMillis());
        policy.setPictureUrl(uploadFile.getUrl());
        policy.setPolicyNumber(policyNumberEdit.getText().toString().trim());
        policy.setProductName(productNameText.getText().toString().trim());
        policy.setCompanyName(companyText.getText().toString().trim());
        if (!TextUtils.isEmpty(productId)) {
            policy.setProductId(productId);
        }
        if (!TextUtils.isEmpty(companyCode)) {
            policy.setCompanyCode(companyCode);
        }

        // First match wins in this order, so a label holding both "重疾" and "寿" maps to
        // MAJOR_DISEASE. A label matching none of them maps to OTHER.
        if (policyTypeText.getText().toString().trim().contains("重疾")) {
            policy.setRiskType("MAJOR_DISEASE");
        } else if (policyTypeText.getText().toString().trim().contains("寿")) {
            policy.setRiskType("LIFE");
        } else if (policyTypeText.getText().toString().trim().contains("医疗")) {
            policy.setRiskType("MEDICAL");
        } else if (policyTypeText.getText().toString().trim().contains("意外")) {
            policy.setRiskType("ACCIDENT");
        } else {
            policy.setRiskType("OTHER");
        }

        if (policyId != null) {
            policy.setPolicyCode(policyId);
        }
        // The amount must be numeric text. Only emptiness is checked above, and parseDouble throws
        // NumberFormatException on anything else.
        policy.setAmount(Double.parseDouble(amountEdit.getText().toString().trim()));
        policy.setInsTermType(insTermType);

        // Term type 3 always sends a term number of 0, whatever insTermNum holds.
        if (insTermType == 3) {
            policy.setInsTermNum(0);
        } else {
            policy.setInsTermNum(insTermNum);
        }

        policy.setEffectiveDate(effectiveDateView.getText().toString().trim());
        policy.setExpireDate(expireDateView.getText().toString().trim());
        if (orderedTimeView.getText().toString().isEmpty()) {
            policy.setOrderedTime(null);
        } else {
            // Date-only text gets a fixed noon time, so "yyyy-MM-dd" is sent as "yyyy-MM-dd
            // 12:00:00". Text that already has it is sent unchanged.
            if (!orderedTimeView.getText().toString().contains("12:00:00")) {
                policy.setOrderedTime(orderedTimeView.getText().toString() + " 12:00:00");
            } else {
                policy.setOrderedTime(orderedTimeView.getText().toString());
            }

        }
        policy.setPayType(payType);
        policy.setPaymentTermType(paymentTermType);
        policy.setPaymentTermNum(paymentTermNum);

        // The fee text is not trimmed here. parseDouble itself ignores leading and trailing
        // whitespace.
        policy.setFee(Double.parseDouble(feeEdit.getText().toString()));


        /**
         *  投保人
         */
        holder.setName(holderNameEdit.getText().toString());
        holder.setCertTypeCode(holderCertTypeCode);
        holder.setCertTypeName(holderCertTypeView.getText().toString());
        holder.setCertNum(holderCertNumEdit.getText().toString());
        // The holder birthday check above already rejects empty text, so only the else branch runs
        // during a submit.
        if (holderBirthdayView.getText().toString().isEmpty()) {
            holder.setBirthday(null);
        } else {
            holder.setBirthday(holderBirthdayView.getText().toString());
        }
        if (holderId != 0) {
            holder.setId(holderId);
        }
        holder.setSex(gender);
        holder.setPhone(holderPhoneEdit.getText().toString());
        holder.setEmail(holderEmailEdit.getText().toString());


        /**
         * 被保人
         */
        insured.setRelType(relType);
        insured.setRelName(insured2Text.getText().toString());
        insured.setName(insuredNameEdit.getText().toString());
        insured.setCertTypeCode(insuredCertTypeCode);
        insured.setCertTypeName(idTypeText.getText().toString());
        insured.setCertNum(insuredCertNumEdit.getText().toString());
        insured.setSex(insuredSex);
        if (insuredBirthdayView.getText().toString().isEmpty()) {
            insured.setBirthday(null);
        } else {
            insured.setBirthday(insuredBirthdayView.getText().toString());
        }
        if (insuredId != 0) {
            insured.setId(insuredId);
        }
        // With relType 1 every insured field must equal the holder's. These checks come after the
        // entity is built but before the send, so a mismatch still sends nothing.
        if (relType == 1) {
            if (!holderNameEdit.getText().toString().equals(insuredNameEdit.getText().toString())) {
                showToast("被保人信息有误");
                return;
            }
            if (!holderCertTypeView.getText().toString().equals(idTypeText.getText().toString())) {
                showToast("被保人信息有误");
                return;
            }
            if (!holderCertNumEdit.getText().toString().equals(insuredCertNumEdit.getText().toString())) {
                showToast("被保人信息有误");
                return;
            }
            if (insuredSex != gender) {
                showToast("被保人信息有误");
                return;
            }
            if (!holderBirthdayView.getText().toString().equals(insuredBirthdayView.getText().toString())) {
                showToast("被保人信息有误");
                return;
            }
        }

        // Ratios are summed per priority 1 to 3 with intValue(), which drops fractions: 33.5 and
        // 66.5 count as 33 + 66 = 99 and are rejected. Null ratios and other priorities are
        // skipped.
        int priority1Num = 0;
        int priority2Num = 0;
        int priority3Num = 0;

        for (int i = 0; i < benefitsList.size(); i++) {
            if (benefitsList.get(i).getPriority() == 1 && benefitsList.get(i).getRatio() != null) {
                priority1Num += benefitsList.get(i).getRatio().intValue();
            }
            if (benefitsList.get(i).getPriority() == 2 && benefitsList.get(i).getRatio() != null) {
                priority2Num += benefitsList.get(i).getRatio().intValue();
            }
            if (benefitsList.get(i).getPriority() == 3 && benefitsList.get(i).getRatio() != null) {
                priority3Num += benefitsList.get(i).getRatio().intValue();
            }
        }

        // A priority tier must total either 0 (no ratios given) or exactly 100.
        if (priority1Num > 0 && priority1Num != 100) {
            showToast("同一顺位受益人受益比例需要等于100");
            return;
        }

        if (priority2Num > 0 && priority2Num != 100) {
            showToast("同一顺位受益人受益比例需要等于100");
            return;
        }

        if (priority3Num > 0 && priority3Num != 100) {
            showToast("同一顺位受益人受益比例需要等于100");
            return;
        }

        insured.setBenefits(benefitsList);
        insureds.add(insured);
        commitEntity.setInsureds(insureds);
        commitEntity.setHolder(holder);
        commitEntity.setPolicy(policy);


        commitPersonInfoNew(commitEntity);

    }

    private void loadPolicyCompanies() {

        /**
         * 保险公司
         */
        AgentApi.getPolicyCompanies(new ResponseCallback<SimpleJsonArkEntity<List<PolicyCompanyListNewEntity>>>() {

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<List<PolicyCompanyListNewEntity>> response) {
                // "0000" marks success. companyList2 keeps only companies with a non-empty short
                // name, but fillCompanyNames gets the full list.
                if (response != null && response.getCode().equals("0000")) {
                    if (response.getData() != null) {
                        companyList2.clear();
                        for (int i1 = 0; i1 < response.getData().size(); i1++) {
                            if (!TextUtils.isEmpty(response.getData().get(i1).getShortName())) {
                                companyList2.add(response.getData().get(i1));
                            }
                        }
                        fillCompanyNames(response.getData());
                    }
                }
            }

            // Failures are ignored, and companyList2 keeps its previous contents.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }


    /**
     * Status 1 means the edit was saved: two events are posted before the screen closes. Other
     * statuses show the server message if there is one. A null response does nothing.
     */
    private void submitPersonInfo(CommitPersonInfoEntity entity) {
        AgentApi.editUserPolicy(entity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(final int i2, final Header[] headers, final SimpleJsonEntity<String> response) {
                if (response != null) {
                    if (response.getStatus() == 1) {
                        showToast("编辑成功");
                        EventBus.getDefault().post(new StringBoxK("ok"));
                        EventBus.getDefault().post(new StringBoxL("ok"));
                        finish();
                    } else {
                        if (response != null && response.getMessage() != null) {
                            showToast(response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(final int i, final Header[] headers, final Throwable throwable, final String s) {

            }
        });
    }

    /**
     * If parsing fails, this returns the current time, because date starts as new Date(). Parsing
     * uses the default time zone.
     */
    public static long parseDateToMillis(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Formats in the default time zone, in the same pattern parseDateToMillis reads.
     */
    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    private void initTitleBar() {
        setTitleText("添加保单");
        // Back asks for confirmation instead of closing the screen directly, so entered data is
        // not dropped silently.
        setLeftButton(com.velvavex.agent.R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                showBackConfirmPopup();
            }
        });
    }
}
