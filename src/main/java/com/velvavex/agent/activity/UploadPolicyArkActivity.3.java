package com.velvavex.agent.activity;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
 * 上传保单
 */
public class UploadPolicyArkActivity extends BaseFragmentActivity implements View.OnClickListener , CityListAdapter.TagSelectListener {

    public static final int DEFAULT_TYPE = 3;

    private static final long CLICK_DELAY = 500L;

    /**
     * 保险产品类型
     */
    private int policyType = 0;

    private TextView companyNameText;
    private TextView policyTypeText;
    private TextView expireDateText;
    private TextView effectiveDateText;
    private ImageView clearImage;
    private EditText premiumEdit;
    private EditText payAmountInput;
    private TextView paymentModeText;
    private EditText amountInput;
    private TextView majorProductNameText;
    private RelativeLayout extraInsuredLayout;
    private TextView guaranteedYesOption;
    private TextView guaranteedNoOption;
    private TagFlowLayout tagFlowLayout;
    private TextView carGenderMaleOption;
    private TextView carFemaleText;
    private EditText carNumEdit;
    private TextView bigCarText;
    private TextView carTypeTwoOption;
    private TextView carTypeThreeOption;
    private EditText carTypeEdit;
    private EditText editText;
    private EditText carInsuredNameEdit;
    private TextView carTabView;
    private TextView carTabOption;
    /**
     * Display text of the car insurance types, still including the leading separator.
     */
    private String carInsTypeJson;
    private TextView carContractStartText;
    private TextView carContractEndText;
    private TextView carCompanyText;
    /**
     * -1 means no payment mode has been set. Loaded values are 0, 1, 3, 6, 12, 13, 14 or 15.
     */
    private int paymentModeCode = -1;
    private LinearLayout imageUrlLayout;
    private TextView paymentTermText;

    //非车险
    private TextView genderMaleOption;
    private TextView femaleButton;
    private RelativeLayout birthDayLayout;
    private TextView birthDayText;
    private RelativeLayout insuredLayout;
    private TextView relationText;
    private RelativeLayout policyTypeLayoutCar;

    private RelativeLayout carPolicyTypeLayout;
    private EditText insuredNameEdit;
    private TextView carPolicyTypeText;

    /**
     * The raw comma-separated type codes from the server, kept beside their display text.
     */
    private String carInsTypeCodes;


    private UploadFileEntity uploadFile = new UploadFileEntity();

    /**
     * 附加保险
     */
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();


    /**
     * 受益人
     */
    private Map<String, SubmitPolicyInfoAddPeopleEntity> beneficiaryMap = new ArrayMap<>();

    /**
     * 关系
     */
    private int relationshipCode = 0;

    /**
     * 缴费期
     */
    private int paymentTermYears = 0;

    /**
     * 各顺位受益人的受益比例之和
     */
    private int serial1RatioSum = 0;
    /**
     * Filled only from loaded beneficiaries, whose serial 1, 2 or 3 picks the total.
     */
    private int serial2RatioSum = 0;
    private int serial3RatioSum = 0;

