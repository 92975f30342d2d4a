package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyAddPersonInfoEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.flowlayout.FlowLayout;
import com.velvavex.agent.view.flowlayout.TagAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.citypicker.adapter.CityListAdapter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * Form for entering policy details by hand, with a personal tab and a car tab. Clicks on the bound
 * views are routed to this activity's onClick.
 */
public class UploadPolicyActivity2 extends BaseFragmentActivity implements View.OnClickListener,
        CityListAdapter.TagSelectListener {

    // 被保人列表
    private List<PolicyAddPersonInfoEntity> personInfoList = new ArrayList<>();

    private LinearLayout carLayout, personLayout;
    private LinearLayout addPersonExtraInsuranceLayout, addExtraInsuranceLayout;
    private LinearLayout extraInsuranceLayout, personExtraInsuranceLayout;

    private EditText carNumEdit, premiumEdit, yearEdit, carTypeEdit, carInsuredNameEdit, coverageEdit, moneyEdit, insuredNameEdit;
    private ImageView uploadPhotoImage, policyExampleImage, uploadDeleteImage, coverageImage, moneyImage;
    private TextView personalTabText, carTabText, bigCarText, smallCarText, otherCarText, carCompanyText,
            carContractStartText, carContractEndText, carPolicyTypeText, socialSecurityNoText, socialSecurityYesText,
            carManText, carWomanText, tagExpandText,
            personalBornText, productNameText, personCompanyText, personPolicyTypeText, paymentText, paymentYearText,
            personalManText, personalWomanText, startTimeText, endTimeText, insuredRelationText, confirmText;

    private RelativeLayout carPolicyTypeLayout, carCompanyLayout, carContractStartLayout, carContractEndLayout,
            maskLayout, addLayout, productNameLayout, personCompanyLayout, personPolicyTypeLayout, coverageLayout,
            paymentLayout, moneyLayout, insuredNameLayout, insuredRelationLayout, personalBornLayout,
            startTimeLayout, endTimeLayout;
    private LinearLayout photoUploadLayout, uploadErrorLayout, maskContentLayout;
    private TextView progressText;
    private TagFlowLayout tagLayout;

    private RelativeLayout parentLayout;

    /**
     * 0 means no relationship chosen yet. Tag clicks set it to one of the codes 2 to 9.
     */
    private int relationship = 0;//被保人关系

    /**
     * Starts as 1, so the form defaults to male until a person or gender button is picked.
     */
    private int gender = 1;//被保人性别 1男/0女

    /**
     * 加载被保人列表
     */
    private void loadAddPersonList() {
        AgentApi.getUserSimpleInfoList(new ResponseCallback<SimpleJsonEntity<List<PolicyAddPersonInfoEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String msg) {
                // The loading dialog is dismissed first in both callbacks so it closes whatever
                // the result.
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PolicyAddPersonInfoEntity>> response) {
                dismissLoadingDialog();
                if (response != null) {
                    // Only status 1 fills the tags. Any other status, or a null response, leaves
                    // the previous tags and listeners in place and shows no message.
                    switch (response.getStatus()) {
                        case 1:
                            // The field is replaced by the server list, and the adapter and click
                            // listener below both index into it by position. The two must stay the
                            // same list, or a tag click reads the wrong person.
                            personInfoList = response.getResult();

                            //给标签布局填充数据
                            tagLayout.setAdapter(new TagAdapter<PolicyAddPersonInfoEntity>(personInfoList) {
                                @Override
                                public View getView(FlowLayout parent, int position, PolicyAddPersonInfoEntity entity) {
                                    // Inflated with attachToRoot false so the flow layout adds and
                                    // positions each tag itself. The tag layout must have a
                                    // TextView as its root for this cast.
                                    TextView mTvTag = (TextView) LayoutInflater.from(UploadPolicyActivity2.this)
                                            .inflate(R.layout.layout_tv_taglayout, tagLayout, false);//给每个标签设置样式
                                    mTvTag.setText(entity.getName());
                                    return mTvTag;
                                }
                            });

                            //信息填充
                            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    // Relationship codes 2 to 9 each map to one label and are
                                    // copied into the relationship field. A code outside that
                                    // range changes neither the label nor the field. A null code
                                    // shows "未知" but keeps the previous relationship value.
                                    if (personInfoList.get(position).getRelationship() != null) {
                                        switch (personInfoList.get(position).getRelationship()) {
                                            case 9:
                                                insuredRelationText.setText("配偶");
                                                relationship = 9;
                                                break;
                                            case 8:
                                                insuredRelationText.setText("二宝");
                                                relationship = 8;
                                                break;
                                            case 7:
                                                insuredRelationText.setText("本人");
                                                relationship = 7;
                                                break;
                                            case 6:
                                                insuredRelationText.setText("母亲");
                                                relationship = 6;
                                                break;
                                            case 5:
                                                insuredRelationText.setText("父亲");
                                                relationship = 5;
                                                break;
                                            case 4:
                                                insuredRelationText.setText("大宝");
                                                relationship = 4;
                                                break;
                                            case 3:
                                                insuredRelationText.setText("三宝");
                                                relationship = 3;
                                                break;
                                            case 2:
                                                insuredRelationText.setText("其他");
                                                relationship = 2;
                                                break;
                                        }
                                    } else {
                                        insuredRelationText.setText("未知");
                                    }

                                    insuredNameEdit.setText(personInfoList.get(position).getName());

                                    // Any gender value other than "1" is treated as female (gender
                                    // = 0). The colours and backgrounds of the two buttons are
                                    // swapped so exactly one looks selected.
                                    if (personInfoList.get(position).getGender().equals("1")) {
                                        gender = 1;
                                        personalManText.setTextColor(Color.parseColor("#17c3d2"));
                                        personalWomanText.setTextColor(Color.parseColor("#999999"));
                                        personalManText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                                        personalWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                                    } else {
                                        gender = 0;
                                        personalManText.setTextColor(Color.parseColor("#999999"));
                                        personalWomanText.setTextColor(Color.parseColor("#17c3d2"));
                                        personalManText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                                        personalWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                                    }

                                    //根据被保人关系 给出是否可选择
                                    if (personInfoList.get(position).getRelationship() != null &&
                                            personInfoList.get(position).getRelationship() == 7) {
                                        insuredRelationText.setTextColor(Color.parseColor("#999999"));
                                        insuredNameEdit.setTextColor(Color.parseColor("#999999"));
                                        insuredRelationLayout.setClickable(false);
                                        insuredNameEdit.setFocusableInTouchMode(false);
                                        insuredNameEdit.setClickable(false);
                                        insuredNameEdit.setFocusable(false);
                                        personalManText.setClickable(false);
                                        personalWomanText.setClickable(false);
                                    } else {
                                        insuredRelationText.setTextColor(Color.parseColor("#333333"));
                                        insuredNameEdit.setTextColor(Color.parseColor("#333333"));
                                        insuredRelationLayout.setClickable(true);
                                        insuredNameEdit.setFocusableInTouchMode(true);
                                        insuredNameEdit.setClickable(true);
                                        insuredNameEdit.setFocusable(true);
                                        personalManText.setClickable(true);
                                        personalWomanText.setClickable(true);
                                    }
                                    // Returning true marks the tag click as handled.
                                    return true;
                                }
                            });

                            tagLayout.setOnTagSelectListener(new TagFlowLayout.OnTagSelectListener() {
                                @Override
                                public void onSelected(Set<Integer> selectPosSet) {
                                    setTitle("choose:" + selectPosSet.toString());
                                }
                            });
                            break;
                    }
                }
            }
        });
    }

    /**
     * Looks up every view and wires its listeners. It must run after the content view is set, or
     * findViewById returns null and the first setOnClickListener throws.
     */
    private void bindViews() {

        policyExampleImage = (ImageView) findViewById(R.id.img_add_policy_example);
        policyExampleImage.setOnClickListener(this);

        parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);

        // 添加保单色图片
        uploadPhotoImage = (ImageView) findViewById(R.id.img_upload_photo);
        uploadPhotoImage.setOnClickListener(this);

        // 车险入口
        personalTabText = (TextView) findViewById(R.id.tv_addpolicy_personal);
        personalTabText.setOnClickListener(this);
        carTabText = (TextView) findViewById(R.id.tv_addpolicy_car);
        carTabText.setOnClickListener(this);
        carLayout = (LinearLayout) findViewById(R.id.ll_car_layout);

        carNumEdit = (EditText) findViewById(R.id.et_addpolicy_carnum);

        bigCarText = (TextView) findViewById(R.id.tvaddpolicy_bigcar);
        bigCarText.setOnClickListener(this);
        smallCarText = (TextView) findViewById(R.id.tvaddpolicy_smallcar);
        smallCarText.setOnClickListener(this);
        otherCarText = (TextView) findViewById(R.id.tvaddpolicy_othercar);
        otherCarText.setOnClickListener(this);

        carTypeEdit = (EditText) findViewById(R.id.et_addpolicy_cartype);

        yearEdit = (EditText) findViewById(R.id.et_addpolicy_year);
        carInsuredNameEdit = (EditText) findViewById(R.id.et_addpolicy_insuredname);

        carManText = (TextView) findViewById(R.id.tv_addpolicy_car_man);
        carManText.setOnClickListener(this);
        carWomanText = (TextView) findViewById(R.id.tv_addpolicy_car_woman);
        carWomanText.setOnClickListener(this);

        carCompanyLayout = (RelativeLayout) findViewById(R.id.rl_car_company);
        carCompanyLayout.setOnClickListener(this);
        carCompanyText = (TextView) findViewById(R.id.tv_car_company);

        carContractStartLayout = (RelativeLayout) findViewById(R.id.rl_car_contract_timestart);
        carContractStartLayout.setOnClickListener(this);
        carContractStartText = (TextView) findViewById(R.id.tv_car_contract_timestart);

        carContractEndLayout = (RelativeLayout) findViewById(R.id.rl_car_contract_timeend);
        carContractEndLayout.setOnClickListener(this);
        carContractEndText = (TextView) findViewById(R.id.tv_car_contract_timeend);

        carPolicyTypeLayout = (RelativeLayout) findViewById(R.id.rl_car_policy_type);
        carPolicyTypeLayout.setOnClickListener(this);


        carPolicyTypeText = (TextView) findViewById(R.id.tv_car_policy_type);

        premiumEdit = (EditText) findViewById(R.id.et_addpolicy_premium);


        // 人险入口
        personLayout = (LinearLayout) findViewById(R.id.ll_person_layout);

        //  流布局
        tagLayout = (TagFlowLayout) findViewById(R.id.tag_layout_policy);
        tagExpandText = (TextView) findViewById(R.id.tv_taglayout_expand);
        tagExpandText.setOnClickListener(this);

        //被谁购买
        insuredRelationLayout = (RelativeLayout) findViewById(R.id.rl_addpolicy_insured2);
        insuredRelationLayout.setOnClickListener(this);
        insuredRelationText = (TextView) findViewById(R.id.tv_addpolicy_insured2);

        //被保人姓名
        insuredNameLayout = (RelativeLayout) findViewById(R.id.rl_addpolicy_insured_name);
        insuredNameEdit = (EditText) findViewById(R.id.tv_addpolicy_insured_name);


        //被购买人性别
        personalManText = (TextView) findViewById(R.id.tv_addpolicy_personal_man);
        personalManText.setOnClickListener(this);
        personalWomanText = (TextView) findViewById(R.id.tv_addpolicy_personal_woman);
        personalWomanText.setOnClickListener(this);

        //被购买人出生年月
        personalBornLayout = (RelativeLayout) findViewById(R.id.rl_addpolicy_personal_born);
        personalBornLayout.setOnClickListener(this);
        personalBornText = (TextView) findViewById(R.id.tv_addpolicy_personal_born);

        //保险产品名称
        productNameLayout = (RelativeLayout) findViewById(R.id.rl_person_product_name);
        productNameLayout.setOnClickListener(this);
        productNameText = (TextView) findViewById(R.id.tv_person_product_name);

        //保险公司
        personCompanyLayout = (RelativeLayout) findViewById(R.id.rl_person_company);
        personCompanyLayout.setOnClickListener(this);
        personCompanyLayout.setClickable(true);
        personCompanyText = (TextView) findViewById(R.id.tv_person_company);

        //保险类型
        personPolicyTypeLayout = (RelativeLayout) findViewById(R.id.rl_person_policy_type);
        personPolicyTypeLayout.setOnClickListener(this);
        personPolicyTypeLayout.setClickable(true);
        personPolicyTypeText = (TextView) findViewById(R.id.tv_person_policy_type);

        //保障期限
        coverageLayout = (RelativeLayout) findViewById(R.id.rl_person_coverage);
        coverageImage = (ImageView) findViewById(R.id.img_person_coverage);
        coverageImage.setOnClickListener(this);
        coverageEdit = (EditText) findViewById(R.id.et_person_coverage);

        //缴费方式
        paymentLayout = (RelativeLayout) findViewById(R.id.rl_person_payment);
        paymentLayout.setOnClickListener(this);
        paymentText = (TextView) findViewById(R.id.tv_person_payment);
        paymentYearText = (TextView) findViewById(R.id.tv_person_payment_year);

        //保费
        moneyLayout = (RelativeLayout) findViewById(R.id.rl_person_money);
        moneyImage = (ImageView) findViewById(R.id.img_person_money);
        moneyImage.setOnClickListener(this);
        moneyEdit = (EditText) findViewById(R.id.et_person_money);

        //起投时间
        startTimeLayout = (RelativeLayout) findViewById(R.id.rl_person_time1);
        startTimeLayout.setOnClickListener(this);
        startTimeText = (TextView) findViewById(R.id.tv_person_time1);

        //是否有社保
        socialSecurityYesText = (TextView) findViewById(R.id.tv_addpolicy_personal_yes);
        socialSecurityYesText.setOnClickListener(this);
        socialSecurityNoText = (TextView) findViewById(R.id.tv_addpolicy_personal_no);
        socialSecurityNoText.setOnClickListener(this);

        //社保截至日
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_person_time2);
        endTimeLayout.setOnClickListener(this);
        endTimeText = (TextView) findViewById(R.id.tv_person_time2);

        //添加附加险
        addExtraInsuranceLayout = (LinearLayout) findViewById(R.id.add_extra_insurance);
        addExtraInsuranceLayout.setOnClickListener(this);
        //已添加附加险
        extraInsuranceLayout = (LinearLayout) findViewById(R.id.extra_insurance_layout);

        personExtraInsuranceLayout = (LinearLayout) findViewById(R.id.extra_insurance_layout_person);

        addPersonExtraInsuranceLayout = (LinearLayout) findViewById(R.id.add_extra_insurance_person);
        addPersonExtraInsuranceLayout.setOnClickListener(this);

        confirmText = (TextView) findViewById(R.id.tv_add_policy_confirm);
        confirmText.setOnClickListener(this);

        // 图片上传进度
        photoUploadLayout = (LinearLayout) findViewById(R.id.ll_photo_upload_up);
        photoUploadLayout.setOnClickListener(this);
        maskLayout = (RelativeLayout) findViewById(R.id.relativeLayout_mask);
        maskContentLayout = (LinearLayout) findViewById(R.id.ll_mask);
        progressText = (TextView) findViewById(R.id.progress_textview);
        uploadErrorLayout = (LinearLayout) findViewById(R.id.ll_upload_error);
        uploadDeleteImage = (ImageView) findViewById(R.id.img_upload_delete);

        // 图片上传添加
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);

        // The date and input watchers below switch the text to the normal colour #333333 once a
        // value is present. Clearing a field does not restore the earlier colour.
        endTimeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    endTimeText.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        startTimeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    startTimeText.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        coverageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    coverageEdit.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    moneyEdit.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        // A tag click also sets this text. For relationship 7 the lock sets #999999 after the name
        // is written, so the grey colour replaces the #333333 applied here.
        insuredNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    insuredNameEdit.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        // This is the second watcher on coverageEdit. Both run on every change: the one above only
        // recolours the text, and this one enforces the 10000 limit.
        coverageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    // Setting the text to "" re-enters this watcher, and the isEmpty check above
                    // lets that second pass end without parsing. For example, "12000" shows the
                    // toast and clears the field, while "9999.5" is kept.
                    if (Double.parseDouble(editable.toString()) > 10000) {
                        showToast("保额超过限额，请输入10000以下数字");
                        coverageEdit.setText("");
                    }
                }
            }
        });

        yearEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same clearing pattern as the coverage limit: "150" is cleared and "100" is kept,
                // because the test is strictly greater than 100. The empty check is evaluated
                // first, so the re-entry caused by setText("") never reaches parseDouble.
                if (!editable.toString().isEmpty() && Double.parseDouble(editable.toString()) > 100) {
                    showToast("超过限额，请输入100以下数字");
                    yearEdit.setText("");
                }
            }
        });
    }

    /**
     * The extra keys "entity" and "submitPicturePolicyInfoEntity" must match the keys the activity
     * reads back. The context should be an Activity, because no FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void startWithEntity(Context context, PolicyEntity entity, SubmitPicturePolicyInfoEntity submitPicturePolicyInfoEntity) {
        Intent intent = new Intent(context, UploadPolicyActivity2.class);
        intent.putExtra("entity", entity);
        intent.putExtra("submitPicturePolicyInfoEntity", submitPicturePolicyInfoEntity);
        context.startActivity(intent);
    }

    /**
     * The key is "policyID" with that exact capitalisation. Nothing else is passed, so the screen
     * has only the id to load from.
     */
    public static void startWithPolicyId(Context context, String policyId) {
        Intent intent = new Intent(context, UploadPolicyActivity2.class);
        intent.putExtra("policyID", policyId);
        context.startActivity(intent);
    }

    /**
     * Takes epoch milliseconds and formats them in the device's default time zone. For example, 0
     * gives "1970-01-01" under UTC, but "1969-12-31" in zones west of UTC. A new SimpleDateFormat
     * is made on each call because instances are not thread-safe.
     */
    public static String formatDate(long date) {
        Date dat = new Date(date);
        return new SimpleDateFormat("yyyy-MM-dd").format(dat);
    }


}
