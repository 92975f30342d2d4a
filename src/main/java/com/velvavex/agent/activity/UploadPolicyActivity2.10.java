package com.velvavex.agent.activity;

import android.graphics.Color;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.OcrEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddPeopleEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.adapter.CityListAdapter;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;

import org.apache.http.Header;

/**
 * 上传保单2
 */
public class UploadPolicyActivity2 extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    //-------------------------- View变量 -------------------------//
    // <editor-fold defaultstate="collapsed" desc="View变量">
    //填写保单信息
    private RelativeLayout contentLayout2;
    private RelativeLayout personCompanyLayout;
    private TextView policyNameText;
    private TextView companyNameText;
    private RelativeLayout personPolicyTypeLayout;
    private TextView policyTypeText;
    private EditText payAmountEdit;
    private EditText amountEdit;
    private TextView effectiveDateText;
    private TextView paymentTermText;
    private TextView paymentModeText;
    private LinearLayout additionalsContainer;
    private LinearLayout beneficiariesContainer;
    private RelativeLayout addLayout;
    private TextView birthDateText;
    private TextView maleButton;
    private TextView femaleButton;
    private TextView guaranteedButton;
    //Button保单有效期
    private TextView lifelongNoOption;
    private TextView expireDateText;
    private RelativeLayout expireDateLayout;
    // </editor-fold>

    //险种类型
    private int policyType = 0;
    //终身是否有效
    private int guaranteedFlag = 0;
    //缴费方式
    private int paymentMode = -1;
    //键值对
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();
    /**
     * Keyed by beneficiary name, serial and benefit joined as text. It is rebuilt on each
     * recognition.
     */
    private Map<String, SubmitPolicyInfoAddPeopleEntity> beneficiariesMap = new ArrayMap<>();
    private EditText insuredNameEdit;
    //ocr识别结果
    private OcrEntity ocrResult;
    /**
     * 1 is male and 0 is female. It starts as male and falls back to male when gender is not
     * recognized.
     */
    private int genderCode = 1;
    private TextView carInsTypeText;

    private TextView relationshipText;
    private ImageView policyImageView;
    /**
     * Stays 0 until a relationship code from 2 to 9 is recognized.
     */
    private int relationType = 0;
    /**
     * Taken directly from the recognized payment term. It is not cleared when a later recognition
     * misses the term.
     */
    private int paymentTermYears = 0;
    public static final int DEFAULT_MODE = 2;
    public static final int MODE_THREE = 3;

    //上传保单前先识别保单
    private void recognizePolicyImage(File imageFile) {
        // Sends the image to OCR and fills the policy form from the result. Most fields are
        // overwritten or cleared, so a new image replaces the previous recognition. relationType,
        // paymentTermYears and paymentMode are the exceptions: they keep old values when their
        // field is not recognized.
        showLoadingDialog();
        AgentApi.uploadImageOcr(imageFile, new ResponseCallback<SimpleJsonEntity<OcrEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                // On failure the form section is hidden and ocrResult keeps whatever an earlier
                // call stored.
                addLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OcrEntity> ocrEntitySimpleJsonEntity) {
                // Only status 1 with a non-null result fills the form. Any other response is
                // handled like a failure: the dialog is dismissed and addLayout is hidden.
                if (ocrEntitySimpleJsonEntity != null && ocrEntitySimpleJsonEntity.getStatus() == 1 && ocrEntitySimpleJsonEntity.getResult() != null) {
                    dismissLoadingDialog();
                    addLayout.setVisibility(View.VISIBLE);
                    ocrResult = ocrEntitySimpleJsonEntity.getResult();
                    // 识别到与被保人关系
                    if (ocrResult.getInsuredMsg().getRelationship().getBelieveVal() != -1) {
                        relationshipText.setTextColor(Color.parseColor("#FF8C00"));
                        // Throws NumberFormatException if the value is not an integer. Codes
                        // outside 2–9 leave the text and relationType as they were, although the
                        // text has already turned orange.
                        switch (Integer.parseInt(ocrResult.getInsuredMsg().getRelationship().getValue())) {
                            case 2:
                                relationshipText.setText("其他");
                                relationType = 2;
                                break;
                            case 3:
                                relationshipText.setText("三宝");
                                relationType = 3;
                                break;
                            case 4:
                                relationshipText.setText("大宝");
                                relationType = 4;
                                break;
                            case 5:
                                relationshipText.setText("父亲");
                                relationType = 5;
                                break;
                            case 6:
                                relationshipText.setText("母亲");
                                relationType = 6;
                                break;
                            case 7:
                                relationshipText.setText("本人");
                                relationType = 7;
                                break;
                            case 8:
                                relationshipText.setText("二宝");
                                relationType = 8;
                                break;
                            case 9:
                                relationshipText.setText("配偶");
                                relationType = 9;
                                break;
                        }
                    } else {
                        // relationType and the text color are not reset here, so they keep what an
                        // earlier recognition set.
                        relationshipText.setText("");
                    }

                    if (ocrResult.getInsuredMsg().getName().getBelieveVal() != -1) {
                        if (ocrResult.getInsuredMsg().getName().getBelieveVal() == 2) {
                            insuredNameEdit.setText(ocrResult.getInsuredMsg().getName().getValue());
                            insuredNameEdit.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            insuredNameEdit.setText(ocrResult.getInsuredMsg().getName().getValue());
                            insuredNameEdit.setTextColor(Color.parseColor("#333333"));

                        }
                    } else {
                        insuredNameEdit.setText("");
                        insuredNameEdit.setTextColor(Color.parseColor("#333333"));
                    }
                    //识别为出生日期
                    if (ocrResult.getInsuredMsg().getBirthDay().getBelieveVal() != -1) {
                        //识别为二
                        if (ocrResult.getInsuredMsg().getBirthDay().getBelieveVal() == 2) {
                            Log.d("abcdefg", "onSuccess: 生日" + ocrResult.getInsuredMsg().getBirthDay().getBelieveVal());
                            birthDateText.setText(ocrResult.getInsuredMsg().getBirthDay().getValue());
                            birthDateText.setTextColor(Color.parseColor("#FF8C00"));
                        }
                        //不为二
                        else {
                            Log.d("abcdefg", "onSuccess: 生日1" + ocrResult.getInsuredMsg().getBirthDay().getBelieveVal());
                            birthDateText.setText(ocrResult.getInsuredMsg().getBirthDay().getValue());
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    //识别为空
                    else {
                        birthDateText.setText("");
                        birthDateText.setTextColor(Color.parseColor("#333333"));
                    }

                    //识别到性别
                    if (ocrResult.getInsuredMsg().getGender().getBelieveVal() != -1) {
                        // "1" selects male (genderCode 1). Any other recognized value selects
                        // female (0).
                        if (ocrResult.getInsuredMsg().getGender().getValue().equals("1")) {
                            genderCode = 1;
                            maleButton.setTextColor(Color.parseColor("#17c3d2"));
                            femaleButton.setTextColor(Color.parseColor("#999999"));
                            maleButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                            femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                        } else {
                            genderCode = 0;
                            maleButton.setTextColor(Color.parseColor("#999999"));
                            femaleButton.setTextColor(Color.parseColor("#17c3d2"));
                            maleButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                            femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                        }
                    } else {
                        // An unrecognized gender falls back to male, matching the field's initial
                        // value.
                        genderCode = 1;
                        maleButton.setTextColor(Color.parseColor("#17c3d2"));
                        femaleButton.setTextColor(Color.parseColor("#999999"));
                        maleButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                        femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                    }

                    // 识别到保单名称
                    if (ocrResult.getPolicyMsg().getName().getBelieveVal() != -1) {
                        personCompanyLayout.setClickable(true);
                        policyNameText.setText(ocrResult.getPolicyMsg().getName().getValue());
                        if (ocrResult.getPolicyMsg().getName().getBelieveVal() == 2) {
                            policyNameText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            policyNameText.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        // The layout becomes clickable whether or not the name was recognized.
                        personCompanyLayout.setClickable(true);
                        policyNameText.setText("");
                        policyNameText.setTextColor(Color.parseColor("#333333"));
                    }

                    // 识别到保司名称
                    if (ocrResult.getPolicyMsg().getCompanyName().getBelieveVal() != -1) {
                        companyNameText.setText(ocrResult.getPolicyMsg().getCompanyName().getValue());
                        if (ocrResult.getPolicyMsg().getCompanyName().getBelieveVal() == 2) {
                            companyNameText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            companyNameText.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        companyNameText.setText("");
                        companyNameText.setTextColor(Color.parseColor("#333333"));
                    }

                    // 识别到缴费
                    if (ocrResult.getPolicyMsg().getPayAmount().getBelieveVal() != -1) {
                        payAmountEdit.setText(ocrResult.getPolicyMsg().getPayAmount().getValue() + "");
                        if (ocrResult.getPolicyMsg().getPayAmount().getBelieveVal() == 2) {
                            payAmountEdit.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            payAmountEdit.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        payAmountEdit.setText("");
                        payAmountEdit.setTextColor(Color.parseColor("#333333"));
                    }

                    // 识别到保额
                    if (ocrResult.getPolicyMsg().getAmount().getBelieveVal() != -1) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        // The amount is shown in units of ten thousand with two decimals. For
                        // example, "500000" becomes "50.00" and "12345" becomes "1.23". A value
                        // that does not parse as a number throws NumberFormatException.
                        amountEdit.setText(df.format(Double.parseDouble(ocrResult.getPolicyMsg().getAmount().getValue()) / 10000).toString());
                        if (ocrResult.getPolicyMsg().getAmount().getBelieveVal() == 2) {
                            amountEdit.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            amountEdit.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        amountEdit.setText("");
                        amountEdit.setTextColor(Color.parseColor("#333333"));
                    }


                    // 识别到保单生效日期
                    if (ocrResult.getEffectiveDate().getBelieveVal() != -1) {
                        effectiveDateText.setText(ocrResult.getEffectiveDate().getValue());
                        if (ocrResult.getEffectiveDate().getBelieveVal() == 2) {
                            effectiveDateText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            effectiveDateText.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        effectiveDateText.setText("");
                        effectiveDateText.setTextColor(Color.parseColor("#333333"));
                    }
                    // 识别到保单过期日期
                    if (ocrResult.getExpireDate().getBelieveVal() != -1) {
                        expireDateText.setText(ocrResult.getExpireDate().getValue());
                        if (ocrResult.getExpireDate().getBelieveVal() == 2) {
                            expireDateText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            expireDateText.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        expireDateText.setText("");
                        expireDateText.setTextColor(Color.parseColor("#333333"));
                    }
                    // 识别到险种类型
                    if (ocrResult.getPolicyMsg().getRecType().getBelieveVal() != -1) {
                        // Codes "1" to "5" map to the five types. Any other value resets
                        // policyType to 0 with empty text, still colored by believeVal.
                        if (ocrResult.getPolicyMsg().getRecType().getValue().equals("1")) {
                            policyType = 1;
                            policyTypeText.setText("重疾险");
                        } else if (ocrResult.getPolicyMsg().getRecType().getValue().equals("2")) {
                            policyType = 2;
                            policyTypeText.setText("寿险");
                        } else if (ocrResult.getPolicyMsg().getRecType().getValue().equals("3")) {
                            policyType = 3;
                            policyTypeText.setText("医疗险");
                        } else if (ocrResult.getPolicyMsg().getRecType().getValue().equals("4")) {
                            policyType = 4;
                            policyTypeText.setText("意外险");
                        } else if (ocrResult.getPolicyMsg().getRecType().getValue().equals("5")) {
                            policyType = 5;
                            policyTypeText.setText("其他");
                        } else {
                            policyType = 0;
                            policyTypeText.setText("");
                        }
                        personPolicyTypeLayout.setClickable(true);
                        if (ocrResult.getPolicyMsg().getRecType().getBelieveVal() == 2) {
                            policyTypeText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            policyTypeText.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        policyType = 0;
                        policyTypeText.setText("");
                        policyTypeText.setTextColor(Color.parseColor("#333333"));
                    }
                    //识别到附加责任

                    additionalsContainer.removeAllViews();
                    additionalInsuranceMap.clear();
                    if (ocrResult.getAdditionals() != null && ocrResult.getAdditionals().size() > 0) {
                        for (int i = 0; i < ocrResult.getAdditionals().size(); i++) {
                            SubmitPolicyInfoAddInsuceEntity insuceEntity = new SubmitPolicyInfoAddInsuceEntity();
                            // The name is set on the entity only when recognized, but the map key
                            // and the row always use the raw name value. A later additional with
                            // the same name replaces the earlier map entry but still adds its own
                            // row.
                            if (ocrResult.getAdditionals().get(i).getName().getBelieveVal() != -1) {
                                insuceEntity.setName(ocrResult.getAdditionals().get(i).getName().getValue());
                            }
                            DecimalFormat df = new DecimalFormat("0.00");
                            // Uses the same ten-thousand scaling as the main amount. The amount is
                            // parsed without checking its believeVal.
                            insuceEntity.setAmount(df.format(Double.parseDouble(ocrResult.getAdditionals().get(i).getAmount().getValue()) / 10000).toString());
                            additionalInsuranceMap.put(ocrResult.getAdditionals().get(i).getName().getValue(), insuceEntity);
                            addInsureView(ocrResult.getAdditionals().get(i).getName().getValue(), df.format(Double.parseDouble(ocrResult.getAdditionals().get(i).getAmount().getValue()) / 10000).toString());
                        }
                    }
                    // 识别到受益人
                    beneficiariesContainer.removeAllViews();
                    beneficiariesMap.clear();
                    if (ocrResult.getAddbeneficiarys() != null && ocrResult.getAddbeneficiarys().size() > 0) {
                        for (int i = 0; i < ocrResult.getAddbeneficiarys().size(); i++) {
                            SubmitPolicyInfoAddPeopleEntity beneficiaryEntities = new SubmitPolicyInfoAddPeopleEntity();
                            beneficiaryEntities.setName(ocrResult.getAddbeneficiarys().get(i).getName().getValue());
                            beneficiaryEntities.setSerial(Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getSerial().getValue()));
                            beneficiaryEntities.setBenefit(Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue()));
                            // The key is name, serial and benefit joined as text. For example,
                            // serial 1 with benefit 10 gives name + "110", the same key as serial
                            // 11 with benefit 0, so such entries share one map slot. Serial and
                            // benefit must parse as integers.
                            beneficiariesMap.put(ocrResult.getAddbeneficiarys().get(i).getName().getValue() + Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getSerial().getValue()) + Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue()), beneficiaryEntities);
                            addPeopleView(ocrResult.getAddbeneficiarys().get(i).getName().getValue(), Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getSerial().getValue()), ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue());
                        }
                    }
                    // 识别到缴费年限
                    if (ocrResult.getPaymentTerm().getBelieveVal() != -1) {
                        paymentTermYears = ocrResult.getPaymentTerm().getValue();
                        // For example, a term of 20 shows "交20年".
                        paymentTermText.setText("交" + paymentTermYears + "年");

                    } else {
                        // paymentTermYears keeps its earlier value when the term is not
                        // recognized.
                        paymentTermText.setText("");
                    }

                    // 识别到缴费方式
                    if (ocrResult.getPaymentMode().getBelieveVal() != -1) {
                        if (ocrResult.getPaymentMode().getBelieveVal() == 2) {
                            paymentModeText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            paymentModeText.setTextColor(Color.parseColor("#333333"));
                        }
                        // A recognized payment mode first resets the guarantee to the non-lifelong
                        // option and shows the expiry date. The lifelong check below runs
                        // afterwards and may switch it back, so this reset must stay before it.
                        guaranteedFlag = 0;
                        guaranteedButton.setTextColor(Color.parseColor("#999999"));
                        lifelongNoOption.setTextColor(Color.parseColor("#17c3d2"));
                        guaranteedButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                        lifelongNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                        expireDateLayout.setVisibility(View.VISIBLE);

                        // Codes match the labels: 0 is a single payment; 1, 3, 6 and 12 are
                        // monthly, quarterly, half-yearly and yearly; 15 is irregular. Any other
                        // code leaves paymentMode and the text unchanged.
                        switch (ocrResult.getPaymentMode().getValue()) {
                            case 0:
                                paymentMode = 0;
                                paymentModeText.setText("一次交清");
                                break;
                            case 1:
                                paymentMode = 1;
                                paymentModeText.setText("月交");
                                break;
                            case 3:
                                paymentMode = 3;
                                paymentModeText.setText("季交");
                                break;
                            case 6:
                                paymentMode = 6;
                                paymentModeText.setText("半年交");
                                break;
                            case 12:
                                paymentMode = 12;
                                paymentModeText.setText("年交");
                                break;
                            case 15:
                                paymentMode = 15;
                                paymentModeText.setText("不定期交");
                                break;
                        }
                    } else {
                        // paymentMode is not reset here and stays -1 or its earlier value.
                        paymentModeText.setText("");
                    }

                    // 识别到保障期限是否为终身保障
                    if (ocrResult.getGuaranteedForLife().getBelieveVal() != -1) {
                        // Only "1" selects lifelong and hides the expiry date. Any other value
                        // leaves the toggle as the payment-mode step or an earlier call set it.
                        if (ocrResult.getGuaranteedForLife().getValue().equals("1")) {
                            guaranteedFlag = 1;
                            lifelongNoOption.setTextColor(Color.parseColor("#999999"));
                            guaranteedButton.setTextColor(Color.parseColor("#17c3d2"));
                            lifelongNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                            guaranteedButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                            expireDateLayout.setVisibility(View.GONE);

                        }
                    }

                } else {
                    dismissLoadingDialog();
                    addLayout.setVisibility(View.GONE);
                }
            }
        });
    }

}
