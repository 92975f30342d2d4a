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
import com.velvavex.agent.view.citylist.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Form for an uploaded policy, its policy holder, the first insured and that insured's
 * beneficiaries; loadUploadPolicy fills it from the server.
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener{
    private RelativeLayout containerLayout;
    private EditText companyEdit;
    private TagFlowLayout tagFlowLayout;
    private TextView coveragePeriodText;  //保障期限
    private TextView insured2Text;  //被保人关系
    private EditText policyNumberEdit;  //保单号
    private EditText insuredNameEdit; //被保人
    private EditText holderNameEdit; //投保人
    private TextView insuredMaleOption;  //男
    private TextView insuredFemaleOption; //女
    private LinearLayout contentLayout;
    private TextView holderCertTypeView;  //证件类型
    private RelativeLayout companyListBgLayout;
    private EditText holderCertNumEdit;  //证件号码
    private TextView insuredBirthdayView; //生日
    private TextView holderMaleOption;  //男
    private TextView holderFemaleOption; //女
    private ImageView deleteIconView;
    private TextView holderBirthdayView; //生日
    private TextView productNameText;  //产品名称
    private EditText holderPhoneEdit;  //电话
    private EditText holderEmailEdit;  //邮箱
    private TextView companyText;  //保险公司
    private EditText insuredCertNumEdit;  //证件号码
    private TextView policyTypeText;  //保险类型
    private TextView idTypeText;  //证件类型
    private EditText amountEdit;  //保险金额
    private TextView genderText;  //交费方式
    private EditText premiumEdit;  //保费
    private TextView photoTipTV;
    private String companyCode;  //保险公司代码
    private TextView effectiveDateView;  //保险起期
    private TextView orderedTimeView;  //订单时间
    private ImageView photoView;    //图片
    private CommitPersonInfoNewEntity commitEntity;
    private TextView insnailYesOption;
    private TextView insnailNoOption;
    private TextView expireDateView;  //保险止期
    private TextView noteText;  //交费期限
    private LinearLayout benefitContainer;
    private TextView confirmText;
    private TextView titleTV;
    private RelativeLayout manListBgLayout;
    /**
     * -1 means no value yet; loadUploadPolicy overwrites these only when the server sends a
     * non-null value.
     */
    private int payType = -1;
    private int paymentTermType = -1;
    private int insTermType = -1;
    private UploadFileEntity uploadFile = new UploadFileEntity();  //上传图片实体
    private int relType = 0;
    private int paymentTermNum = 0;
    private int insTermNum = 0;
    private int policyId2 = 0;
    private int holderId = 0;
    private int insuredId = 0;
    /**
     * Running totals of beneficiary ratios for priorities 1, 2 and 3, filled in loadUploadPolicy.
     */
    private int currentStep = 0;
    private int retryCount = 0;
    private int companyCount = 0;
    private List<BenefitsEntity> benefitsList = new ArrayList<>();
    private int holderCertTypeCode = 0;
    private int insuredCertTypeCode = 0;

    /**
     * Fetches the saved policy by id and fills the form. Both callbacks dismiss the loading
     * dialog; a response whose code is not "0000", or which has no data, changes nothing else.
     */
    private void loadUploadPolicy(String id){
        AgentApi.getPolicyPicture(id, new ResponseCallback<SimpleJsonArkEntity<CommitPersonInfoNewEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommitPersonInfoNewEntity> commitPersonInfoEntitySimpleJsonArkEntity) {
                dismissLoadingDialog();
                if (commitPersonInfoEntitySimpleJsonArkEntity != null && commitPersonInfoEntitySimpleJsonArkEntity.getCode().equals("0000")) {
                    if (commitPersonInfoEntitySimpleJsonArkEntity.getData() != null){
                        commitEntity = commitPersonInfoEntitySimpleJsonArkEntity.getData();
                        // The content only becomes visible once the server has returned data.
                        contentLayout.setVisibility(View.VISIBLE);
                        // uploadFile starts out holding the URL of the picture already stored on
                        // the server.
                        uploadFile.setUrl(commitPersonInfoEntitySimpleJsonArkEntity.getData().getPolicy().getPictureUrl());
                        Glide.with(UploadPolicyNewActivity.this)
                                .load(commitPersonInfoEntitySimpleJsonArkEntity.getData().getPolicy().getPictureUrl())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(photoView);
                        // The delete icon is only shown when a picture URL exists; otherwise its
                        // visibility is left as it was.
                        if (commitPersonInfoEntitySimpleJsonArkEntity.getData().getPolicy().getPictureUrl() != null){
                            deleteIconView.setVisibility(View.VISIBLE);
                        }
                        //保单信息
                        if (commitEntity.getPolicy() != null){
                            policyId2 = commitEntity.getPolicy().getId();
                            // Goes through performClick so the same onClick handling as a user tap
                            // runs; a null flag leaves both options untouched.
                            if (commitEntity.getPolicy().isInsnail() != null) {
                                if (commitEntity.getPolicy().isInsnail()) {
                                    insnailYesOption.performClick();
                                } else {
                                    insnailNoOption.performClick();
                                }
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getPolicyNumber())){
                                policyNumberEdit.setText(commitEntity.getPolicy().getPolicyNumber());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getProductName())){
                                productNameText.setText(commitEntity.getPolicy().getProductName());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getCompanyName())){
                                companyText.setText(commitEntity.getPolicy().getCompanyName());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getCompanyCode())){
                                companyCode = commitEntity.getPolicy().getCompanyCode();
                            }
                            // Maps the server risk type to its label; an unknown value leaves the
                            // text as it was.
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getRiskType())) {
                                if (commitEntity.getPolicy().getRiskType().equals("MAJOR_DISEASE")){
                                    policyTypeText.setText("重疾险");
                                }else if (commitEntity.getPolicy().getRiskType().equals("LIFE")){
                                    policyTypeText.setText("寿险");
                                }else if (commitEntity.getPolicy().getRiskType().equals("MEDICAL")){
                                    policyTypeText.setText("医疗险");
                                } else if (commitEntity.getPolicy().getRiskType().equals("ACCIDENT")) {
                                    policyTypeText.setText("意外险");
                                }else if(commitEntity.getPolicy().getRiskType().equals("OTHER")){
                                    policyTypeText.setText("其他");
                                }
                            }
                            if (commitEntity.getPolicy().getAmount() != null){
                                Double a = commitEntity.getPolicy().getAmount();
                                // Uses Double's string form, so 100000 shows as "100000.0" and
                                // 10000000 as "1.0E7".
                                amountEdit.setText(a + "");
                            }
                            // 3 is whole life, 2 is cover up to an age, anything else is a number
                            // of years. With type 2 and insTermNum 60 the text is "保至60岁". For
                            // type 3 insTermNum keeps its previous value.
                            if (commitEntity.getPolicy().getInsTermType() != null){
                                insTermType = commitEntity.getPolicy().getInsTermType();
                                if (commitEntity.getPolicy().getInsTermType() == 3){
                                    coveragePeriodText.setText("保至终身");
                                }else if (commitEntity.getPolicy().getInsTermType() == 2){
                                    coveragePeriodText.setText("保至" + commitEntity.getPolicy().getInsTermNum() + "岁");
                                    insTermNum = commitEntity.getPolicy().getInsTermNum();
                                }else{
                                    coveragePeriodText.setText("保" + commitEntity.getPolicy().getInsTermNum() + "年");
                                    insTermNum = commitEntity.getPolicy().getInsTermNum();
                                }
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getEffectiveDate())){
                                effectiveDateView.setText(commitEntity.getPolicy().getEffectiveDate());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getExpireDate())){
                                expireDateView.setText(commitEntity.getPolicy().getExpireDate());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getOrderedTime())) {
                                // Expects at least 10 characters and shows only the first 10.
                                String a = commitEntity.getPolicy().getOrderedTime().substring(0, 10);
                                orderedTimeView.setText(a);
                            }
                            if (commitEntity.getPolicy().getPayType() != null){
                                // genderText holds the payment mode here. Codes 1 to 6 have
                                // labels; any other code keeps payType but leaves the text
                                // unchanged.
                                payType = commitEntity.getPolicy().getPayType();
                                if (commitEntity.getPolicy().getPayType() == 1){
                                    genderText.setText("一次交清");
                                    // A single payment has no payment term, so the term text is
                                    // cleared.
                                    noteText.setText("");
                                } else if (commitEntity.getPolicy().getPayType() == 2) {
                                    genderText.setText("年交");
                                }else if (commitEntity.getPolicy().getPayType() == 3) {
                                    genderText.setText("季交");
                                }else if (commitEntity.getPolicy().getPayType() == 4) {
                                    genderText.setText("月交");
                                }else if (commitEntity.getPolicy().getPayType() == 5) {
                                    genderText.setText("半年交");
                                }else if (commitEntity.getPolicy().getPayType() == 6) {
                                    genderText.setText("不定期交");
                                }
                            }
                            if (commitEntity.getPolicy().getPaymentTermType() != null){
                                paymentTermType = commitEntity.getPolicy().getPaymentTermType();
                            }
                            // The payment term is only shown when payType is set and is not 1
                            // (single payment). Term type 2 gives "交至N岁" and type 1 gives "N年", so
                            // term type 1 with 20 shows "20年"; other term types store
                            // paymentTermNum but show nothing.
                            if (commitEntity.getPolicy().getPaymentTermNum() != null && commitEntity.getPolicy().getPayType() != null && commitEntity.getPolicy().getPayType() != 1){
                                paymentTermNum = commitEntity.getPolicy().getPaymentTermNum();
                                if (commitEntity.getPolicy().getPaymentTermType() == 2){
                                    noteText.setText("交至" + commitEntity.getPolicy().getPaymentTermNum() + "岁");
                                    noteText.setTextColor(Color.parseColor("#333333"));
                                }else if (commitEntity.getPolicy().getPaymentTermType() ==  1){
                                    noteText.setText(commitEntity.getPolicy().getPaymentTermNum() + "年");
                                    noteText.setTextColor(Color.parseColor("#333333"));
                                }
                            }
                            if (commitEntity.getPolicy().getFee() != null){
                                // Like the amount, the fee is shown in Double's string form.
                                premiumEdit.setText(commitEntity.getPolicy().getFee() + "");
                            }
                        }
                        //投保人信息
                        if (commitPersonInfoEntitySimpleJsonArkEntity.getData() != null && commitPersonInfoEntitySimpleJsonArkEntity.getData().getHolder() != null){
                            holderId = commitEntity.getHolder().getId();
                            if (commitEntity.getHolder().getName() != null){
                                holderNameEdit.setText(commitEntity.getHolder().getName());
                            }
                            if (commitEntity.getHolder().getCertTypeName() != null){
                                holderCertTypeView.setText(commitEntity.getHolder().getCertTypeName());
                            }
                            if (commitEntity.getInsureds().get(0).getCertTypeCode() != null){
                                holderCertTypeCode = commitEntity.getInsureds().get(0).getCertTypeCode();
                            }
                            if (commitEntity.getHolder().getCertNum() != null){
                                holderCertNumEdit.setText(commitEntity.getHolder().getCertNum());
                            }
                            // "M" selects the male option; any other non-empty value selects
                            // female.
                            if (!TextUtils.isEmpty(commitEntity.getHolder().getSex())) {
                                if (commitEntity.getHolder().getSex().equals("M")){
                                    holderMaleOption.performClick();
                                }else{
                                    holderFemaleOption.performClick();
                                }
                            }
                            if (commitEntity.getHolder().getBirthday() != null){
                                holderBirthdayView.setText(commitEntity.getHolder().getBirthday());
                            }
                            if (commitEntity.getHolder().getPhone() != null){
                                holderPhoneEdit.setText(commitEntity.getHolder().getPhone());
                            }
                            if (commitEntity.getHolder().getEmail() != null){
                                holderEmailEdit.setText(commitEntity.getHolder().getEmail());
                            }
                        }
                        //被保人信息
                        if (commitPersonInfoEntitySimpleJsonArkEntity.getData().getInsureds() != null && commitPersonInfoEntitySimpleJsonArkEntity.getData().getInsureds().size() > 0){
                            // Only the first insured in the list is loaded into the form.
                            insuredId = commitEntity.getInsureds().get(0).getId();
                            if (commitEntity.getInsureds().get(0).getRelType() != null){
                                relType = commitEntity.getInsureds().get(0).getRelType();
                            }
                            if (commitEntity.getInsureds().get(0).getRelName() != null){
                                insured2Text.setText(commitEntity.getInsureds().get(0).getRelName());
                            }
                            if (commitEntity.getInsureds().get(0).getName() != null){
                                insuredNameEdit.setText(commitEntity.getInsureds().get(0).getName());
                            }
                            if (commitEntity.getInsureds().get(0).getCertTypeName() != null){
                                idTypeText.setText(commitEntity.getInsureds().get(0).getCertTypeName());
                            }
                            if (commitEntity.getInsureds().get(0).getCertTypeCode() != null){
                                insuredCertTypeCode = commitEntity.getInsureds().get(0).getCertTypeCode();
                            }
                            if (commitEntity.getInsureds().get(0).getCertNum() != null){
                                insuredCertNumEdit.setText(commitEntity.getInsureds().get(0).getCertNum());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getInsureds().get(0).getSex())) {
                                if (commitEntity.getInsureds().get(0).getSex().equals("M")){
                                    insuredMaleOption.performClick();
                                }else{
                                    insuredFemaleOption.performClick();
                                }
                            }
                            if (commitEntity.getInsureds().get(0).getBirthday() != null){
                                insuredBirthdayView.setText(commitEntity.getInsureds().get(0).getBirthday());
                            }
                            // Old beneficiary rows and entries are removed first, so loading again
                            // does not duplicate them.
                            benefitContainer.removeAllViews();
                            benefitsList.clear();
                            if (commitEntity.getInsureds() != null && commitEntity.getInsureds().get(0).getBenefits() != null && commitEntity.getInsureds().size() > 0){
                                // benefitsList now refers to the list from the response rather
                                // than to a copy.
                                benefitsList = commitEntity.getInsureds().get(0).getBenefits();
                                for (int i = 0; i < commitEntity.getInsureds().get(0).getBenefits().size(); i++) {
                                    //按受益顺序累计受益比例
                                    if (commitEntity.getInsureds().get(0).getBenefits().get(i).getPriority() == 1 && commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() != null) {
                                        currentStep = commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() + currentStep;
                                    }
                                    if (commitEntity.getInsureds().get(0).getBenefits().get(i).getPriority() == 2 && commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() != null) {
                                        retryCount = commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() + retryCount;
                                    }
                                    if (commitEntity.getInsureds().get(0).getBenefits().get(i).getPriority() == 3 && commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() != null) {
                                        companyCount = commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() + companyCount;
                                    }
                                    // One row per beneficiary, in server order. A null ratio
                                    // reaches the row as the text "null".
                                    addPeopleItem(commitEntity.getInsureds().get(0).getBenefits().get(i).getName(), commitEntity.getInsureds().get(0).getBenefits().get(i).getPriority()
                                            , commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() + "", commitEntity.getInsureds().get(0).getBenefits().get(i).getCertTypeName()
                                            , commitEntity.getInsureds().get(0).getBenefits().get(i).getCertNum(), commitEntity.getInsureds().get(0).getBenefits().get(i).getSex(),
                                            commitEntity.getInsureds().get(0).getBenefits().get(i).getBirthday());
                                }
                            }

                        }
                    }
                }
            }
        });
    }
    

}
