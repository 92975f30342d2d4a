package com.velvavex.agent.activity;

import android.text.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.entity.EditPolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddPeopleEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.picker.adapter.CityListAdapter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Policy upload and edit screen with two forms: a car insurance form (policy type 1) and a form
 * for other policies (type 0).
 */
public class UploadPolicyActivity2 extends BaseFragmentActivity implements View.OnClickListener,
        CityListAdapter.TagSelectListener {

    public static final int DEFAULT_MODE = 2;
    public static final int MODE_THREE = 3;

    private ImageView policyImageView;

    private RelativeLayout carPolicyTypeLayout;
    private TextView carPolicyTab;
    private TextView carTab;

    private LinearLayout contentLayout;
    private TextView carTabText;

    private EditText carNumberInput;
    private TextView bigCarText;
    private TextView smallCarText;
    private TextView otherCarText;
    private EditText carTypeInput;
    private EditText amountEdit2;

    private EditText carInsuredNameEdit;
    private TextView carMaleText;
    private TextView carFemaleText;

    private EditText carPremiumInput;
    private TextView carInsTypeText;
    private TextView carContractStartText;
    private TextView carContractEndText;
    private TextView carCompanyText;

    private RelativeLayout contentLayout2;

    private EditText insuredNameEdit;
    private String carInsTypeCodes;
    private TextView maleButton;
    private TextView femaleButton;
    private TextView birthDateText;

    private RelativeLayout insuredRelationLayout;
    private TextView relationshipText;
    private RelativeLayout additionalLayout;

    private String carInsTypeNames;

    private TextView companyNameText;
    private TextView majorProductText;
    private TextView policyTypeText;

    private TextView paymentModeText;

    private TextView paymentTermText;

    private TextView guaranteedButton;

    private TextView lifelongNoOption;

    private TextView effectiveDateText;

    private TextView expireDateText;

    private RelativeLayout expireDateLayout;

    // 保额
    private EditText amountEdit;
    // 保费
    private EditText payAmountEdit;

    /**
     * The loader sets 1–5 from recType and resets to 0 for any other non-null value.
     */
    private int policyType = 0;// 保单类型 0默认 1重疾 2寿险 3医疗 4意外 5其他

    /**
     * Besides the listed values, the loader also sets 15 (不定期缴). It stays -1 if no mode has been
     * loaded or the loaded mode is not handled.
     */
    private int paymentMode = -1;// 缴费方式 0一次性交清 1月交 3季交 6半年 12年 13岁交 14交至终身

    private UploadFileEntity uploadFile = new UploadFileEntity();
    /**
     * Keyed by additional insurance name, so names must be distinct for each entry to survive.
     */
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();
    /**
     * Keyed by name, serial and benefit joined as text.
     */
    private Map<String, SubmitPolicyInfoAddPeopleEntity> beneficiariesMap = new ArrayMap<>();
    /**
     * This stays 0 until a relationship from 2 to 9 is loaded.
     */
    private int relationType = 0;// 与被保人关系

    /**
     * Despite the name, this holds the raw term from the server. It is a number of months when
     * paymentMode is 1 and a target age when paymentMode is 13. Modes 0 and 14 leave it untouched,
     * so it keeps its earlier value.
     */
    private int paymentTermYears = 0;

    /**
     * These are running totals of benefit share for serials 1, 2 and 3. The loader adds to them
     * and never resets them, so they start from whatever they already held.
     */
    private int benefitSum1 = 0;
    private int benefitSum2 = 0;
    private int benefitSum3 = 0;
    private TagFlowLayout tagFlowLayout;

    /**
     * 参数修改加载已有保单入口
     *
     * @param recordId
     */
    private void loadEditPolicy(String recordId) {
        // Loads an existing record and fills either the car form or the other policy form from it.
        // Both outcomes dismiss the loading dialog first.
        AgentApi.getPolicyEditResult(recordId, new ResponseCallback<SimpleJsonEntity<EditPolicyEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<EditPolicyEntity> response) {
                dismissLoadingDialog();
                // Only status 1 fills the form and shows contentLayout. A null response or any
                // other status does nothing further and shows no message.
                if (null != response && response.getStatus() == 1) {

                    contentLayout.setVisibility(View.VISIBLE);

                    // 保存图片路径
                    uploadFile.setUrl(response.getResult().getPolicyMsg().getUrl());
                    // 加载服务器图片
                    Glide.with(UploadPolicyActivity2.this).load(response.getResult().getPolicyMsg().getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(policyImageView);

                    // Type 1 fills the car form and type 0 fills the other form. Any other type
                    // shows the content area with nothing filled in.
                    if (response.getResult().getPolicyMsg().getType() == 1) {
                        // 车险

                        carTab.performClick();
                        // The car tab is clicked first, then the other tab's listener is removed.
                        // The form switches to car mode and then cannot be switched to the other
                        // kind while this record is edited.
                        carTabText.setOnClickListener(null);

                        // 车辆信息
                        if (null != response.getResult().getCarMsg()) {

                            carNumberInput.setText(response.getResult().getCarMsg().getLicensePlates() + "");

                            // performClick runs the view's click listener, so whatever that
                            // listener sets on a tap is set here too. Types other than 1–3 select
                            // nothing.
                            if (response.getResult().getCarMsg().getType() == 1) {

                                bigCarText.performClick();

                            } else if (response.getResult().getCarMsg().getType() == 2) {

                                smallCarText.performClick();

                            } else if (response.getResult().getCarMsg().getType() == 3) {

                                otherCarText.performClick();

                            }

                            amountEdit2.setText(response.getResult().getCarMsg().getUsedYear());
                            carTypeInput.setText(response.getResult().getCarMsg().getVehicleModel());

                        }

                        // 被保人信息
                        if (null != response.getResult().getInsuredMsg()) {

                            carInsuredNameEdit.setText(response.getResult().getInsuredMsg().getName());

                            // 1 selects male and 0 selects female; any other value leaves both
                            // unselected.
                            if (response.getResult().getInsuredMsg().getGender() == 1) {

                                carMaleText.performClick();

                            } else if (response.getResult().getInsuredMsg().getGender() == 0) {

                                carFemaleText.performClick();

                            }

                        }

                        if (null != response.getResult().getPolicyMsg()) {

                            carPremiumInput.setText(response.getResult().getPolicyMsg().getPayAmount() + "");// 保费
                            String carInsType = response.getResult().getPolicyMsg().getCarInsType();
                            carContractStartText.setText(response.getResult().getPolicyMsg().getEffectiveDate());
                            carContractEndText.setText(response.getResult().getPolicyMsg().getExpireDate());
                            carCompanyText.setText(response.getResult().getPolicyMsg().getCompanyName());
                            if (null != carInsType) {
                                String[] insTypes = carInsType.split(",");
                                String results = "";
                                for (int insTypeIndex = 0; insTypeIndex < insTypes.length; insTypeIndex++) {

                                    try {
                                        // Each name gets a "；\n" prefix, so names are separated by
                                        // a full-width semicolon and a line break. A code that is
                                        // not numeric throws NumberFormatException and is left out
                                        // of the names. An empty carInsType splits to one empty
                                        // code, which also fails, so results stays "".
                                        results += "；\n" + response.getResult().getPolicyMsg()
                                                .getCarInsTypeCn(Integer.parseInt(insTypes[insTypeIndex]));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // This is stored before the leading separator is stripped, so
                                // carInsTypeNames keeps the "；\n" prefix that carInsTypeText does
                                // not.
                                carInsTypeNames = results;
                                if (!TextUtils.isEmpty(results)) {
                                    // substring(2) removes only the leading "；\n". Any non-empty
                                    // result starts with that two-character separator, so the cut
                                    // cannot fail. For example, codes "1,3" build "；\nA；\nB",
                                    // which is shown as "A；\nB".
                                    results = results.substring(2, results.length());
                                }

                                // This keeps the raw comma list exactly as received, including
                                // codes whose names could not be built above.
                                carInsTypeCodes = carInsType;
                                carInsTypeText.setText(results);
                            }

                        }

                    } else if (response.getResult().getPolicyMsg().getType() == 0) {
                        // This mirrors the car case. Removing carTab's listener keeps the form on
                        // the non-car kind after carTabText is clicked.
                        carTab.setOnClickListener(null);
                        carTabText.performClick();

                        // 被保人信息
                        if (null != response.getResult().getInsuredMsg()) {

                            if (null != response.getResult().getInsuredMsg().getName()) {

                                insuredNameEdit.setText(response.getResult().getInsuredMsg().getName());

                            }

                            if (response.getResult().getInsuredMsg().getGender() == 1) {

                                maleButton.performClick();

                            } else if (response.getResult().getInsuredMsg().getGender() == 0) {

                                femaleButton.performClick();

                            }

                            // 被保人出生日期
                            if (null != response.getResult().getInsuredMsg().getBirthDay()) {
                                // A null birthday leaves the text untouched; an empty one clears
                                // it.
                                if (TextUtils.isEmpty(response.getResult().getInsuredMsg().getBirthDay())) {
                                    birthDateText.setText("");
                                } else {
                                    birthDateText.setText(formatDate(parseDateMillis(response.getResult()
                                            .getInsuredMsg().getBirthDay())));
                                }
                            }

                            // 与被保人关系 2：其他,3：三宝,4：大宝,5：父亲,6：母亲,7：本人,8：二宝,9：配偶
                            switch (response.getResult().getInsuredMsg().getRelationship2()) {
                                // Only values 2–9 are handled; any other value leaves relationType
                                // and the text as they were. Only 7 (本人) makes the relation row
                                // not clickable.
                                case 2:
                                    relationType = 2;
                                    relationshipText.setText("其他");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 3:
                                    relationType = 3;
                                    relationshipText.setText("三宝");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 4:
                                    relationType = 4;
                                    relationshipText.setText("大宝");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 5:
                                    relationType = 5;
                                    relationshipText.setText("父亲");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 6:
                                    relationType = 6;
                                    relationshipText.setText("母亲");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 7:
                                    relationType = 7;
                                    relationshipText.setText("本人");
                                    // 当被保人为本人的时候
                                    insuredRelationLayout.setClickable(false);

                                    break;
                                case 8:
                                    relationType = 8;
                                    relationshipText.setText("二宝");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 9:
                                    relationType = 9;
                                    relationshipText.setText("配偶");
                                    insuredRelationLayout.setClickable(true);

                                    break;

                            }

                        }

                        if (null != response.getResult().getPolicyMsg()) {

                            // 保单类型 1重疾、2寿险、3医疗、4意外、5其他
                            if (null != response.getResult().getPolicyMsg().getRecType()) {
                                // Values outside 1–5 reset policyType to 0 and clear the text. A
                                // null recType leaves both unchanged.
                                if (response.getResult().getPolicyMsg().getRecType() == 1) {

                                    policyType = 1;
                                    policyTypeText.setText("重疾险");

                                } else if (response.getResult().getPolicyMsg().getRecType() == 2) {

                                    policyType = 2;
                                    policyTypeText.setText("寿险");

                                } else if (response.getResult().getPolicyMsg().getRecType() == 3) {

                                    policyType = 3;
                                    policyTypeText.setText("医疗险");

                                } else if (response.getResult().getPolicyMsg().getRecType() == 4) {

                                    policyType = 4;
                                    policyTypeText.setText("意外险");

                                } else if (response.getResult().getPolicyMsg().getRecType() == 5) {

                                    policyType = 5;
                                    policyTypeText.setText("其他");

                                } else {
                                    policyType = 0;
                                    policyTypeText.setText("");

                                }
                            }

                            if (null != response.getResult().getPolicyMsg().getMajorProductName()) {
                                majorProductText.setText(response.getResult().getPolicyMsg().getMajorProductName());
                            }
                            if (null != response.getResult().getPolicyMsg().getCompanyName()) {
                                companyNameText.setText(response.getResult().getPolicyMsg().getCompanyName());
                            }

                            // 保额
                            DecimalFormat df = new DecimalFormat("0.00");
                            // Casting to double before dividing keeps the fraction. 12345 shows as
                            // "1.23"; integer division would give "1.00". The premium set just
                            // below is cast to int, which drops any fraction (1234.56 shows as
                            // "1234"). The car premium at the top keeps the fraction.
                            amountEdit.setText(df.format((double) response.getResult().getPolicyMsg().getAmount() / 10000)
                                    .toString());

                            // 保费
                            payAmountEdit.setText((int) response.getResult().getPolicyMsg().getPayAmount() + "");

                            // 缴费方式 12年 6半年 3季 1月 0一次性
                            if (response.getResult().getPolicyMsg().getPaymentMode() == 12) {
                                // Term wording follows the mode: years for 12, 6 and 3; "个月" for
                                // 1; "交至…岁" for 13; the bare number for 15. A null term shows 0,
                                // or blank for mode 15. A mode outside these values leaves
                                // paymentMode at -1 and both texts untouched.
                                paymentMode = 12;
                                paymentModeText.setText("年交");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentTermText.setText(
                                            "交" + response.getResult().getPolicyMsg().getPaymentTerm() + "年");
                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();

                                } else {
                                    paymentTermText.setText("交" + 0 + "年");
                                    paymentTermYears = 0;

                                }
                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 6) {
                                paymentMode = 6;
                                paymentModeText.setText("半年交");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentTermText.setText(
                                            "交" + response.getResult().getPolicyMsg().getPaymentTerm() + "年");

                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();
                                } else {
                                    paymentTermText.setText("交" + 0 + "年");
                                    paymentTermYears = 0;

                                }
                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 3) {
                                paymentMode = 3;
                                paymentModeText.setText("季交");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentTermText.setText(
                                            "交" + response.getResult().getPolicyMsg().getPaymentTerm() + "年");
                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();

                                } else {
                                    paymentTermText.setText("交" + 0 + "年");
                                    paymentTermYears = 0;

                                }
                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 1) {
                                paymentMode = 1;
                                paymentModeText.setText("月交");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentTermText.setText(
                                            "交" + response.getResult().getPolicyMsg().getPaymentTerm() + "个月");
                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();

                                } else {
                                    paymentTermText.setText("交" + 0 + "个月");
                                    paymentTermYears = 0;

                                }
                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 0) {
                                paymentMode = 0;
                                paymentModeText.setText("一次性交清");
                                paymentTermText.setText("");

                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 15) {
                                paymentMode = 15;
                                paymentModeText.setText("不定期缴");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentTermText.setText("" + response.getResult().getPolicyMsg().getPaymentTerm());
                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();
                                } else {
                                    paymentTermText.setText("");
                                    paymentTermYears = 0;
                                }

                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 13) {
                                paymentMode = 13;
                                paymentModeText.setText("岁交");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentTermText.setText("交至" + response.getResult().getPolicyMsg().getPaymentTerm() + "岁");
                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();
                                } else {
                                    paymentTermText.setText("交至" + 0 + "岁");
                                    paymentTermYears = 0;
                                }

                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 14) {
                                paymentMode = 14;
                                paymentModeText.setText("交至终身");
                                paymentTermText.setText("");
                            }

                            // 是否保终身
                            if (response.getResult().getPolicyMsg().getGuaranteedForLife() == 1) {

                                // Visibility is set after performClick, so the value here wins
                                // over anything the click handler does to expireDateLayout. Values
                                // other than 0 and 1 change neither.
                                guaranteedButton.performClick();

                                expireDateLayout.setVisibility(View.GONE);

                            } else if (response.getResult().getPolicyMsg().getGuaranteedForLife() == 0) {
                                lifelongNoOption.performClick();

                                expireDateLayout.setVisibility(View.VISIBLE);

                            }

                            // 合同生效日期
                            if (null != response.getResult().getPolicyMsg().getEffectiveDate()) {
                                // A null date leaves the text as it was. An empty date puts the
                                // prompt in as text, while an empty expiry date below uses a hint
                                // instead.
                                if (TextUtils.isEmpty(response.getResult().getPolicyMsg().getEffectiveDate())) {
                                    effectiveDateText.setText("请选择合同生效日期");

                                } else {
                                    effectiveDateText.setText(formatDate(parseDateMillis(
                                            response.getResult().getPolicyMsg().getEffectiveDate())));

                                }
                            }
                            // 合同期满日期
                            if (null != response.getResult().getPolicyMsg().getExpireDate() && !response.getResult()
                                    .getPolicyMsg().getExpireDate().isEmpty()) {
                                expireDateText.setText(formatDate(parseDateMillis(
                                        response.getResult().getPolicyMsg().getExpireDate())));
                            } else {
                                expireDateText.setHint("请选择合同期满日期");
                            }
                        }

                        // 加载附加险
                        List<EditPolicyEntity.AdditionalsBean> additionalsBeans = response.getResult().getAdditionals();

                        if (null != additionalsBeans && additionalsBeans.size() > 0) {

                            for (int i = 0; i < additionalsBeans.size(); i++) {
                                EditPolicyEntity.AdditionalsBean editAdditionalsBean = additionalsBeans.get(i);

                                SubmitPolicyInfoAddInsuceEntity addInsuceEntity = new SubmitPolicyInfoAddInsuceEntity();
                                addInsuceEntity.setName(editAdditionalsBean.getName());
                                DecimalFormat df2 = new DecimalFormat("0.00");
                                addInsuceEntity.setAmount(df2.format((double) editAdditionalsBean.getAmount() / 10000)
                                        .toString());
                                // This map is keyed by name, so a second additional insurance with
                                // the same name replaces the first entry, while addInsureView is
                                // still called for both. Amounts are divided by 10000 with two
                                // decimals, the same as the main amount.
                                additionalInsuranceMap.put(editAdditionalsBean.getName(), addInsuceEntity);

                                addInsureView(editAdditionalsBean.getName(),
                                        df2.format((double) editAdditionalsBean.getAmount() / 10000).toString());

                            }

                        }

                        // 加载受益人
                        List<EditPolicyEntity.AddbeneficiarysBean> addbeneficiarysBeans = response.getResult()
                                .getAddbeneficiarys();

                        if (null != addbeneficiarysBeans && addbeneficiarysBeans.size() > 0) {

                            for (int i = 0; i < addbeneficiarysBeans.size(); i++) {
                                // A beneficiary with a null serial is skipped entirely: it is not
                                // mapped, counted or shown. The null check also guards the int
                                // unboxing of the serial below.
                                if (null != addbeneficiarysBeans.get(i).getSerial()) {
                                    EditPolicyEntity.AddbeneficiarysBean editAddbeneficiarysBean = addbeneficiarysBeans.get(i);

                                    SubmitPolicyInfoAddPeopleEntity addPeopleEntity = new SubmitPolicyInfoAddPeopleEntity();
                                    addPeopleEntity.setName(editAddbeneficiarysBean.getName());
                                    addPeopleEntity.setSerial(editAddbeneficiarysBean.getSerial());
                                    addPeopleEntity.setBenefit(editAddbeneficiarysBean.getBenefit());

                                    // The key joins name, serial and benefit as text. For example,
                                    // "A" with serial 1 and benefit 50 gives "A150". Two
                                    // beneficiaries with the same three values collapse into one
                                    // entry, while addPeopleView still runs for each.
                                    beneficiariesMap.put(editAddbeneficiarysBean.getName() + editAddbeneficiarysBean
                                            .getSerial()+editAddbeneficiarysBean.getBenefit(), addPeopleEntity);

                                    // 按受益顺序累计受益比例
                                    int benefitSum = editAddbeneficiarysBean.getSerial();
                                    // benefitSum holds the serial, not a sum. Serials outside 1–3
                                    // are still put in the map and shown, but they add to no
                                    // total.
                                    switch (benefitSum) {
                                        case 1:
                                            benefitSum1 += editAddbeneficiarysBean.getBenefit();
                                            break;
                                        case 2:
                                            benefitSum2 += editAddbeneficiarysBean.getBenefit();
                                            break;
                                        case 3:
                                            benefitSum3 += editAddbeneficiarysBean.getBenefit();
                                            break;
                                    }

                                    addPeopleView(editAddbeneficiarysBean.getName(), editAddbeneficiarysBean.getSerial(),
                                            editAddbeneficiarysBean.getBenefit() + "");

                                }
                            }

                        }

                    }

                }
            }
        });

    }
}
