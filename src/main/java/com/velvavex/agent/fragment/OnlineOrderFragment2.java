/*
 * Collects the policy holder's and the insured person's details for one product and hands them to
 * the order confirmation screen. The product arrives through the arguments. initViews uses it to
 * show the price, narrow the relation choices, back the terms link and, when its special factor is
 * 1, reveal the school and class fields. The agreement checkbox sets whether the next button is
 * enabled. Pressing next sends a logged-out user to login, then checks the fields in a fixed order
 * and stops at the first failure with a toast. Only when every check passes is an
 * InsuranceOrderEntity built and passed to OrderConfirmActivity.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.OrderConfirmActivity;
import com.velvavex.agent.adapter.OptionSpinnerAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ExplosionEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.IdCardUtil;
import com.velvavex.agent.util.StringUtil;

import java.util.ArrayList;

public class OnlineOrderFragment2 extends BaseFragment implements View.OnClickListener {
    private View rootView;

    //根据产品计算的价格
    private TextView priceView;
    //投保人姓名
    private EditText policyHolderNameInput;
    //投保人身份证号
    private EditText policyHolderIdInput;
    //投保人电话
    private EditText policyHolderPhoneInput;
    //被保险人姓名
    private EditText insuredNameInput;
    //被保险人身份证
    private EditText insuredIdInput;
    //投保人与关系
    private Spinner relationSpinner;
    /**
     * Spinner options, built in initViews; the first entry is a "请选择" placeholder with value "0",
     * and the selected entry's value, not its text, goes into the order.
     */
    private ArrayList<TextValuePairEntity> relationList;
    //保险责任
    private Button licenseButton;
    //下一步
    private Button nextButton;
    //学乐保部分
    private LinearLayout schoolLayout;
    /**
     * Assigned only when the product's special factor is 1, otherwise left null; onClick reads
     * these two fields only under the same condition.
     */
    private EditText insuredSchoolInput;
    private EditText insuredClassInput;

    /**
     * Read from the arguments in onCreateView before initViews, which uses it without a null
     * check.
     */
    private ExplosionEntity explosionEntity;
    //同意保险责任条款复选框
    private CheckBox agreementCheckBox;


    private void initViews() {
        priceView = (TextView) rootView.findViewById(R.id.price);

        // A zero or negative amount shows the literal "0" instead of a formatted value.
        if(explosionEntity.getAmount()>0){

            priceView.setText(StringUtil.formatAmount(explosionEntity.getAmount()));

        }else {
            priceView.setText("0");
        }


        policyHolderNameInput = (EditText) rootView.findViewById(R.id.policy_holder_name);
        policyHolderIdInput = (EditText) rootView.findViewById(R.id.policy_holder_identification);
        policyHolderPhoneInput = (EditText) rootView.findViewById(R.id.policy_holder_phone);
        insuredNameInput = (EditText) rootView.findViewById(R.id.insured_name);
        insuredIdInput = (EditText) rootView.findViewById(R.id.insured_identification);
        relationSpinner = (Spinner) rootView.findViewById(R.id.relSpinner);
        relationList = new ArrayList<TextValuePairEntity>();
        relationList.add(new TextValuePairEntity("0", "请选择"));
        relationList.add(new TextValuePairEntity("1", "本人"));
        relationList.add(new TextValuePairEntity("2", "配偶"));
        relationList.add(new TextValuePairEntity("3", "父子"));
        relationList.add(new TextValuePairEntity("4", "父女"));
        relationList.add(new TextValuePairEntity("5", "母子"));
        relationList.add(new TextValuePairEntity("6", "母女"));
        relationList.add(new TextValuePairEntity("7", "其他抚养或赡养关系"));

        //根据产品获取能对那些关系进行投保
        explosionEntity.filterRel(relationList);

        //绑定关系下拉框
        new OptionSpinnerAdapter(getActivity(), relationList, relationSpinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the relation whose text is "本人" copies the holder's name and ID into the
                // insured fields, each only if it is non-empty. It overwrites whatever the insured
                // fields held, and picking another relation later does not clear them.
                if (relationList.get(position).getText().equals("本人")) {
                    if (policyHolderNameInput != null && !TextUtils.isEmpty(policyHolderNameInput.getText().toString())) {
                        insuredNameInput.setText(policyHolderNameInput.getText().toString());
                    }
                    if (policyHolderIdInput != null && !TextUtils.isEmpty(policyHolderIdInput.getText().toString())) {
                        insuredIdInput.setText(policyHolderIdInput.getText().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        agreementCheckBox = (CheckBox)rootView.findViewById(R.id.agreement_checkbox);
        // nextButton is assigned further down in this method, but the listener only fires on later
        // check changes, by which time the field is set.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                nextButton.setEnabled(b);
            }
        });
        //保险责任
        licenseButton = (Button) rootView.findViewById(R.id.license_btn);
        licenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms page opens only when the product has a rule URL; otherwise the tap
                // does nothing.
                if (explosionEntity!=null&& !TextUtils.isEmpty(explosionEntity.getRuleUrl())) {
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(explosionEntity.getRuleUrl());
                    param.setTitle("责任免除及条款");
                    BrowserActivity.start2(getActivity(),param);
                }
            }
        });

        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        // The school section is looked up and shown only for special factor 1; for any other value
        // it stays as the layout defines it.
        if(explosionEntity.getSpecialFactor() == 1){
            schoolLayout = (LinearLayout)rootView.findViewById(R.id.ll_xuelebao);
            insuredSchoolInput = (EditText) rootView.findViewById(R.id.insured_school);
            insuredClassInput = (EditText) rootView.findViewById(R.id.insured_class);
            schoolLayout.setVisibility(View.VISIBLE);
        }
    }

    public static OnlineOrderFragment2 newInstance(ExplosionEntity entity) {
        OnlineOrderFragment2 f = new OnlineOrderFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("explosionEntity", entity);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // A missing login or missing login info ends the click with a redirect to login,
                // before any input is read.
                if (!LoginCache.getInstance().isLoggedIn() || LoginCache.getInstance().getLoginInfo()==null) {
                    LoginActivity.start7(getActivity());
                    return;
                }
                String userId = LoginCache.getInstance().getLoginInfo().getUserId();
                String productId = explosionEntity.getId();
                //投保人姓名
                String policyHolderName = policyHolderNameInput.getText().toString();
                //投保人身份证号
                String policyHolderId = policyHolderIdInput.getText().toString();
                //投保人电话
                String policyHolderPhone = policyHolderPhoneInput.getText().toString();

                //被保险人姓名
                String insuredName = insuredNameInput.getText().toString();
                //被保险人身份证
                String insuredId = insuredIdInput.getText().toString();
                //投保人与关系
                String insuredRel = ((TextValuePairEntity) relationSpinner.getSelectedItem()).getValue();

                if (StringUtil.isBlank(policyHolderName)) {
                    showToast("请填写投保人姓名");
                    return;
                }
                if (StringUtil.isBlank(policyHolderId)) {
                    showToast("请填写投保人身份证");
                    return;
                }
                // The ID format is checked only after the blank check, so an empty ID gets the
                // "please fill in" message rather than the format error.
                if(!IdCardUtil.isValidIdFormat(policyHolderId)){
                    showToast("投保人身份证输入有误");
                    return;
                }
                if (StringUtil.isBlank(policyHolderPhone)) {
                    showToast("请填写投保人手机号");
                    return;
                }
                // The phone number is checked only for a length of 11 characters, so a 10-digit
                // number is rejected but no digit check is made.
                if (policyHolderPhone.length()!=11) {
                    showToast("投保人手机号输入有误");
                    return;
                }

                if (StringUtil.isBlank(insuredName)) {
                    showToast("请填写被保险人姓名");
                    return;
                }
                if (StringUtil.isBlank(insuredId)) {
                    showToast("请填写被保险人身份证");
                    return;
                }
                if(!IdCardUtil.isValidIdFormat(insuredId)){
                    showToast("被保险人身份证输入有误");
                    return;
                }
                // Position 0 is treated as no choice made, which matches the placeholder while it
                // is still first in the list after filterRel.
                if (relationSpinner.getSelectedItemPosition() == 0) {
                    showToast("请选择投保人与被保险人关系");
                    return;
                }
                if(!explosionEntity.validateAge(insuredId)){
                    // The age message expects the limit in "min,max" form: for example, "18,60"
                    // gives bounds 18 and 60. A limit with no comma would throw when ages[1] is
                    // read.
                    String[] ages = explosionEntity.getAgeLimit().split(",");
                    showToast(String.format("被保险人年龄应在%s-%s范围内",ages[0],ages[1]));
                    return;
                }
                if(explosionEntity.getSpecialFactor()==1) {
                    String school = insuredSchoolInput.getText().toString();
                    String oClass = insuredClassInput.getText().toString();
                    if (StringUtil.isBlank(school)) {
                        showToast("请填写学校");
                        return;
                    }
                    if (StringUtil.isBlank(oClass)) {
                        showToast("请填写班级");
                        return;
                    }
                    // School and class are folded into the insured name with "#" separators; for
                    // example, name "A", school "B" and class "C" become "A#B#C".
                    insuredName = insuredName + "#" + school + "#" + oClass;
                }
                InsuranceOrderEntity entity = new InsuranceOrderEntity();
                entity.setUserId(userId);
                entity.setProductId(productId);
                entity.setProductName(explosionEntity.getName());
                entity.setProductType(explosionEntity.getProductType());
                entity.setProductImg(explosionEntity.getProductImg());
                // The amount is sent as a formatted string; unlike the price view, there is no "0"
                // fallback here for non-positive amounts.
                entity.setAmount(StringUtil.formatAmount(explosionEntity.getAmount()));
                entity.setOrderType(1);
                entity.setPolicyHolderName(policyHolderName);
                entity.setPolicyHolderId(policyHolderId);
                entity.setPolicyHolderPhoneNO(policyHolderPhone);
                entity.setInsuredName(insuredName);
                entity.setInsuredId(insuredId);
                entity.setInsuredRel(insuredRel);
                OrderConfirmActivity.start(getActivity(), entity);
                break;
            default:break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.online_order, container, false);
        // getArguments() must be non-null, so the fragment should come from newInstance, and the
        // entity has to be read before initViews uses it.
        explosionEntity = (ExplosionEntity) getArguments().getSerializable("explosionEntity");
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
