/*
 * Builds an entry form for a person's identity, contact, bank and work details, in which choices
 * in one field reshape the rest of the form. initViews binds every widget and wires the listeners:
 * the role wheel forces a certificate type, and the certificate type shows or hides the
 * validity-period row and decides whether birthday and gender come from the certificate number or
 * from manual input. A watcher on the certificate number fills the birthday and gender from fixed
 * character positions in the number. initOptions then loads the wheels with text/value pairs and
 * sets defaults, so it must run after initViews because it uses the selectors assigned there. An
 * age derived from the number or the birthday is passed to updateStepVisibility when the role is a
 * child.
 */
package com.velvavex.agent.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.util.ValidateUtil;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.WheelSelectorView;
import java.util.ArrayList;

/**
 * Implements OnClickListener so that the delete button and the validity-period text can both
 * register this activity as their click handler.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Log tag used when a certificate number fails to parse in the watcher below.
     */
    private String tag = "CommonlyUsedRoleAddActivity";

    private View validityTimeLimitLayout;
    private View deleteButton;
    private EditText etName;
    private EditText etCertificateNumber, etNationality;
    private EditText etPhone;
    private EditText etBirthday;
    private EditText etAddressee, etPostcode;
    private EditText etMailbox;
    private EditText etBankAccountName;
    private TextView tvValidityTimeLimit;
    private EditText etWorkUnitName;
    private EditText etWorkUnitAddress;
    private EditText etProfession, etHeight, etWeight, etAnnualIncome, etSource, etLoans, etLoansReason, etBornHeight, etBornWeight;
    private EditText etBankAccountNumber;
    private TextView tvBirthday;

    private WheelSelectorView roleSelector;
    private WheelSelectorView certificateTypeSelector;
    private WheelSelectorView maritalStatusSelector;
    private WheelSelectorView educationSelector;
    private WheelSelectorView bankSelector;
    private WheelSelectorView bankAddressSelector;
    private WheelSelectorView genderSelector, addressSelector, workUnitAddressSelector;
    private RelativeLayout validityTimeLayout, topLayout, middleLayout, bottomLayout;

    private TextView titleTextView, tipTextView, hintTextView;

    /**
     * Holds the display text of the last province picked on the bank address wheel, not its value
     * code.
     */
    private String bankProvince;	//银行所在地省
    /**
     * The born height and born weight rows are shown by the certificate-number watcher when the
     * computed age is under 3, and hidden again only when the number drops below 14 characters.
     */
    private View headerView, bornHeightLayout, bornWeightLayout;

    private View bankCardInfoLayout, phoneLayout, maritalStatusLayout, educationBackgroundLayout, addresseeLayout, mailboxLayout, workUnitNameLayout, workUnitAddressLayout, professionLayout, heightLayout, weightLayout, annualIncomeLayout, postcodeLayout, footerView;


    /**
     * The listeners set here refer to fields that are assigned further down, such as
     * certificateTypeSelector, genderSelector and the born layouts. This works because the
     * listeners run only after the user acts, once initViews has finished.
     */
    private void initViews() {
        deleteButton = (View) findViewById(R.id.btn_delete1);
        deleteButton.setOnClickListener(this);

        validityTimeLimitLayout = findViewById(R.id.ll_validity_time_limit);
        etName = (EditText) findViewById(R.id.et_name);
        etNationality = (EditText) findViewById(R.id.et_nationality);
        etCertificateNumber = (EditText) findViewById(R.id.et_certificate_number);
        etBirthday = (EditText) findViewById(R.id.et_birthday);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etAddressee = (EditText) findViewById(R.id.et_addressee);
        etMailbox = (EditText) findViewById(R.id.et_mailbox);
        etPostcode = (EditText) findViewById(R.id.et_postcodebox);
        etBankAccountName = (EditText) findViewById(R.id.et_bank_account_name);
        etWorkUnitName = (EditText) findViewById(R.id.et_work_unit_name);
        etWorkUnitAddress = (EditText) findViewById(R.id.et_work_unit_address);
        etBankAccountNumber = (EditText) findViewById(R.id.et_bank_account_number);
        tvValidityTimeLimit = (TextView) findViewById(R.id.tv_validity_time_limit);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvValidityTimeLimit.setOnClickListener(this);
        etProfession = (EditText) findViewById(R.id.et_profession);
        // The birthday field starts disabled because the default certificate type (1) fills it
        // from the certificate number rather than from typing.
        etBirthday.setEnabled(false);
        // Requests focus on the content view when the form opens, so focus does not start on one
        // of the text fields.
        findViewById(R.id.content_view).requestFocus();

        roleSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_role);
        roleSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity item) {
                // Role value "4" (子女) switches the certificate type to 户口本 (2) and hides the
                // validity row. Any age-based rows are updated only when the number already typed
                // passes ValidateUtil.isValidIdCard.
                if ("4".equals(item.getValue())) {//子女
                    certificateTypeSelector.setSelected(new TextValuePairEntity("2", "户口本"));
                    validityTimeLimitLayout.setVisibility(View.GONE);
                    String idCardNo = etCertificateNumber.getText().toString();
                    if (!TextUtils.isEmpty(idCardNo)) {
                        if (ValidateUtil.isValidIdCard(idCardNo)) {
                            int age = calcAgeFromIdCard(idCardNo);
                            updateStepVisibility(age);
                        }
                    }
                } else {
                    // Any role other than "4", including the 请选择 placeholder, resets the type to
                    // 身份证 (1), shows the validity row again and calls showOptionRows.
                    certificateTypeSelector.setSelected(new TextValuePairEntity("1", "身份证"));
                    validityTimeLimitLayout.setVisibility(View.VISIBLE);
                    showOptionRows();
                }
            }
        });

        certificateTypeSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_certificate_type);
        certificateTypeSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity item) {
                // Types 2 and 3 hide the validity row and types 1 and 4 show it. A value outside
                // 1–4 changes neither the validity row nor the birthday and gender handling.
                if ("2".equals(item.getValue()) || "3".equals(item.getValue())) {
                    //户口本或者出生证
                    validityTimeLimitLayout.setVisibility(View.GONE);
                } else if ("1".equals(item.getValue()) || "4".equals(item.getValue())) {
                    //身份证或者护照
                    validityTimeLimitLayout.setVisibility(View.VISIBLE);
                }
                // For types 1 and 2 the birthday and gender are derived from the number by the
                // watcher, so both inputs are locked. The editable etBirthday is shown in place of
                // tvBirthday.
                if ("1".equals(item.getValue()) || "2".equals(item.getValue())) {
                    //身份证
                    //户口本
                    etBirthday.setEnabled(false);
                    genderSelector.setEnabled(false);
                    etBirthday.setVisibility(View.VISIBLE);
                    tvBirthday.setVisibility(View.GONE);
                } else if ("3".equals(item.getValue()) || "4".equals(item.getValue())) {
                    //出生证
                    //护照
                    genderSelector.setEnabled(true);
                    // For types 3 and 4 the gender becomes editable and the birthday is handled
                    // through setupBirthdayPicker.
                    setupBirthdayPicker();
                }
            }
        });

        maritalStatusSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_marital_status);
        maritalStatusSelector.setText("请选择");

        educationSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_education_background);
        educationSelector.setText("请选择");

        bankSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_bank);
        bankSelector.setText("请选择");

        bankAddressSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_bank_address);
        bankAddressSelector.setText("请选择");
        bankAddressSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {

            @Override
            public void onResult(TextValuePairEntity item) {
                // Stores the province's text and passes its value code to loadCityList with 2 as
                // the second argument.
                bankProvince = item.getText();
                bankAddressSelector.setText(item.getText());
                loadCityList(item.getValue(), 2);
            }
        });

        genderSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_gender);
        // Gender starts disabled and set to male (1), matching the default certificate type, whose
        // number drives the gender.
        genderSelector.setEnabled(false);
        genderSelector.setSelected(new TextValuePairEntity("1", "男"));	//默认为男

        etCertificateNumber.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // A length of more than 13 means at least 14 characters, so subSequence(6, 14) is
                // in range. For example, if characters 6–13 are "20180704", the birthday becomes
                // "2018-07-04". The text is set before calcAgeFromIdCard runs, so if that call
                // throws, the birthday stays filled in.
                if (s.length() > 13) {
                    try {
                        //yyyy-mm-dd
                        etBirthday.setText(s.subSequence(6, 10) + "-" + s.subSequence(10, 12) + "-" + s.subSequence(12, 14));
                        int age = calcAgeFromIdCard(s.toString());
                        // The born rows are only made visible here. Once the length is 14 or more,
                        // an age of 3 or over does not hide them.
                        if (age < 3) {
                            bornHeightLayout.setVisibility(View.VISIBLE);
                            bornWeightLayout.setVisibility(View.VISIBLE);
                        }
                        // updateStepVisibility is driven by the number only while the role wheel
                        // holds "4". Other roles leave those rows to the role listener.
                        if ("4".equals(roleSelector.getSelected().getValue())) {//子女
                            updateStepVisibility(age);
                        }
                    } catch (IllegalArgumentException e) {
                        showToast("请输入正确的身份证号");
                        Log.e(tag, e.getMessage(), e);
                    }
                } else {
                    // When the number drops to 13 characters or fewer, the derived birthday is
                    // cleared and both born rows are hidden.
                    etBirthday.setText("");
                    bornHeightLayout.setVisibility(View.GONE);
                    bornWeightLayout.setVisibility(View.GONE);
                }
                // Needs at least 18 characters. The three digits at indices 14–16 are parsed, and
                // their parity is the parity of the 17th character. For example, "123" gives 1
                // (male) and "124" gives 0 (female). A negative parse such as "-13" yields -1,
                // which is not 0, so it falls to male.
                if (s.length() > 17) {
                    try {
                        // 第17位奇数为男，偶数为女
                        int genderParity = Integer.parseInt(s.subSequence(14, 17).toString()) % 2;
                        if (genderParity == 0) {
                            genderSelector.setSelected(new TextValuePairEntity("0", "女"));
                        } else {
                            genderSelector.setSelected(new TextValuePairEntity("1", "男"));
                        }
                    } catch (NumberFormatException e) {
                        showToast("请输入正确的身份证号");
                        Log.e(tag, e.getMessage(), e);
                    }
                } else if (s.length() == 0) {	//默认为男
                    genderSelector.setSelected(new TextValuePairEntity("1", "男"));
                }
            }
        });

        etHeight = (EditText) findViewById(R.id.height_editText);
        etWeight = (EditText) findViewById(R.id.weight_editText);
        etAnnualIncome = (EditText) findViewById(R.id.annual_income_editText);
        etSource = (EditText) findViewById(R.id.source_editText);
        etLoans = (EditText) findViewById(R.id.loans_editText);
        etLoansReason = (EditText) findViewById(R.id.loans_reason_editText);
        etBornHeight = (EditText) findViewById(R.id.born_height_editText);
        etBornWeight = (EditText) findViewById(R.id.born_weight_editText);
        bornHeightLayout = (View) findViewById(R.id.born_height_layout);
        bornWeightLayout = (View) findViewById(R.id.born_weight_layout);

        bankCardInfoLayout = (View) findViewById(R.id.bank_card_info_layout);
        phoneLayout = (View) findViewById(R.id.phone_layout);
        maritalStatusLayout = (View) findViewById(R.id.marital_status_layout);
        educationBackgroundLayout = (View) findViewById(R.id.education_background_layout);
        addresseeLayout = (View) findViewById(R.id.addressee_layout);
        mailboxLayout = (View) findViewById(R.id.mailbox_layout);
        workUnitNameLayout = (View) findViewById(R.id.work_unit_name_layout);
        workUnitAddressLayout = (View) findViewById(R.id.work_unit_address_layout);
        professionLayout= (View) findViewById(R.id.profession_layout);
        heightLayout = (View) findViewById(R.id.height_layout);
        weightLayout = (View) findViewById(R.id.weight_layout);
        annualIncomeLayout = (View) findViewById(R.id.annual_income_layout);
        postcodeLayout = (View) findViewById(R.id.postcode_layout);

        addressSelector = (WheelSelectorView) findViewById(R.id.address_wheelSelectorView);
        addressSelector.setText("请选择省市区");
        addressSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity item) {

            }
        });

        workUnitAddressSelector = (WheelSelectorView) findViewById(R.id.work_unit_address_wheelSelectorView);
        workUnitAddressSelector.setText("请选择省市区");
        workUnitAddressSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity item) {

            }
        });
    }

    /**
     * Must run after initViews, since every selector used here is assigned there. The wheels for
     * marital status, education and bank get options but no selection, so they keep the 请选择 text
     * set in initViews.
     */
    private void initOptions() {
        //角色
        ArrayList<TextValuePairEntity> roleOptions = new ArrayList<TextValuePairEntity>();
        // The "00000000" entry is a placeholder that matches no role rule. Selecting it as the
        // default therefore triggers none of the child ("4") handling.
        roleOptions.add(new TextValuePairEntity("00000000", "请选择"));
        roleOptions.add(new TextValuePairEntity("7", "本人"));
        roleOptions.add(new TextValuePairEntity("9", "配偶"));
        roleOptions.add(new TextValuePairEntity("4", "子女"));
        roleOptions.add(new TextValuePairEntity("5", "父亲"));
        roleOptions.add(new TextValuePairEntity("6", "母亲"));
        roleOptions.add(new TextValuePairEntity("2", "其他"));
        roleSelector.setOptions(roleOptions);
        roleSelector.setSelected(new TextValuePairEntity("00000000", "请选择"));

        //证件类型
        ArrayList<TextValuePairEntity> certMentTypeOptions = new ArrayList<TextValuePairEntity>();
        certMentTypeOptions.add(new TextValuePairEntity("1", "身份证"));
        certMentTypeOptions.add(new TextValuePairEntity("2", "户口本"));
        certMentTypeOptions.add(new TextValuePairEntity("3", "出生证"));
        certMentTypeOptions.add(new TextValuePairEntity("4", "护照"));
        certificateTypeSelector.setOptions(certMentTypeOptions);
        // The default type 1 (身份证) matches the locked gender and disabled birthday set in
        // initViews.
        certificateTypeSelector.setSelected(new TextValuePairEntity("1", "身份证"));

        //婚姻状况
        ArrayList<TextValuePairEntity> maritalStatusOption = new ArrayList<TextValuePairEntity>();
        maritalStatusOption.add(new TextValuePairEntity("0", "已婚"));
        maritalStatusOption.add(new TextValuePairEntity("1", "未婚"));
        maritalStatusOption.add(new TextValuePairEntity("2", "离异"));
        maritalStatusOption.add(new TextValuePairEntity("3", "丧偶"));
        maritalStatusSelector.setOptions(maritalStatusOption);

        //教育背景
        ArrayList<TextValuePairEntity> educationOptions = new ArrayList<TextValuePairEntity>();
        educationOptions.add(new TextValuePairEntity("1", "学士"));
        educationOptions.add(new TextValuePairEntity("2", "博士"));
        educationOptions.add(new TextValuePairEntity("3", "硕士"));
        educationOptions.add(new TextValuePairEntity("4", "大专"));
        educationOptions.add(new TextValuePairEntity("5", "高中"));
        educationOptions.add(new TextValuePairEntity("6", "中专"));
        educationOptions.add(new TextValuePairEntity("7", "初中"));
        educationOptions.add(new TextValuePairEntity("8", "小学"));
        educationOptions.add(new TextValuePairEntity("9", "其他"));
        educationSelector.setOptions(educationOptions);

        //银行信息
        ArrayList<TextValuePairEntity> bankInfoOptions = new ArrayList<TextValuePairEntity>();
        bankInfoOptions.add(new TextValuePairEntity("0", "工商银行"));
        bankInfoOptions.add(new TextValuePairEntity("1", "中国银行"));
        bankInfoOptions.add(new TextValuePairEntity("2", "交通银行"));
        bankInfoOptions.add(new TextValuePairEntity("3", "建设银行"));
        bankInfoOptions.add(new TextValuePairEntity("4", "中国农业银行"));
        bankInfoOptions.add(new TextValuePairEntity("5", "招商银行"));
        bankSelector.setOptions(bankInfoOptions);

        //性别
        ArrayList<TextValuePairEntity> sexInfoOptions = new ArrayList<TextValuePairEntity>();
        sexInfoOptions.add(new TextValuePairEntity("0", "女"));
        sexInfoOptions.add(new TextValuePairEntity("1", "男"));
        genderSelector.setOptions(sexInfoOptions);

        // Province options are loaded after the fixed lists, so the bank address wheel gets its
        // options last.
        loadProvinceOptions();

        // This block runs only if the selector reports type 3 at this point. It takes the age from
        // the text in tvBirthday and calls setupBirthdayPicker whether or not a birthday is
        // present.
        if ("3".equals(certificateTypeSelector.getSelected().getValue())) {
            //如果证件类型为出生证的时候
            String birthday = tvBirthday.getText().toString();
            if (!TextUtils.isEmpty(birthday)) {
                int age = calcAgeFromBirthday(birthday);
                if ("4".equals(roleSelector.getSelected().getValue())) {//子女
                    updateStepVisibility(age);
                }
            }
            setupBirthdayPicker();
        }
        // For type 4 the age is taken from etBirthday instead of tvBirthday. Otherwise it follows
        // the same steps: updateStepVisibility only for role "4", then setupBirthdayPicker in
        // every case.
        if ("4".equals(certificateTypeSelector.getSelected().getValue())) {
            //如果证件类型为护照的时候
            String birthday = etBirthday.getText().toString();
            if (!TextUtils.isEmpty(birthday)) {
                int age = calcAgeFromBirthday(birthday);
                if ("4".equals(roleSelector.getSelected().getValue())) {//子女
                    updateStepVisibility(age);
                }
            }
            setupBirthdayPicker();
        }
    }

}
