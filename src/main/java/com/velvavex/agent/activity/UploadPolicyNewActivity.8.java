package com.velvavex.agent.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.entity.BenefitsEntity;
import com.velvavex.agent.entity.CommitPersonInfoNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.widget.adapter.CityListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * This screen lets the user upload a policy photo and review or edit the fields recognised from
 * it. It handles its own clicks and city tag selection.
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private TextView noteText;

    private RelativeLayout holderSectionLayout;
    private RelativeLayout addLayout;
    private RelativeLayout carPolicyTypeLayout;
    private RelativeLayout headerLayout;

    private EditText feeEdit;
    private EditText amountEdit;
    private EditText holderNameEdit;
    private EditText insuredNameEdit;
    private EditText insuredNameInput;
    private EditText policyNumberEdit;
    private EditText holderPhoneEdit;
    private EditText holderEmailEdit;
    private EditText insuredCertNumEdit;
    private EditText holderCertNumEdit;
    private TagFlowLayout tagFlowLayout;
    private LinearLayout benefitContainer;
    private LinearLayout contentLayout;

    private TextView genderText;
    private TextView idTypeText;
    private TextView holderMaleOption;

    private TextView insuredMaleOption;
    private TextView insnailYesOption;
    private TextView insnailNoOption;
    private TextView effectiveDateView;
    private TextView policyTypeText;
    private TextView orderedTimeView;
    private TextView companyText;
    private TextView benefitSummaryText;
    private TextView carPolicyTypeText;
    private TextView coveragePeriodText;
    private TextView productNameText;
    private TextView expireDateView;
    private TextView holderFemaleOption;
    private TextView insuredFemaleOption;
    private TextView insuredBirthdayView;
    private TextView holderBirthdayView;
    private TextView holderCertTypeView;
    private TextView insured2Text;
    private TextView carManText;

    private ImageView photoView;
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private String productId;

    private int insTermNum = 0;
    private int insTermType = -1;
    private int payType = -1;
    private int paymentTermNum = 0;
    private CommitPersonInfoNewEntity commitPersonInfo;
    private int paymentTermType = -1;
    private int holderCertTypeCode = 0;
    private String companyCode;
    private List<BenefitsEntity> benefitsList = new ArrayList<>();
    private int insuredCertTypeCode = 0;

    // Uploads the policy photo and fills the form with the fields recognised by the server.
    private void uploadPolicyImage(File file) {
        showLoadingDialog();
        AgentApi.uploadPolicyPictureOcr(file, new ResponseCallback<SimpleJsonArkEntity<CommitPersonInfoNewEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                // On failure only addLayout is hidden. contentLayout and any previously filled
                // fields stay as they were.
                dismissLoadingDialog();
                addLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommitPersonInfoNewEntity> entity) {
                // A response counts as recognised only with code "0000" and non-null data.
                // Anything else is treated like a network failure, which hides addLayout. The
                // loading dialog is dismissed on every path.
                if (entity != null && entity.getCode().equals("0000") && entity.getData() != null) {
                    dismissLoadingDialog();
                    addLayout.setVisibility(View.VISIBLE);
                    // The whole recognised result is kept in a field, so later steps can use
                    // values that are not shown on screen.
                    commitPersonInfo = entity.getData();

                    showToast("上传成功");
                    contentLayout.setVisibility(View.VISIBLE);
                    // The server's picture URL replaces whatever URL the upload entity held
                    // before.
                    uploadFile.setUrl(entity.getData().getPolicy().getPictureUrl());
                    Glide.with(UploadPolicyNewActivity.this)
                            .load(entity.getData().getPolicy().getPictureUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(photoView);

                    if (commitPersonInfo.getPolicy() != null) {

                        // The Boolean is checked for null first, so a missing value selects
                        // neither option. performClick runs each option's own click handling
                        // instead of setting its state here.
                        if (commitPersonInfo.getPolicy().isInsnail() != null) {
                            if (commitPersonInfo.getPolicy().isInsnail()) {
                                insnailYesOption.performClick();
                            } else {
                                insnailNoOption.performClick();
                            }
                        }


                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getPolicyNumber())) {
                            policyNumberEdit.setText(commitPersonInfo.getPolicy().getPolicyNumber());
                            // Orange (#FF8C00) marks every field that was filled from the
                            // recognised policy.
                            policyNumberEdit.setTextColor(Color.parseColor("#FF8C00"));
                        }

                        // productId changes only when the response carries a non-empty one.
                        // Otherwise the earlier value stays.
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getProductId())) {
                            productId = commitPersonInfo.getPolicy().getProductId();
                        }


                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getProductName())) {
                            productNameText.setText(commitPersonInfo.getPolicy().getProductName());
                            productNameText.setTextColor(Color.parseColor("#FF8C00"));
                        }

                        // The company name is shown only when a company code is present, and the
                        // name itself is not checked.
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getCompanyCode())) {
                            companyText.setText(commitPersonInfo.getPolicy().getCompanyName());
                            companyText.setTextColor(Color.parseColor("#FF8C00"));
                            companyCode = commitPersonInfo.getPolicy().getCompanyCode();
                        }

                        // An unrecognised risk type still turns the text orange but keeps its
                        // previous label.
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getRiskType())) {
                            policyTypeText.setTextColor(Color.parseColor("#FF8C00"));
                            if (commitPersonInfo.getPolicy().getRiskType().equals("MAJOR_DISEASE")) {
                                policyTypeText.setText("重疾险");
                            } else if (commitPersonInfo.getPolicy().getRiskType().equals("LIFE")) {
                                policyTypeText.setText("寿险");
                            } else if (commitPersonInfo.getPolicy().getRiskType().equals("MEDICAL")) {
                                policyTypeText.setText("医疗险");
                            } else if (commitPersonInfo.getPolicy().getRiskType().equals("ACCIDENT")) {
                                policyTypeText.setText("意外险");
                            } else if (commitPersonInfo.getPolicy().getRiskType().equals("OTHER")) {
                                policyTypeText.setText("其他");
                            }
                        }

                        if (commitPersonInfo.getPolicy().getAmount() != null) {
                            // The amount is shown in units of 10,000, so a recognised 500000
                            // appears as "50.0" and 12345 as "1.2345". The text comes from Double
                            // concatenation, so whole results still keep a trailing ".0".
                            Double result = commitPersonInfo.getPolicy().getAmount() / 10000.0;
                            amountEdit.setText(result + "");
                            amountEdit.setTextColor(Color.parseColor("#FF8C00"));
                        }

                        if (commitPersonInfo.getPolicy().getInsTermType() != null) {
                            insTermType = commitPersonInfo.getPolicy().getInsTermType();
                            // Term type 3 means whole life and leaves insTermNum at its previous
                            // value (0 if nothing set it). Type 2 reads as "to age N", e.g. 60
                            // gives "保至60岁". Every other value, including unexpected ones, reads
                            // as N years.
                            if (commitPersonInfo.getPolicy().getInsTermType() == 3) {
                                coveragePeriodText.setText("保至终身");
                            } else if (commitPersonInfo.getPolicy().getInsTermType() == 2) {
                                coveragePeriodText.setText("保至" + commitPersonInfo.getPolicy().getInsTermNum() + "岁");
                                insTermNum = commitPersonInfo.getPolicy().getInsTermNum();
                            } else {
                                coveragePeriodText.setText("保" + commitPersonInfo.getPolicy().getInsTermNum() + "年");
                                insTermNum = commitPersonInfo.getPolicy().getInsTermNum();
                            }
                        }

                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getEffectiveDate())) {
                            effectiveDateView.setText(commitPersonInfo.getPolicy().getEffectiveDate());
                            effectiveDateView.setTextColor(Color.parseColor("#FF8C00"));

                        }
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getExpireDate())) {
                            expireDateView.setText(commitPersonInfo.getPolicy().getExpireDate());
                            expireDateView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getOrderedTime())) {
                            orderedTimeView.setText(commitPersonInfo.getPolicy().getOrderedTime());
                            orderedTimeView.setTextColor(Color.parseColor("#FF8C00"));
                        }

                        if (commitPersonInfo.getPolicy().getPayType() != null) {
                            genderText.setTextColor(Color.parseColor("#FF8C00"));
                            payType = commitPersonInfo.getPolicy().getPayType();
                            // Pay type 1 clears the note. Types 2 to 6 each map to a label, and
                            // any other value keeps genderText's old text but still turns it
                            // orange.
                            if (commitPersonInfo.getPolicy().getPayType() == 1) {
                                genderText.setText("一次交清");
                                noteText.setText("");
                            } else if (commitPersonInfo.getPolicy().getPayType() == 2) {
                                genderText.setText("年交");
                            } else if (commitPersonInfo.getPolicy().getPayType() == 3) {
                                genderText.setText("季交");
                            } else if (commitPersonInfo.getPolicy().getPayType() == 4) {
                                genderText.setText("月交");
                            } else if (commitPersonInfo.getPolicy().getPayType() == 5) {
                                genderText.setText("半年交");
                            } else if (commitPersonInfo.getPolicy().getPayType() == 6) {
                                genderText.setText("不定期交");
                            }
                        }

                        if (commitPersonInfo.getPolicy().getPaymentTermType() != null) {
                            paymentTermType = commitPersonInfo.getPolicy().getPaymentTermType();
                        }

                        // This runs after the pay-type branch, so when a payment term type is
                        // present it sets the final noteText. That includes the one-off payment
                        // case, which had just cleared the note. The same returned value feeds
                        // both the note and paymentTermNum.
                        if (commitPersonInfo.getPolicy().getPaymentTermType() != null) {
                            noteText.setText("交" + commitPersonInfo.getPolicy().getPaymentTermType() + "年");
                            paymentTermNum = commitPersonInfo.getPolicy().getPaymentTermType();
                            noteText.setTextColor(Color.parseColor("#FF8C00"));
                        }

                        if (commitPersonInfo.getPolicy().getFee() != null) {
                            feeEdit.setText(commitPersonInfo.getPolicy().getFee() + "");
                            feeEdit.setTextColor(Color.parseColor("#FF8C00"));
                        }

                    }
                    if (entity.getData() != null) {

                        if (entity.getData().getHolder() != null) {
                            // Each holder field overwrites the form only when it is non-null, so
                            // fields the response leaves out keep their earlier text.
                            // commitPersonInfo is the same object as entity.getData().
                            if (commitPersonInfo.getHolder().getName() != null) {
                                holderNameEdit.setText(commitPersonInfo.getHolder().getName());
                                holderNameEdit.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getHolder().getCertTypeName() != null) {
                                holderCertTypeView.setText(commitPersonInfo.getHolder().getCertTypeName());
                                holderCertTypeView.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getHolder().getCertTypeCode() != null) {
                                holderCertTypeCode = commitPersonInfo.getHolder().getCertTypeCode();
                            }
                            if (commitPersonInfo.getHolder().getCertNum() != null) {
                                holderCertNumEdit.setText(commitPersonInfo.getHolder().getCertNum());
                                holderCertNumEdit.setTextColor(Color.parseColor("#FF8C00"));
                            }

                            // Any non-empty sex other than "M" selects the female option. An empty
                            // or null value leaves both options as they were.
                            if (!TextUtils.isEmpty(commitPersonInfo.getHolder().getSex())) {
                                if (commitPersonInfo.getHolder().getSex().equals("M")) {
                                    holderMaleOption.performClick();
                                } else {
                                    holderFemaleOption.performClick();
                                }
                            }

                            if (commitPersonInfo.getHolder().getBirthday() != null) {
                                holderBirthdayView.setText(commitPersonInfo.getHolder().getBirthday());
                                holderBirthdayView.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getHolder().getPhone() != null) {
                                holderPhoneEdit.setText(commitPersonInfo.getHolder().getPhone());
                                holderPhoneEdit.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getHolder().getEmail() != null) {
                                holderEmailEdit.setText(commitPersonInfo.getHolder().getEmail());
                                holderEmailEdit.setTextColor(Color.parseColor("#FF8C00"));
                            }
                        }

                        // Only the first insured is read, and any further insureds in the response
                        // are ignored.
                        if (entity.getData().getInsureds() != null && entity.getData().getInsureds().size() > 0) {
                            if (commitPersonInfo.getInsureds().get(0).getRelName() != null) {
                                insured2Text.setText(commitPersonInfo.getInsureds().get(0).getRelName());
                                insured2Text.setTextColor(Color.parseColor("#FF8C00"));
                            }

                            if (commitPersonInfo.getInsureds().get(0).getName() != null) {
                                insuredNameEdit.setText(commitPersonInfo.getInsureds().get(0).getName());
                                insuredNameEdit.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getInsureds().get(0).getCertTypeName() != null) {
                                idTypeText.setText(commitPersonInfo.getInsureds().get(0).getCertTypeName());
                                idTypeText.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getInsureds().get(0).getCertTypeCode() != null) {
                                insuredCertTypeCode = commitPersonInfo.getInsureds().get(0).getCertTypeCode();
                            }

                            if (commitPersonInfo.getInsureds().get(0).getCertNum() != null) {
                                insuredCertNumEdit.setText(commitPersonInfo.getInsureds().get(0).getCertNum());
                                insuredCertNumEdit.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (!TextUtils.isEmpty(commitPersonInfo.getInsureds().get(0).getSex())) {
                                if (commitPersonInfo.getInsureds().get(0).getSex().equals("M")) {
                                    insuredMaleOption.performClick();
                                } else {
                                    insuredFemaleOption.performClick();
                                }
                            }
                            if (commitPersonInfo.getInsureds().get(0).getBirthday() != null) {
                                insuredBirthdayView.setText(commitPersonInfo.getInsureds().get(0).getBirthday());
                                insuredBirthdayView.setTextColor(Color.parseColor("#FF8C00"));
                            }

                        }

                        // The old rows and the old list are cleared before refilling, so a second
                        // upload does not add duplicate beneficiary rows. If the first insured has
                        // no benefits, both stay empty.
                        benefitContainer.removeAllViews();
                        benefitsList.clear();
                        if (commitPersonInfo.getInsureds() != null && commitPersonInfo.getInsureds().size() > 0 && commitPersonInfo.getInsureds().get(0).getBenefits() != null) {
                            // From here benefitsList refers to the response's own list, not to the
                            // list that was just cleared.
                            benefitsList = commitPersonInfo.getInsureds().get(0).getBenefits();

                            for (int t = 0; t < commitPersonInfo.getInsureds().get(0).getBenefits().size(); t++) {
                                addPeopleItem(commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getName(), commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getPriority(), commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getRatio() + "", commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getCertTypeName(), commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getCertNum(), commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getSex(), commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getBirthday());
                            }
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
