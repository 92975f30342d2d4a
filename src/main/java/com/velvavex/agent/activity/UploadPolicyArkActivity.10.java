package com.velvavex.agent.activity;

import android.graphics.Color;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.OcrEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddPeopleEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.picker.adapter.CityListAdapter;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;

import org.apache.http.Header;

/**
 * Form screen for entering a policy by hand or from an OCR scan; the OCR path below pre-fills
 * fields but leaves them editable.
 */
public class UploadPolicyArkActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener{
    public static final int DEFAULT_TYPE = 3;
    private static final long CLICK_DELAY_MS = 500;
    private RelativeLayout contentLayout;
    private TextView relationText;
    private EditText insuredNameEdit;
    private TextView genderMaleOption, femaleButton;
    private TextView birthDayText;
    private TextView policyNameText;
    private RelativeLayout companyLayout;
    private TextView companyNameText;
    private RelativeLayout policyTypeLayout;
    private TextView policyTypeText;
    private EditText amountInput;
    private TextView paymentModeText;
    private EditText payAmountInput;
    private TextView effectiveDateText;
    private TextView guaranteedYesOption, guaranteedNoOption;
    private RelativeLayout extraInsuredLayout;
    private TextView expireDateText;
    /**
     * 0 means no type chosen; 1 to 5 come from the OCR rec type values, and any other rec type
     * resets it to 0.
     */
    private int policyType = 0;
    /**
     * 0 or 1, kept in step with which of guaranteedYesOption and guaranteedNoOption is highlighted
     * (1 highlights the yes option).
     */
    private int hasExtraInsured = 0;
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();
    private Map<String, SubmitPolicyInfoAddPeopleEntity> beneficiaryMap = new ArrayMap<>();
    /**
     * Stays -1 until a payment mode is chosen; OCR codes outside the listed cases, and code 14,
     * leave it unchanged.
     */
    private int paymentModeCode = -1;
    /**
     * 1 highlights genderMaleOption and 0 highlights femaleButton.
     */
    private int gender = 1;
    private int relationshipCode = 0;
    private OcrEntity ocrResult;
    /** Uploads the policy image for OCR and fills the form from the recognised fields. A believe value of 2 marks an uncertain field (shown in orange). **/
    private void uploadPolicyImage(File file) {
        AgentApi.uploadImageOcr(file, new ResponseCallback<SimpleJsonEntity<OcrEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                // Only logs; every field keeps whatever it held before the upload.
                Log.d("abcdefg","errorResponse: 111");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OcrEntity> response) {
                Log.d("abcdefg","onSuccess: 333");
                // Anything but status 1 with a result is ignored silently, the same as a failure.
                if(response != null && response.getStatus() == 1 && response.getResult() != null){
                    ocrResult = response.getResult();
                    // relationship to the insured
                    if(ocrResult.getInsuredMsg().getRelationship().getBelieveVal() != -1){
                        relationText.setTextColor(Color.parseColor("#FF8C00"));
                        // The local shadows the field of the same name, so the field is written
                        // through UploadPolicyArkActivity.this. A non-numeric value makes parseInt
                        // throw NumberFormatException.
                        int relationshipCode = Integer.parseInt(ocrResult.getInsuredMsg().getRelationship().getValue());
                        // Codes without a case, including 1, leave both the label and the stored
                        // code as they were.
                        switch (relationshipCode){
                            case 2:
                                relationText.setText("\u5176\u4ed6");
                                UploadPolicyArkActivity.this.relationshipCode = 2;
                                break;
                            case 3:
                                relationText.setText("\u4e09\u5b9d");
                                UploadPolicyArkActivity.this.relationshipCode = 3;
                                break;
                            case 4:
                                relationText.setText("\u5927\u5b9d");
                                UploadPolicyArkActivity.this.relationshipCode = 4;
                                break;
                            case 5:
                                relationText.setText("\u7236\u4eb2");
                                UploadPolicyArkActivity.this.relationshipCode = 5;
                                break;
                            case 6:
                                relationText.setText("\u6bcd\u4eb2");
                                UploadPolicyArkActivity.this.relationshipCode = 6;
                                break;
                            case 7:
                                relationText.setText("\u672c\u4eba");
                                UploadPolicyArkActivity.this.relationshipCode = 7;
                                break;
                            case 8:
                                relationText.setText("\u4e8c\u5b9d");
                                UploadPolicyArkActivity.this.relationshipCode = 8;
                                break;
                            case 9:
                                relationText.setText("\u914d\u5076");
                                UploadPolicyArkActivity.this.relationshipCode = 9;
                                break;
                        }
                    }
                    // insured name
                    if (ocrResult.getInsuredMsg().getName().getBelieveVal() != -1) {
                        if(ocrResult.getInsuredMsg().getName().getBelieveVal() == 2){
                            insuredNameEdit.setText(ocrResult.getInsuredMsg().getName().getValue());
                            insuredNameEdit.setTextColor(Color.parseColor("#FF8C00"));
                        }else{
                            insuredNameEdit.setText(ocrResult.getInsuredMsg().getName().getValue());
                            insuredNameEdit.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    // insured birthday
                    if (ocrResult.getInsuredMsg().getBirthDay().getBelieveVal() != -1) {
                        if(ocrResult.getInsuredMsg().getBirthDay().getBelieveVal() == 2){
                            Log.d("abcdefg", "onSuccess: \u751f\u65e5"+ocrResult.getInsuredMsg().getBirthDay().getBelieveVal());
                            birthDayText.setText(ocrResult.getInsuredMsg().getBirthDay().getValue());
                            birthDayText.setTextColor(Color.parseColor("#FF8C00"));
                        }else{
                            Log.d("abcdefg", "onSuccess: \u751f\u65e51"+ocrResult.getInsuredMsg().getBirthDay().getBelieveVal());
                            birthDayText.setText(ocrResult.getInsuredMsg().getBirthDay().getValue());
                            birthDayText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    // Gender ignores the believe value for colour and only swaps which option is
                    // highlighted.
                    if (ocrResult.getInsuredMsg().getGender().getBelieveVal() != -1) {
                        // Any value other than "1" selects the female option.
                        if(ocrResult.getInsuredMsg().getGender().getValue().equals("1")){
                            gender = 1;
                            genderMaleOption.setTextColor(Color.parseColor("#17c3d2"));
                            femaleButton.setTextColor(Color.parseColor("#999999"));
                            genderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                            femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                        }else{
                            gender = 0;
                            genderMaleOption.setTextColor(Color.parseColor("#999999"));
                            femaleButton.setTextColor(Color.parseColor("#17c3d2"));
                            genderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                            femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                        }
                    }
                    // policy details
                    if (ocrResult.getPolicyMsg().getName().getBelieveVal() != -1) {
                        // Recognising the policy name, not the company name, is what makes
                        // companyLayout clickable.
                        companyLayout.setClickable(true);
                        policyNameText.setText(ocrResult.getPolicyMsg().getName().getValue());
                        if (ocrResult.getPolicyMsg().getName().getBelieveVal() == 2) {
                            policyNameText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            policyNameText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    if (ocrResult.getPolicyMsg().getCompanyName().getBelieveVal() != -1) {
                        companyNameText.setText(ocrResult.getPolicyMsg().getCompanyName().getValue());
                        if (ocrResult.getPolicyMsg().getCompanyName().getBelieveVal() == 2) {
                            companyNameText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            companyNameText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    if (ocrResult.getPolicyMsg().getPayAmount().getBelieveVal() != -1) {
                        // Concatenating with "" turns the value into text, so a null value shows
                        // as "null".
                        payAmountInput.setText(ocrResult.getPolicyMsg().getPayAmount().getValue() + "");
                        if (ocrResult.getPolicyMsg().getPayAmount().getBelieveVal() == 2) {
                            payAmountInput.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            payAmountInput.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    // sum insured is shown in units of ten thousand
                    if(ocrResult.getPolicyMsg().getAmount().getBelieveVal() != -1){
                        // "0.00" always gives two decimals, e.g. 150000 becomes "15.00" and 5000
                        // becomes "0.50".
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        // The amount is parsed without checking its believe value first;
                        // non-numeric text throws NumberFormatException.
                        amountInput.setText(decimalFormat.format(Double.parseDouble(ocrResult.getPolicyMsg().getAmount().getValue())/10000).toString());
                        if (ocrResult.getPolicyMsg().getAmount().getBelieveVal() == 2) {
                            amountInput.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            amountInput.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    if (ocrResult.getEffectiveDate().getBelieveVal() != -1) {
                        effectiveDateText.setText(ocrResult.getEffectiveDate().getValue());
                        if (ocrResult.getEffectiveDate().getBelieveVal() == 2) {
                            effectiveDateText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            effectiveDateText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    if (ocrResult.getExpireDate().getBelieveVal() != -1) {
                        expireDateText.setText(ocrResult.getExpireDate().getValue());
                        if (ocrResult.getExpireDate().getBelieveVal() == 2) {
                            expireDateText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            expireDateText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    if (ocrResult.getPolicyMsg().getRecType().getBelieveVal() != -1) {
                        // An unrecognised rec type clears the text and resets policyType to 0, but
                        // the layout is still made clickable and coloured below.
                        if(ocrResult.getPolicyMsg().getRecType().getValue().equals("1")){
                            policyType = 1;
                            policyTypeText.setText("\u91cd\u75be\u9669");
                        }else if(ocrResult.getPolicyMsg().getRecType().getValue().equals("2")){
                            policyType = 2;
                            policyTypeText.setText("\u5bff\u9669");
                        }else if(ocrResult.getPolicyMsg().getRecType().getValue().equals("3")){
                            policyType = 3;
                            policyTypeText.setText("\u533b\u7597\u9669");
                        }else if(ocrResult.getPolicyMsg().getRecType().getValue().equals("4")){
                            policyType = 4;
                            policyTypeText.setText("\u610f\u5916\u9669");
                        }else if(ocrResult.getPolicyMsg().getRecType().getValue().equals("5")){
                            policyType = 5;
                            policyTypeText.setText("\u5176\u4ed6");
                        }else{
                            policyType = 0;
                            policyTypeText.setText("");
                        }
                        policyTypeLayout.setClickable(true);
                        if (ocrResult.getPolicyMsg().getRecType().getBelieveVal() == 2) {
                            policyTypeText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            policyTypeText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    // additional insurance items
                    if(ocrResult.getAdditionals() != null && ocrResult.getAdditionals().size() > 0){
                        for (int i = 0; i < ocrResult.getAdditionals().size(); i++) {
                            SubmitPolicyInfoAddInsuceEntity additionalInsuranceEntity = new SubmitPolicyInfoAddInsuceEntity();
                            // The name is only copied into the entity when recognised, yet the map
                            // key and list row below use the raw value regardless.
                            if(ocrResult.getAdditionals().get(i).getName().getBelieveVal() != -1){
                                additionalInsuranceEntity.setName(ocrResult.getAdditionals().get(i).getName().getValue());
                            }
                            // Same scaling as the main sum insured: 200000 becomes "20.00".
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            additionalInsuranceEntity.setAmount(decimalFormat.format(Double.parseDouble(ocrResult.getAdditionals().get(i).getAmount().getValue())/10000).toString());
                            // Keyed by name, so two additionals with the same name keep only the
                            // later entity while both still get a row from
                            // addAdditionalInsuranceItem.
                            additionalInsuranceMap.put(ocrResult.getAdditionals().get(i).getName().getValue(), additionalInsuranceEntity);
                            addAdditionalInsuranceItem(ocrResult.getAdditionals().get(i).getName().getValue(),decimalFormat.format(Double.parseDouble(ocrResult.getAdditionals().get(i).getAmount().getValue())/10000).toString());
                        }
                    }
                    // beneficiaries, keyed by name + serial + benefit
                    if(ocrResult.getAddbeneficiarys() != null && ocrResult.getAddbeneficiarys().size() > 0){
                        for (int i = 0; i < ocrResult.getAddbeneficiarys().size(); i++) {
                            SubmitPolicyInfoAddPeopleEntity beneficiaryEntity = new SubmitPolicyInfoAddPeopleEntity();
                            beneficiaryEntity.setName(ocrResult.getAddbeneficiarys().get(i).getName().getValue());
                            // Serial and benefit must be integer text; anything else throws
                            // NumberFormatException and stops the loop part way, leaving earlier
                            // rows added.
                            beneficiaryEntity.setSerial(Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getSerial().getValue()));
                            beneficiaryEntity.setBenefit(Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue()));
                            // The parts are joined with no separator, e.g. name "A", serial 1 and
                            // benefit 100 give "A1100". Serial 1 with benefit 10 and serial 11
                            // with benefit 0 both give "A110", and the later entry replaces the
                            // earlier.
                            beneficiaryMap.put(ocrResult.getAddbeneficiarys().get(i).getName().getValue()+
                                            Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getSerial().getValue())+
                                            Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue())
                                    , beneficiaryEntity);
                            // The row receives benefit as the raw text while the entity stores the
                            // parsed int.
                            addBeneficiaryItem(ocrResult.getAddbeneficiarys().get(i).getName().getValue(),Integer.parseInt( ocrResult.getAddbeneficiarys().get(i).getSerial().getValue()), ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue());
                        }
                    }
                    // payment mode; 14 switches the option off and hides the layout
                    if (ocrResult.getPaymentMode().getBelieveVal() != -1) {
                        // Colour is applied before the switch, so it changes even when the code
                        // matches no case.
                        if (ocrResult.getPaymentMode().getBelieveVal() == 2) {
                            paymentModeText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            paymentModeText.setTextColor(Color.parseColor("#333333"));
                        }
                        // Every recognised payment mode first resets to the no option with
                        // extraInsuredLayout visible; only code 14 reverses this.
                        hasExtraInsured = 0;
                        guaranteedYesOption.setTextColor(Color.parseColor("#999999"));
                        guaranteedNoOption.setTextColor(Color.parseColor("#17c3d2"));
                        guaranteedYesOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                        guaranteedNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                        extraInsuredLayout.setVisibility(View.VISIBLE);
                        // The value here is an int, unlike the text values of the other fields.
                        switch (ocrResult.getPaymentMode().getValue()){
                            case 0:
                                paymentModeCode = 0;
                                paymentModeText.setText("\u4e00\u6b21\u4ea4\u6e05");
                                break;
                            case 1:
                                paymentModeCode = 1;
                                paymentModeText.setText("\u6708\u4ea4");
                                break;
                            case 3:
                                paymentModeCode = 3;
                                paymentModeText.setText("\u5b63\u4ea4");
                                break;
                            case 6:
                                paymentModeCode = 6;
                                paymentModeText.setText("\u534a\u5e74\u4ea4");
                                break;
                            case 12:
                                paymentModeCode = 12;
                                paymentModeText.setText("\u5e74\u4ea4");
                                break;
                            case 14:
                                // Code 14 selects the yes option and hides extraInsuredLayout, and
                                // it leaves paymentModeCode and paymentModeText as they were.
                                hasExtraInsured = 1;
                                guaranteedNoOption.setTextColor(Color.parseColor("#999999"));
                                guaranteedYesOption.setTextColor(Color.parseColor("#17c3d2"));
                                guaranteedNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                                guaranteedYesOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                                extraInsuredLayout.setVisibility(View.GONE);
                                break;
                            case 15:
                                paymentModeCode = 15;
                                paymentModeText.setText("\u4e0d\u5b9a\u671f\u4ea4");
                                break;
                        }
                    }
                }
            }
        });
    }
}