    /**
     * 加载保单详情
     */
    private void loadPolicyDetail(String policyCode){
        // Fills the edit form from the server copy of the policy. Both callbacks close the loading
        // dialog. A failure only shows a network toast and leaves the form as it is.
        AgentApi.getPolicyEditResult(policyCode, new ResponseCallback<SimpleJsonEntity<EditPolicyEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<EditPolicyEntity> jsonEntity) {
                dismissLoadingDialog();
                if (jsonEntity != null){
                    // Only status 1 fills the form. Any other status, or a null body, closes the
                    // dialog without a message.
                    if (jsonEntity.getStatus() == 1){

                        imageUrlLayout.setVisibility(View.VISIBLE);
                        uploadFile.setUrl(jsonEntity.getResult().getPolicyMsg().getUrl());
                        // Both caches are skipped so the image at this URL is fetched again on
                        // every load.
                        Glide.with(UploadPolicyArkActivity.this)
                                .load(jsonEntity.getResult().getPolicyMsg().getUrl())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(clearImage);
                        //保单类型：0非车险，1车险
                        if (jsonEntity.getResult().getPolicyMsg().getType() == 1){
                            // Clicking the tab goes through its own handler, so the car form is
                            // shown before its fields are filled. Removing the other tab's
                            // listener afterwards keeps the user from switching policy kind while
                            // editing.
                            carTabView.performClick();
                            carTabOption.setOnClickListener(null);
                            //释义：车牌号
                            if (jsonEntity.getResult().getCarMsg() != null){
                                carNumEdit.setText(jsonEntity.getResult().getCarMsg().getLicensePlates() + "");
                                //释义：车辆类型
                                if (jsonEntity.getResult().getCarMsg().getType() == 1){
                                    // Vehicle type 1, 2 or 3 selects its option through the click
                                    // handler. Any other value leaves the current selection.
                                    bigCarText.performClick();
                                }else if (jsonEntity.getResult().getCarMsg().getType() == 2){
                                    carTypeTwoOption.performClick();
                                }else if (jsonEntity.getResult().getCarMsg().getType() == 3){
                                    carTypeThreeOption.performClick();
                                }
                                editText.setText(jsonEntity.getResult().getCarMsg().getUsedYear());
                                carTypeEdit.setText(jsonEntity.getResult().getCarMsg().getVehicleModel());
                            }
                            if (jsonEntity.getResult().getInsuredMsg() != null){
                                carInsuredNameEdit.setText(jsonEntity.getResult().getInsuredMsg().getName());
                                // Gender 1 selects male and 0 female through the click handlers.
                                // Any other value keeps the current choice.
                                if (jsonEntity.getResult().getInsuredMsg().getGender() == 1){
                                    carGenderMaleOption.performClick();
                                }else if (jsonEntity.getResult().getInsuredMsg().getGender() == 0){
                                    carFemaleText.performClick();
                                }
                            }
                            if (jsonEntity.getResult().getPolicyMsg() != null){
                                // This local shadows the field of the same name; the field is only
                                // written explicitly through UploadPolicyArkActivity.this.
                                String carInsTypeJson = "";
                                // In the car form the premium goes into premiumEdit as the raw
                                // value. The non-car form puts it into payAmountInput as a whole
                                // number.
                                premiumEdit.setText(jsonEntity.getResult().getPolicyMsg().getPayAmount() + "");
                                //车险险别类型代码，以逗号分隔
                                String carInsTypeCode = jsonEntity.getResult().getPolicyMsg().getCarInsType();
                                carContractStartText.setText(jsonEntity.getResult().getPolicyMsg().getEffectiveDate());
                                carContractEndText.setText(jsonEntity.getResult().getPolicyMsg().getExpireDate());
                                carCompanyText.setText(jsonEntity.getResult().getPolicyMsg().getCompanyName());
                                // Without type codes, neither the label nor the stored text and
                                // codes are changed.
                                if (carInsTypeCode != null){
                                    String [] codes = carInsTypeCode.split(",");
                                    for (int i = 0; i < codes.length; i ++){
                                        try {
                                            // Each code is parsed on its own, so a non-numeric
                                            // code is skipped and the others are still appended.
                                            // Every appended name is preceded by "；" and a line
                                            // break.
                                            carInsTypeJson += "；" + "\n" +
                                                    jsonEntity.getResult().getPolicyMsg().getCarInsTypeCn(Integer.parseInt(codes[i]));
                                        }catch (NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                    UploadPolicyArkActivity.this.carInsTypeJson = carInsTypeJson;
                                    if (!TextUtils.isEmpty(carInsTypeJson)){
                                        // The label drops the first two characters, the leading
                                        // "；" and "\n" added before the first name, while the
                                        // field set just above keeps them. For codes "1,x,3" the
                                        // built text is "；\nA；\nC", the field holds that, and the
                                        // label shows "A；\nC".
                                        carInsTypeJson = carInsTypeJson.substring(2, carInsTypeJson.length());
                                    }
                                    UploadPolicyArkActivity.this.carInsTypeCodes = carInsTypeCode;
                                    carPolicyTypeText.setText(carInsTypeJson);

                                }

                            }
                        }else if (jsonEntity.getResult().getPolicyMsg().getType() == 0){
                            // The car tab's listener is removed before the non-car tab is clicked,
                            // so the non-car handler still runs once and the user cannot switch to
                            // the car form.
                            carTabView.setOnClickListener(null);
                            carTabOption.performClick();
                            if (jsonEntity.getResult().getInsuredMsg() != null) {
                                if (jsonEntity.getResult().getInsuredMsg().getName() != null) {
                                    insuredNameEdit.setText(jsonEntity.getResult().getInsuredMsg().getName());
                                }

                                if (jsonEntity.getResult().getInsuredMsg().getGender() == 1) {
                                    genderMaleOption.performClick();
                                }else if (jsonEntity.getResult().getInsuredMsg().getGender() == 0){
                                    femaleButton.performClick();
                                }
                                // A null birthday leaves the field untouched. An empty one clears
                                // it, and anything else is parsed and reformatted.
                                if (jsonEntity.getResult().getInsuredMsg().getBirthDay() != null) {
                                    if (TextUtils.isEmpty(jsonEntity.getResult().getInsuredMsg().getBirthDay())) {
                                        birthDayText.setText("");
                                    } else {
                                        birthDayText.setText(formatDate(parseDateToMillis(jsonEntity.getResult().getInsuredMsg().getBirthDay())));
                                    }
                                }
                                // Only codes 2 to 9 change relationshipCode and the label. Any
                                // other value keeps both as they were. Code 7 makes the insured
                                // row unclickable, every other listed code makes it clickable.
                                switch (jsonEntity.getResult().getInsuredMsg().getRelationship2()){
                                    case 2:
                                        relationshipCode = 2;
                                        relationText.setText("其他");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 3:
                                        relationshipCode = 3;
                                        relationText.setText("三宝");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 4:
                                        relationshipCode = 4;
                                        relationText.setText("大宝");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 5:
                                        relationshipCode = 5;
                                        relationText.setText("父亲");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 6:
                                        relationshipCode = 6;
                                        relationText.setText("母亲");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 7:
                                        relationshipCode = 7;
                                        relationText.setText("本人");
                                        insuredLayout.setClickable(false);
                                        break;
                                    case 8:
                                        relationshipCode = 8;
                                        relationText.setText("二宝");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 9:
                                        relationshipCode = 9;
                                        relationText.setText("配偶");
                                        insuredLayout.setClickable(true);
                                        break;
                                }
                            }

                            if (jsonEntity.getResult().getPolicyMsg() != null) {
                                // A null recType leaves policyType and its label unchanged. An
                                // unknown value resets policyType to 0 and blanks the label.
                                if (jsonEntity.getResult().getPolicyMsg().getRecType() != null) {
                                    if (jsonEntity.getResult().getPolicyMsg().getRecType() == 1) {
                                        policyType = 1;
                                        policyTypeText.setText("重疾险");
                                    } else if (jsonEntity.getResult().getPolicyMsg().getRecType() == 2) {
                                        policyType = 2;
                                        policyTypeText.setText("寿险");
                                    } else if (jsonEntity.getResult().getPolicyMsg().getRecType() == 3) {
                                        policyType = 3;
                                        policyTypeText.setText("医疗险");
                                    } else if (jsonEntity.getResult().getPolicyMsg().getRecType() == 4) {
                                        policyType = 4;
                                        policyTypeText.setText("意外险");
                                    } else if (jsonEntity.getResult().getPolicyMsg().getRecType() == 5) {
                                        policyType = 5;
                                        policyTypeText.setText("其他");
                                    } else {
                                        policyType = 0;
                                        policyTypeText.setText("");
                                    }
                                }

                                if (jsonEntity.getResult().getPolicyMsg().getMajorProductName() != null) {
                                    majorProductNameText.setText(jsonEntity.getResult().getPolicyMsg().getMajorProductName());
                                }

                                if (jsonEntity.getResult().getPolicyMsg().getCompanyName() != null) {
                                    companyNameText.setText(jsonEntity.getResult().getPolicyMsg().getCompanyName());
                                }

                                DecimalFormat decimalFormat = new DecimalFormat("0.00");

                                // The amount is divided by 10000 and shown with two decimals, e.g.
                                // 1234567 becomes "123.46" and 500000 becomes "50.00".
                                amountInput.setText(decimalFormat.format(jsonEntity.getResult().getPolicyMsg().getAmount() / 10000.0).toString());
                                // The cast drops any fraction, so 1234.99 is shown as "1234".
                                payAmountInput.setText((int) jsonEntity.getResult().getPolicyMsg().getPayAmount() + "");

                                //缴费方式：0一次性交清，1月交，3季交，6半年交，12年交，13岁交（交至哪一岁），14交至终身，15不定期缴

                                if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 12) {
                                    paymentModeCode = 12;
                                    paymentModeText.setText("年交");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        paymentTermText.setText(new StringBuilder()
                                                .append("交")
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm())
                                                .append("年").toString());
                                        // paymentTermYears holds the raw term whatever its unit:
                                        // years here, months for monthly payment, an age for mode
                                        // 13.
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("交0年");
                                        paymentTermYears = 0;
                                    }
                                }else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 6) {
                                    paymentModeCode = 6;

                                    paymentModeText.setText("半年交");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        paymentTermText.setText(new StringBuilder()
                                                .append("交")
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm())
                                                .append("年").toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("交0年");
                                        paymentTermYears = 0;
                                    }
                                } else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 3) {
                                    paymentModeCode = 3;
                                    paymentModeText.setText("季交");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        paymentTermText.setText(new StringBuilder()
                                                .append("交")
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm())
                                                .append("年").toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("交0年");
                                        paymentTermYears = 0;
                                    }
                                } else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 1) {
                                    paymentModeCode = 1;
                                    paymentModeText.setText("月交");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        paymentTermText.setText(new StringBuilder()
                                                .append("交")
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm())
                                                .append("个月").toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("交0个月");
                                        paymentTermYears = 0;
                                    }
                                } else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 0) {
                                    // Modes 0 and 14 clear the term text but leave
                                    // paymentTermYears at its previous value. A mode not listed
                                    // here changes neither the mode nor the term.
                                    paymentModeCode = 0;
                                    paymentModeText.setText("一次性交清");
                                    paymentTermText.setText("");
                                }  else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 15) {
                                    paymentModeCode = 15;
                                    paymentModeText.setText("不定期缴");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        // Irregular payment shows the bare number with no unit.
                                        paymentTermText.setText(new StringBuilder()
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm()).toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("");
                                        paymentTermYears = 0;
                                    }
                                } else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 13) {
                                    paymentModeCode = 13;
                                    paymentModeText.setText("岁交");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        paymentTermText.setText(new StringBuilder()
                                                .append("交至")
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm())
                                                .append("岁").toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("交至0岁");
                                        paymentTermYears = 0;
                                    }
                                } else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 14) {
                                    paymentModeCode = 14;
                                    paymentModeText.setText("交至终身");
                                    paymentTermText.setText("");
                                }


                                // 1 hides the extra insured section and 0 shows it. Any other
                                // value leaves both the choice and the section as they were.
                                if (jsonEntity.getResult().getPolicyMsg().getGuaranteedForLife() == 1) {
                                    guaranteedYesOption.performClick();
                                    extraInsuredLayout.setVisibility(View.GONE);
                                } else if (jsonEntity.getResult().getPolicyMsg().getGuaranteedForLife() == 0){
                                    guaranteedNoOption.performClick();
                                    extraInsuredLayout.setVisibility(View.VISIBLE);
                                }

                                // A null effective date leaves the field untouched. An empty one
                                // puts the prompt in as text rather than as a hint.
                                if (jsonEntity.getResult().getPolicyMsg().getEffectiveDate() != null) {
                                    if (TextUtils.isEmpty(jsonEntity.getResult().getPolicyMsg().getEffectiveDate())) {
                                        effectiveDateText.setText("请选择合同生效日期");
                                    } else {
                                        effectiveDateText.setText(formatDate(parseDateToMillis(jsonEntity.getResult().getPolicyMsg().getEffectiveDate())));
                                    }
                                }

                                // A null or empty expiry date only sets the hint, so any text
                                // already in the field stays visible.
                                if (jsonEntity.getResult().getPolicyMsg().getExpireDate() != null && !jsonEntity.getResult().getPolicyMsg().getExpireDate().isEmpty()) {
                                    expireDateText.setText(formatDate(parseDateToMillis(jsonEntity.getResult().getPolicyMsg().getExpireDate())));
                                }else {
                                    expireDateText.setHint("请选择合同期满日期");
                                }
                            }

                            //附加保险
                            List<EditPolicyEntity.AdditionalsBean> additionalsBeanList = jsonEntity.getResult().getAdditionals();
                            if (additionalsBeanList != null && additionalsBeanList.size() > 0){
                                for (int i = 0; i < additionalsBeanList.size(); i ++){
                                    EditPolicyEntity.AdditionalsBean additionalsBean = additionalsBeanList.get(i);
                                    SubmitPolicyInfoAddInsuceEntity addInsuceEntity = new SubmitPolicyInfoAddInsuceEntity();
                                    addInsuceEntity.setName(additionalsBean.getName());
                                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                    addInsuceEntity.setAmount(decimalFormat.format(additionalsBean.getAmount() / 10000.0).toString());
                                    // Entries are keyed by product name, so a repeated name
                                    // replaces the earlier map entry while addAdditionalInsurance
                                    // still runs once per item.
                                    additionalInsuranceMap.put(additionalsBean.getName(), addInsuceEntity);
                                    addAdditionalInsurance(additionalsBean.getName(), decimalFormat.format(additionalsBean.getAmount() / 10000.0).toString());
                                }
                            }

                            //受益人
                            List<EditPolicyEntity.AddbeneficiarysBean> addbeneficiarysBeanList = jsonEntity.getResult().getAddbeneficiarys();

                            if (addbeneficiarysBeanList != null && addbeneficiarysBeanList.size() > 0){
                                for (int j = 0; j < addbeneficiarysBeanList.size();j ++){
                                    // A beneficiary with a null serial is left out entirely: not
                                    // in the map, not in any total and not shown.
                                    if (addbeneficiarysBeanList.get(j).getSerial() != null){
                                        EditPolicyEntity.AddbeneficiarysBean addbeneficiarysBean = addbeneficiarysBeanList.get(j);
                                        SubmitPolicyInfoAddPeopleEntity addPeopleEntity = new SubmitPolicyInfoAddPeopleEntity();
                                        addPeopleEntity.setName(addbeneficiarysBean.getName());
                                        addPeopleEntity.setSerial(addbeneficiarysBean.getSerial());
                                        addPeopleEntity.setBenefit(addbeneficiarysBean.getBenefit());
                                        // The key joins name, serial and benefit with no
                                        // separator, e.g. name "A", serial 1, benefit 50 gives
                                        // "A150". Entries with the same three values share one map
                                        // entry, while the ratio sums below still add each of
                                        // them.
                                        beneficiaryMap.put(addbeneficiarysBean.getName() + addbeneficiarysBean.getSerial() + addbeneficiarysBean.getBenefit(), addPeopleEntity);

                                        // Benefits are added to the current per-serial totals,
                                        // which this method never resets. A serial other than 1, 2
                                        // or 3 is still stored and shown but counts toward no
                                        // total.
                                        switch (addbeneficiarysBean.getSerial()){
                                            case 1:
                                                serial1RatioSum += addbeneficiarysBean.getBenefit();
                                                break;
                                            case 2:
                                                serial2RatioSum += addbeneficiarysBean.getBenefit();
                                                break;
                                            case 3:
                                                serial3RatioSum += addbeneficiarysBean.getBenefit();
                                                break;
                                        }
                                        addBeneficiary(addbeneficiarysBean.getName(), addbeneficiarysBean.getSerial(), addbeneficiarysBean.getBenefit() + "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
