package com.velvavex.agent.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BenefitsEntity;
import com.velvavex.agent.entity.CommitPersonInfoEntity;
import com.velvavex.agent.entity.CommitPersonInfoNewEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.city.adapter.CityListAdapter;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private RelativeLayout containerLayout;
    private RelativeLayout containerLayout3;
    private TextView carCompanyText, carTimeStartText, birthdayDateView, benefitSummaryText, remarkText;
    private EditText insuredNameInput, insuredNameCarInput, accountInput, carNumInput, carYearInput;
    private View contentView;
    private CommitPersonInfoNewEntity commitEntity;
    private LinearLayout benefitContainer;
    private LinearLayout extraInsuranceLayout;
    private String productId, companyCode;
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private int carType, carGender = 1;
    private TagFlowLayout tagFlowLayout;
    private String carInsTypeValues;

    //  各受益顺位的受益比例合计
    private int fileIndex = 0, priority2Sum = 0, priority3Sum = 0;
    //    自定义受益人和比例
    private List<BenefitsEntity> benefitsList = new ArrayList<>();

    private void addInsureItem(String bannerText, String mMoney) {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_insure, null);
        TextView textView, money;
        final ImageView imageView;
        textView = (TextView) view.findViewById(R.id.tv_add_insure_productname);
        money = (TextView) view.findViewById(R.id.tv_add_insure_money);
        imageView = (ImageView) view.findViewById(R.id.img_fjianxian_add_delete);
        // The delete icon carries the product name as its tag, and the popup receives both the row
        // and the icon.
        imageView.setTag(bannerText);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteItemPopup(view,v);
            }
        });
        textView.setText(bannerText);
        // The amount is shown in units of 万, so "50" displays as "50万".
        money.setText(mMoney + "万");
        extraInsuranceLayout.addView(view);

    }

    //    新增受益人，受益顺位、受益人姓名、受益比例
    private void addPeopleItem(final String name, final int position, final String ratio, final String mBirth, final String mLicence, final String mCard, final String mRelationship) {

        final View view = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_people, null);
        TextView mBenefitName, mBenefitEdit, mBenefitPercentage, mBenefitDelete;

        mBenefitName = (TextView) view.findViewById(R.id.tv_add_people_name);
        mBenefitPercentage = (TextView) view.findViewById(R.id.tv_add_people_ratio);
        mBenefitEdit = (TextView) view.findViewById(R.id.tv_add_people_edit);
        mBenefitDelete = (TextView) view.findViewById(R.id.tv_add_people_delete);

        mBenefitEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 1 adjusts fileIndex, 2 adjusts priority2Sum and 3 adjusts priority3Sum.
                // Any other position changes no total.
                switch (position) {
                    case 1:
                        // The row's ratio is taken off its priority total before the popup opens,
                        // so the totals leave this row out while it is being edited.
                        if (!ratio.isEmpty()) {
                            fileIndex = fileIndex - Integer.parseInt(ratio);
                        }
                        break;
                    case 2:
                        if (!ratio.isEmpty()) {
                            priority2Sum = priority2Sum - Integer.parseInt(ratio);
                        }
                        break;
                    case 3:
                        if (!ratio.isEmpty()) {
                            priority3Sum = priority3Sum - Integer.parseInt(ratio);
                        }
                        break;
                }
                showBenefitPopup(name, position, ratio, view, mBirth, mLicence, mCard, mRelationship);
            }
        });


        // The tag joins name, position and ratio, e.g. "张三" with 1 and "50" gives "张三150".
        mBenefitDelete.setTag(name + position + ratio);
        mBenefitDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete removes the row view, then the matching list entries, then subtracts the
                // ratio from that priority's total.
                benefitContainer.removeView(view);
                for (int i = 0; i < benefitsList.size(); i++) {
                    // A list entry matches on both name and integer ratio, so two beneficiaries
                    // with the same name but different ratios stay apart.
                    if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio() == Integer.parseInt(ratio)) {
                        benefitsList.remove(i);
                    }
                }
                switch (position) {
                    case 1:
                        if (!ratio.isEmpty()) {
                            fileIndex = fileIndex - Integer.parseInt(ratio);
                        }
                        break;
                    case 2:
                        if (!ratio.isEmpty()) {
                            priority2Sum = priority2Sum - Integer.parseInt(ratio);
                        }
                        break;
                    case 3:
                        if (!ratio.isEmpty()) {
                            priority3Sum = priority3Sum - Integer.parseInt(ratio);
                        }
                        break;
                }
            }
        });
        switch (position) {
            case 1:
                mBenefitName.setText("第一顺位：" + name);
                break;
            case 2:
                mBenefitName.setText("第二顺位：" + name);
                break;
            case 3:
                mBenefitName.setText("第三顺位：" + name);
                break;
        }
        // The ratio is shown as a percentage, so "30" displays as "30%".
        mBenefitPercentage.setText(ratio + "%");
        benefitContainer.addView(view);
    }

    private void submitPolicy() {
        // The event is logged on every submit tap, including ones rejected below.
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
        // At least one uploaded policy image URL is required before the form is validated.
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
        } else {
            boolean isSubmit = validateForm();
            if (isSubmit) {
                // This local CommitPersonInfoEntity hides the CommitPersonInfoNewEntity field of
                // the same name; only the local one is submitted.
                CommitPersonInfoEntity commitEntity = new CommitPersonInfoEntity();
                commitEntity.setType("1");
                CommitPersonInfoEntity.PolicyMsgBean policyMsgBean = new CommitPersonInfoEntity.PolicyMsgBean();

                // The premium is read from insuredNameInput and must be at most 1000000. A larger
                // value shows a toast and returns, so nothing is sent; exactly 1000000 still
                // passes.
                if (Double.parseDouble(insuredNameInput.getText().toString().toString()) > 1000000) {
                    showToast("保费超过限额，请输入1000000以下数字");
                    return;
                } else {
                    policyMsgBean.setPayAmount(insuredNameInput.getText().toString());
                }


                policyMsgBean.setUrl(uploadFile.getUrl());
                policyMsgBean.setCompanyName(carCompanyText.getText().toString());
                // An empty date field is sent as null rather than as an empty string.
                if (carTimeStartText.getText().toString().isEmpty()) {
                    policyMsgBean.setEffectiveDate(null);
                } else {
                    policyMsgBean.setEffectiveDate(carTimeStartText.getText().toString());
                }
                if (birthdayDateView.getText().toString().isEmpty()) {
                    policyMsgBean.setExpireDate(null);
                } else {
                    policyMsgBean.setExpireDate(birthdayDateView.getText().toString());
                }
                commitEntity.setPolicyMsg(policyMsgBean);
                //  关系人信息
                CommitPersonInfoEntity.InsuredMsgBean insuredMsgBean = new CommitPersonInfoEntity.InsuredMsgBean();
                insuredMsgBean.setName(insuredNameCarInput.getText().toString());
                // Gender and car type are sent as strings; carGender starts at 1.
                insuredMsgBean.setGender(carGender + "");
                commitEntity.setInsuredMsg(insuredMsgBean);

                CommitPersonInfoEntity.CarMsgBean carMsgBean = new CommitPersonInfoEntity.CarMsgBean();
                carMsgBean.setVehicleModel(accountInput.getText().toString());
                carMsgBean.setLicensePlates(carNumInput.getText().toString());
                carMsgBean.setType(carType + "");
                carMsgBean.setUsedYear(carYearInput.getText().toString());
                carMsgBean.setCarInsType(carInsTypeValues);
                commitEntity.setCarMsg(carMsgBean);

                // With no "policyID" extra the policy is created; otherwise the id is attached and
                // the existing record is submitted.
                if (getIntent().getStringExtra("policyID") == null) {
                    commitPersonInfo(commitEntity);
                } else {
                    commitEntity.setPolicyId(getIntent().getStringExtra("policyID"));
                    submitPersonInfo(commitEntity);
                }

            }
        }

    }


}
