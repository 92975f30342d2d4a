/*
 * Collects the order form for one product, passed in as an ExplosionEntity, and hands a filled
 * InsuranceOrderEntity to OrderConfirmActivity. onCreateView reads the entity from the arguments
 * before initViews, because initViews reads its amount at once. initViews then fills the price,
 * builds the option lists for the two spinners, ties the next button's enabled state to the
 * agreement checkbox, and lets the license button open the rule page. Pressing next sends a
 * logged-out user to the login screen. Otherwise the inputs are checked in order: the first
 * failure shows a toast and stops, and input that passes every check is copied into the order.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.velvavex.agent.util.StringUtil;

import java.util.ArrayList;

/**
 * 线上订单填写页
 */
public class OnlineOrderFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    /**
     * Set from the fragment arguments in onCreateView and read by the price display, the license
     * button and the order builder.
     */
    private ExplosionEntity explosionEntity;

    private EditText policyHolderNameInput;
    private EditText policyHolderPhoneInput;
    private Spinner phoneTypeSpinner;
    private Spinner purchaseSpinner;
    private CheckBox agreementCheckBox;

    private ArrayList<TextValuePairEntity> phoneTypeList;
    private ArrayList<TextValuePairEntity> durationList;
    private TextView priceView;
    private Button licenseButton;

    private Button nextButton;

    private void initViews() {
        //保费
        priceView = (TextView) rootView.findViewById(R.id.price);
        // A zero or negative amount is shown as the literal "0" rather than being formatted.
        if (explosionEntity.getAmount() > 0) {
            priceView.setText(StringUtil.formatAmount(explosionEntity.getAmount()));
        } else {
            priceView.setText("0");
        }

        policyHolderNameInput = (EditText) rootView.findViewById(R.id.policy_holder_name);
        policyHolderPhoneInput = (EditText) rootView.findViewById(R.id.policy_holder_phone);

        //手机型号
        phoneTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_phone_type);
        // The first entry, with value "0", is a placeholder; on submit it is rejected by comparing
        // its text, not its value.
        phoneTypeList = new ArrayList<TextValuePairEntity>();
        phoneTypeList.add(new TextValuePairEntity("0", "\u8bf7\u9009\u62e9"));
        phoneTypeList.add(new TextValuePairEntity("1", "\u4e09\u661fS3"));
        phoneTypeList.add(new TextValuePairEntity("2", "\u4e09\u661fS4"));
        phoneTypeList.add(new TextValuePairEntity("3", "\u4e09\u661fS5"));
        phoneTypeList.add(new TextValuePairEntity("4", "\u4e09\u661fS6\u66f2\u9762"));
        phoneTypeList.add(new TextValuePairEntity("5", "\u4e09\u661fS6\u975e\u66f2\u9762"));
        phoneTypeList.add(new TextValuePairEntity("6", "\u4e09\u661fNOTE2"));
        phoneTypeList.add(new TextValuePairEntity("7", "\u4e09\u661fNOTE3"));
        phoneTypeList.add(new TextValuePairEntity("8", "\u4e09\u661fNOTE4\u66f2\u9762"));
        phoneTypeList.add(new TextValuePairEntity("9", "\u4e09\u661fNOTE4\u975e\u66f2\u9762"));
        phoneTypeList.add(new TextValuePairEntity("10", "\u82f9\u679c4/4S"));
        phoneTypeList.add(new TextValuePairEntity("11", "\u82f9\u679c5/5S/5C"));
        phoneTypeList.add(new TextValuePairEntity("12", "\u82f9\u679c6"));
        phoneTypeList.add(new TextValuePairEntity("13", "\u82f9\u679c6PLUS"));
        new OptionSpinnerAdapter(getActivity(), phoneTypeList, phoneTypeSpinner, null);

        //购机时长
        purchaseSpinner = (Spinner) rootView.findViewById(R.id.purchase_spinner);
        // The entry with value "0" is the placeholder, rejected on submit by its value; values 1
        // to 4 become the order's integer purchase field.
        durationList = new ArrayList<TextValuePairEntity>();
        durationList.add(new TextValuePairEntity("0", "\u8bf7\u9009\u62e9"));
        durationList.add(new TextValuePairEntity("1", "\u534a\u5e74\u5185"));
        durationList.add(new TextValuePairEntity("2", "1\u5e74\u5185"));
        durationList.add(new TextValuePairEntity("3", "2\u5e74\u5185"));
        durationList.add(new TextValuePairEntity("4", "2\u5e74\u4ee5\u4e0a"));
        new OptionSpinnerAdapter(getActivity(), durationList, purchaseSpinner, null);

        //投保协议
        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.agreement_checkbox);
        // The listener reads nextButton when the box is toggled, after the field has been assigned
        // further down.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                nextButton.setEnabled(checked);
            }
        });

        licenseButton = (Button) rootView.findViewById(R.id.license_btn);
        licenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no entity or a blank rule URL, the tap does nothing.
                if (explosionEntity != null && !StringUtil.isBlank(explosionEntity.getRuleUrl())) {
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(explosionEntity.getRuleUrl());
                    param.setTitle("\u8d2d\u4e70\u987b\u77e5");
                    BrowserActivity.start(getActivity(), param);
                }
            }
        });

        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
    }

    /**
     * 创建Fragment实例
     */
    public static OnlineOrderFragment newInstance(ExplosionEntity explosionEntity) {
        OnlineOrderFragment f = new OnlineOrderFragment();
        Bundle arg = new Bundle();
        // The entity travels as a Serializable in the arguments bundle and is read back in
        // onCreateView.
        arg.putSerializable("explosionEntity", explosionEntity);
        f.setArguments(arg);
        return f;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            // Both a logged-in flag and non-null login info are needed, because the user id is
            // read from that info.
            if (!LoginCache.getInstance().isLoggedIn() || LoginCache.getInstance().getLoginInfo() == null) {
                LoginActivity.start(getActivity());
            } else {
                String userId = LoginCache.getInstance().getLoginInfo().getUserId();
                String productId = explosionEntity.getId();
                String policyHolderName = policyHolderNameInput.getText().toString();
                String policyHolderPhone = policyHolderPhoneInput.getText().toString();
                // Phone type is taken as the display text, while purchase is taken as the option
                // value.
                String phoneType = ((TextValuePairEntity) phoneTypeSpinner.getSelectedItem()).getText();
                String purchase = ((TextValuePairEntity) purchaseSpinner.getSelectedItem()).getValue();
                if (StringUtil.isBlank(policyHolderName)) {
                    showToast("\u8bf7\u586b\u59d3\u540d");
                    return;
                }
                if (StringUtil.isBlank(policyHolderPhone)) {
                    showToast("\u8bf7\u586b\u5199\u624b\u673a\u53f7");
                    return;
                }
                // Only the length is checked: exactly 11 characters, with no check on the digits.
                if (policyHolderPhone.length() != 11) {
                    showToast("\u624b\u673a\u53f7\u8f93\u5165\u6709\u8bef");
                    return;
                }
                // Matches the text of the phone list's placeholder entry, so an unselected spinner
                // is rejected.
                if (phoneType.equals("\u8bf7\u9009\u62e9")) {
                    showToast("\u8bf7\u9009\u62e9\u624b\u673a\u578b\u53f7");
                    return;
                }
                // Value "0" is the duration placeholder.
                if (purchase.equals("0")) {
                    showToast("\u8bf7\u9009\u62e9\u8d2d\u673a\u65f6\u957f");
                    return;
                }
                InsuranceOrderEntity entity = new InsuranceOrderEntity();
                entity.setOrderType(1);
                entity.setUserId(userId);
                entity.setProductId(productId);
                entity.setProductName(explosionEntity.getName());
                entity.setProductType(explosionEntity.getProductType());
                entity.setProductImg(explosionEntity.getProductImg());
                // Formatted without the greater-than-zero check used for the price view, so a zero
                // or negative amount is formatted here rather than replaced by "0".
                entity.setAmount(StringUtil.formatAmount(explosionEntity.getAmount()));
                entity.setPolicyHolderName(policyHolderName);
                entity.setPolicyHolderPhoneNO(policyHolderPhone);
                entity.setPhoneType(phoneType);
                // Only values 1 to 4 reach this line, because "0" was rejected above.
                entity.setPurchase(Integer.valueOf(purchase));
                OrderConfirmActivity.start(getActivity(), entity);

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.online_order_screen_broken, container, false);
        // Must run before initViews, which reads this entity at once to show the price.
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
