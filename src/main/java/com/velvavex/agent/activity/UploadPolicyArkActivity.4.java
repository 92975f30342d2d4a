package com.velvavex.agent.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyAddPersonInfoEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.citypicker.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.FlowLayout;
import com.velvavex.agent.view.flowlayout.TagAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

public class UploadPolicyArkActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    /**
     * Bound to the main looper, so posted runnables may touch views directly. This holds even when
     * posting starts off the UI thread.
     */
    private Handler handler = new Handler(BaseApplication.getAppContext().getMainLooper());
    private RelativeLayout rootLayout;
    private LinearLayout maskContainer;
    private RelativeLayout maskLayout;
    private ImageView exampleImage;
    private ImageView uploadPhotoImage;

    private ImageView statusIcon;
    private LinearLayout imageUrlLayout;
    private TextView progressText;
    private LinearLayout retryLayout;

    private TextView carTabView;
    private TextView personTabView;
    private LinearLayout personLayout;  //个人险种容器
    private LinearLayout carLayout;     //车险险种容器
    private List<PolicyAddPersonInfoEntity> policyPersons = new ArrayList<>();
    private TagFlowLayout tagFlowLayout;//常用联系人标签
    private TextView amountText;

    //车险相关对象
    private EditText carNumEdit;
    private TextView carContractEndText;        //车险保单失效时间
    private EditText premiumEdit;               //车辆保费
    private RelativeLayout contentLayout;       //车险保单生效时间布局
    private TextView carCompanyText;            //车险公司名称
    private TextView bigCarText;                //大型车辆
    private TextView carTypeTwoOption;          //小型车辆
    private TextView carTypeThreeOption;        //其他车辆
    private TextView carPolicyTypeText;         //车险险种
    private EditText editText;
    private EditText carTypeEdit;
    private EditText carInsuredNameEdit;        //车险被保人姓名
    private TextView carGenderMaleOption;       //车险保单被保人性别 男
    private TextView carFemaleText;             //车险保单被保人性别 女
    private RelativeLayout carCompanyLayout;    //车险公司名称
    private RelativeLayout carContractEndLayout;//车险保单失效时间布局
    private RelativeLayout carPolicyTypeLayout; //车险险种布局

    //个人险种
    private RelativeLayout productNameLayout;   //个人险种产品名称
    private TextView productNameText; 
    private RelativeLayout companyLayout;       //个人险种公司名称
    private TextView companyNameText;           //个人险种公司名称 
    private RelativeLayout policyTypeLayout;    //个人险种保单类型
    private TextView policyTypeText;            //个人险种保单类型
    private RelativeLayout coverageLayout;      //个人险种保障额度
    private EditText amountInput;               //个人险种保障额度

    private RelativeLayout paymentLayout;       //个人险种付款方式
    private TextView paymentModeText;           //个人险种付款方式
    private TextView paymentTermText;           //个人险种交费期限
    private RelativeLayout moneyLayout;         //个人险种缴费
    private ImageView arrowImage;
    private EditText payAmountInput;            //个人险种缴费金额
    private RelativeLayout time1Layout;         //个人险种保单生效时间
    private TextView effectiveDateText;         //个人险种保单生效时间
    private TextView guaranteedYesOption;       //个人险种 是
    private TextView guaranteedNoOption;        //个人险种 否
    private TextView carContractStartText;      //车险保单生效时间
    private RelativeLayout extraInsuredLayout;  //个人险种保单失效时间
    private TextView expireDateText;            //个人险种保单失效时间
    private LinearLayout addExtraInsuranceLayout;//增加险种
    private ImageView coverageImage;            //个人险种保障额度图标
    private LinearLayout extraInsuranceLayout;  //个人险种其他项添加布局
    private LinearLayout addPersonExtraInsuranceLayout; //被保人
    private LinearLayout peopleContainer;       //被保人布局

    private TextView confirmText;           //确认按钮

    private TextView genderMaleOption;      //被保人性别 男
    private TextView femaleButton;          //被保人性别 女
    private EditText insuredNameEdit;       //被保人姓名
    private TextView relationText;          //被保人关系
    private RelativeLayout emptyLayout;
    private RelativeLayout insuredLayout;
    /**
     * Starts as male. It is changed by the gender buttons and by picking a contact.
     */
    private int gender = 1;                 //1 男，0 女
    private RelativeLayout birthDayLayout;
    private TextView birthDayText;

    private UploadFileEntity uploadFile = new UploadFileEntity();

    /**
     * Stays 0 until a contact with a code from 2 to 9 is picked.
     */
    private int relationshipCode = 0;//被保人关系代表的值

    /**
     * 获取所有已加入的被保人
     */
    private void loadInsuredPersons() {
        // Loads the user's saved insured persons and turns them into tappable contact tags that
        // prefill the insured person fields.
        AgentApi.getUserSimpleInfoList(new ResponseCallback<SimpleJsonEntity<List<PolicyAddPersonInfoEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                // Both callbacks dismiss the loading dialog first, so it closes whether or not the
                // request succeeds.
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PolicyAddPersonInfoEntity>> responseEntity) {
                dismissLoadingDialog();
                // Only status 1 counts as success. Any other status leaves the previous contacts
                // and tags untouched, with no message shown.
                if (responseEntity != null && responseEntity.getStatus() == 1) {
                    // This replaces the list rather than filling it. The adapter and the click
                    // listener below both index into this same object, so positions line up.
                    policyPersons = responseEntity.getResult();
                    // 填充常用联系人
                    tagFlowLayout.setAdapter(new TagAdapter<PolicyAddPersonInfoEntity>(policyPersons) {
                        @Override
                        public View getView(FlowLayout parent, int position, PolicyAddPersonInfoEntity entity) {
                            // The view is inflated against tagFlowLayout without attaching. It
                            // gets the parent's layout params, and the flow layout adds it itself.
                            TextView cityTagView = (TextView) LayoutInflater.from(UploadPolicyArkActivity.this).inflate(
                                    R.layout.layout_tv_taglayout, tagFlowLayout, false);
                            cityTagView.setText(entity.getName());
                            return cityTagView;
                        }
                    });
                    //为标签流布局设置点击监听
                    tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Only codes 2 to 9 change the label and relationshipCode. Other
                            // non-null codes change neither, and a null code shows "未知" but keeps
                            // the previous relationshipCode.
                            if (policyPersons.get(position).getRelationship() != null) {
                                switch (policyPersons.get(position).getRelationship()) {
                                    case 2:
                                        relationText.setText("其他");
                                        relationshipCode = 2;
                                        break;
                                    case 3:
                                        relationText.setText("三宝");
                                        relationshipCode = 3;
                                        break;
                                    case 4:
                                        relationText.setText("大宝");
                                        relationshipCode = 4;
                                        break;
                                    case 5:
                                        relationText.setText("父亲");
                                        relationshipCode = 5;
                                        break;
                                    case 6:
                                        relationText.setText("母亲");
                                        relationshipCode = 6;
                                        break;
                                    case 7:
                                        relationText.setText("本人");
                                        relationshipCode = 7;
                                        break;
                                    case 8:
                                        relationText.setText("二宝");
                                        relationshipCode = 8;
                                        break;
                                    case 9:
                                        relationText.setText("配偶");
                                        relationshipCode = 9;
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                relationText.setText("未知");
                            }
                            insuredNameEdit.setText(policyPersons.get(position).getName());
                            // Gender arrives as a string. Only "1" selects male (gender = 1), and
                            // any other value selects female (gender = 0).
                            if (policyPersons.get(position).getGender().equals("1")) {
                                gender = 1;
                                // #17c3d2 with the 17c3d2 shape marks the chosen option, and
                                // #999999 with the e8e8e8 shape marks the other. The two buttons
                                // are always set as a pair.
                                genderMaleOption.setTextColor(Color.parseColor("#17c3d2"));
                                femaleButton.setTextColor(Color.parseColor("#999999"));
                                genderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                                femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                            } else {
                                gender = 0;
                                genderMaleOption.setTextColor(Color.parseColor("#999999"));
                                femaleButton.setTextColor(Color.parseColor("#17c3d2"));
                                genderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                                femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                            }
                            // Code 7 (本人) locks name, relation and gender as greyed, non-editable
                            // fields. The else branch must restore every one of them, because an
                            // earlier tap may have locked them.
                            if (policyPersons.get(position).getRelationship() != null && policyPersons.get(position).getRelationship() == 7) {
                                relationText.setTextColor(Color.parseColor("#999999"));
                                insuredNameEdit.setTextColor(Color.parseColor("#999999"));
                                insuredLayout.setClickable(false);
                                insuredNameEdit.setFocusableInTouchMode(false);
                                insuredNameEdit.setClickable(false);
                                insuredNameEdit.setFocusable(false);
                                genderMaleOption.setClickable(false);
                                femaleButton.setClickable(false);
                            } else {
                                relationText.setTextColor(Color.parseColor("#333333"));
                                insuredNameEdit.setTextColor(Color.parseColor("#333333"));
                                insuredLayout.setClickable(true);
                                insuredNameEdit.setFocusableInTouchMode(true);
                                insuredNameEdit.setClickable(true);
                                insuredNameEdit.setFocusable(true);
                                genderMaleOption.setClickable(true);
                                femaleButton.setClickable(true);
                            }
                            // Returning true consumes the tap so the layout does not process it
                            // further.
                            return true;
                        }
                    });
                    //选择时回调Set
                    tagFlowLayout.setOnTagSelectListener(new TagFlowLayout.OnTagSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            // The title shows the set of selected positions, for example
                            // "choose:[0, 2]".
                            setTitle("choose:" + selectPosSet.toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取各控件
     */
    private void bindViews() {
        // This must run after the content view is set, or every findViewById here returns null.
        // Every field later used by click handling and the watchers is assigned here.
        exampleImage = (ImageView) findViewById(R.id.img_add_policy_example);
        exampleImage.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        uploadPhotoImage = (ImageView) findViewById(R.id.img_upload_photo);
        uploadPhotoImage.setOnClickListener(this);
        personTabView = (TextView) findViewById(R.id.tv_addpolicy_personal);
        personTabView.setOnClickListener(this);
        carTabView = (TextView) findViewById(R.id.tv_addpolicy_car);
        carTabView.setOnClickListener(this);
        carLayout = (LinearLayout) findViewById(R.id.ll_car_layout);
        carNumEdit = (EditText) findViewById(R.id.et_addpolicy_carnum);          //车牌号
        bigCarText = (TextView) findViewById(R.id.tvaddpolicy_bigcar); //大型车
        bigCarText.setOnClickListener(this);
        carTypeTwoOption = (TextView) findViewById(R.id.tvaddpolicy_smallcar);//小型车
        carTypeTwoOption.setOnClickListener(this);
        carTypeThreeOption = (TextView) findViewById(R.id.tvaddpolicy_othercar);//其它车
        carTypeThreeOption.setOnClickListener(this);
        carTypeEdit = (EditText) findViewById(R.id.et_addpolicy_cartype);        //车型
        // This field is capped at 100 by its watcher further down.
        editText = (EditText) findViewById(R.id.et_addpolicy_year);
        carInsuredNameEdit = (EditText) findViewById(R.id.et_addpolicy_insuredname); //被保险人
        carGenderMaleOption = (TextView) findViewById(R.id.tv_addpolicy_car_man);  //车主性别选男
        carGenderMaleOption.setOnClickListener(this);
        carFemaleText = (TextView) findViewById(R.id.tv_addpolicy_car_woman);  //车主性别选女
        carFemaleText.setOnClickListener(this);
        carCompanyLayout = (RelativeLayout) findViewById(R.id.rl_car_company);    //车险公司名称
        carCompanyLayout.setOnClickListener(this);
        carCompanyText = (TextView) findViewById(R.id.tv_car_company);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_car_contract_timestart); //保单生效时间
        contentLayout.setOnClickListener(this);
        carContractStartText = (TextView) findViewById(R.id.tv_car_contract_timestart);
        carContractEndLayout = (RelativeLayout) findViewById(R.id.rl_car_contract_timeend); //保单失效时间
        carContractEndLayout.setOnClickListener(this);
        carContractEndText = (TextView) findViewById(R.id.tv_car_contract_timeend);
        carPolicyTypeLayout = (RelativeLayout) findViewById(R.id.rl_car_policy_type);  //车险险种
        carPolicyTypeLayout.setOnClickListener(this);
        carPolicyTypeText = (TextView) findViewById(R.id.tv_car_policy_type);
        premiumEdit = (EditText) findViewById(R.id.et_addpolicy_premium);        //车辆保费



        //个人险种
        personLayout = (LinearLayout) findViewById(R.id.ll_person_layout);  //个人险种布局
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_layout_policy); //流布局
        // Despite the name, this view is the expand arrow of the contact tag list and handles taps
        // like the other controls.
        amountText = (TextView) findViewById(R.id.tv_taglayout_expand);     //展开箭头
        amountText.setOnClickListener(this);
        insuredLayout = (RelativeLayout) findViewById(R.id.rl_addpolicy_insured2);  //关系布局
        insuredLayout.setOnClickListener(this);
        relationText = (TextView) findViewById(R.id.tv_addpolicy_insured2);         //关系
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_addpolicy_insured_name);
        insuredNameEdit = (EditText) findViewById(R.id.tv_addpolicy_insured_name);  //被保人
        genderMaleOption = (TextView) findViewById(R.id.tv_addpolicy_personal_man);       //性别选男
        genderMaleOption.setOnClickListener(this);
        femaleButton = (TextView) findViewById(R.id.tv_addpolicy_personal_woman);       //性别选女
        femaleButton.setOnClickListener(this);
        birthDayLayout = (RelativeLayout) findViewById(R.id.rl_addpolicy_personal_born);  //出生日期布局
        birthDayLayout.setOnClickListener(this);

        birthDayText = (TextView) findViewById(R.id.tv_addpolicy_personal_born);    //出生日期
        productNameLayout = (RelativeLayout) findViewById(R.id.rl_person_product_name);     //险种产品布局
        productNameLayout.setOnClickListener(this);
        productNameText = (TextView) findViewById(R.id.tv_person_product_name);
        companyLayout = (RelativeLayout) findViewById(R.id.rl_person_company);      //险种公司布局
        companyLayout.setOnClickListener(this);
        companyLayout.setClickable(true);

        companyNameText = (TextView) findViewById(R.id.tv_person_company);
        policyTypeLayout = (RelativeLayout) findViewById(R.id.rl_person_policy_type);   //保单类型布局
        policyTypeLayout.setOnClickListener(this);
        policyTypeLayout.setClickable(true);
        policyTypeText = (TextView) findViewById(R.id.tv_person_policy_type);
        coverageLayout = (RelativeLayout) findViewById(R.id.rl_person_coverage); //保障额度 布局
        coverageImage = (ImageView) findViewById(R.id.img_person_coverage);
        coverageImage.setOnClickListener(this);
        // This field is capped at 10000 by its watcher further down, and any larger value is
        // cleared.
        amountInput = (EditText) findViewById(R.id.et_person_coverage);         //保障额度
        paymentLayout = (RelativeLayout) findViewById(R.id.rl_person_payment);  //交费方式布局
        paymentLayout.setOnClickListener(this);
        paymentModeText = (TextView) findViewById(R.id.tv_person_payment);
        paymentTermText = (TextView) findViewById(R.id.tv_person_payment_year);
        moneyLayout = (RelativeLayout) findViewById(R.id.rl_person_money);  //缴费布局
        arrowImage = (ImageView) findViewById(R.id.img_person_money);
        arrowImage.setOnClickListener(this);

        payAmountInput = (EditText) findViewById(R.id.et_person_money);
        time1Layout = (RelativeLayout) findViewById(R.id.rl_person_time1);
        time1Layout.setOnClickListener(this);
        effectiveDateText = (TextView) findViewById(R.id.tv_person_time1);      //生效时间
        guaranteedYesOption = (TextView) findViewById(R.id.tv_addpolicy_personal_yes);    //是
        guaranteedYesOption.setOnClickListener(this);
        guaranteedNoOption = (TextView) findViewById(R.id.tv_addpolicy_personal_no);      //否
        guaranteedNoOption.setOnClickListener(this);
        extraInsuredLayout = (RelativeLayout) findViewById(R.id.rl_person_time2);
        extraInsuredLayout.setOnClickListener(this);
        expireDateText = (TextView) findViewById(R.id.tv_person_time2);     // 失效时间
        addExtraInsuranceLayout = (LinearLayout) findViewById(R.id.add_extra_insurance);   //增加险种布局
        addExtraInsuranceLayout.setOnClickListener(this);

        extraInsuranceLayout = (LinearLayout) findViewById(R.id.extra_insurance_layout);   //险种内容动态添加布局
        peopleContainer = (LinearLayout) findViewById(R.id.extra_insurance_layout_person);  //被保人动态添加布局
        addPersonExtraInsuranceLayout = (LinearLayout) findViewById(R.id.add_extra_insurance_person);
        addPersonExtraInsuranceLayout.setOnClickListener(this);
        confirmText = (TextView) findViewById(R.id.tv_add_policy_confirm);
        confirmText.setOnClickListener(this);   //确认按钮
        imageUrlLayout = (LinearLayout) findViewById(R.id.ll_photo_upload_up); //图像上传布局
        imageUrlLayout.setOnClickListener(this);
        maskLayout = (RelativeLayout) findViewById(R.id.relativeLayout_mask);
        maskContainer = (LinearLayout) findViewById(R.id.ll_mask);
        progressText = (TextView) findViewById(R.id.progress_textview);  //上传图片进度
        retryLayout = (LinearLayout) findViewById(R.id.ll_upload_error);
        statusIcon = (ImageView) findViewById(R.id.img_upload_delete);

        /**
         * 保额超过限额时提示并清空
         */
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty check keeps "" away from parseDouble, which would throw. It also makes
                // the setText("") below re-enter this method harmlessly.
                if (!s.toString().isEmpty()) {
                    // The limit is strict. 10000 is kept, while 10000.5 shows the toast and clears
                    // the field.
                    if (Double.parseDouble(s.toString()) > 10000) {
                        showToast("保额超过限额，请输入10000以下数字");
                        amountInput.setText("");
                    }
                }
            }
        });
        // Same pattern as the coverage field, with a limit of 100. 100 is kept, while 100.1 is
        // cleared.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    // Values over 100 trigger the toast and the reset to empty, which re-enters
                    // afterTextChanged and is skipped by the empty check.
                    if (Double.parseDouble(s.toString()) > 100) {
                        showToast("超过限额，请输入100以下数字");
                        editText.setText("");
                    }
                }
            }
        });
    }

    /**
     * 创建活动页面并传入数据
     * @param context 启动此页面的上下文
     * @param entity
     * @param submitPicturePolicyInfoEntity
     * @param imageUrl
     * @param memberId
     * */
    public static void startWithPolicy(Context context, PolicyEntity entity, SubmitPicturePolicyInfoEntity submitPicturePolicyInfoEntity, String imageUrl, String memberId) {
        // The extra keys "entity", "submitPicturePolicyInfoEntity", "imageUrl" and "memberId" are
        // the contract with whatever reads them on the receiving side. Rename them on both sides
        // together.
        Intent intent = new Intent(context, UploadPolicyArkActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("submitPicturePolicyInfoEntity", submitPicturePolicyInfoEntity);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }

    /**
     * 创建活动页面并传入数据
     * @param context
     * @param policyID */
    public static void startWithPolicyId(Context context, String policyID) {
        // Only "policyID" is set here, so the extras from startWithPolicy are absent on this path.
        Intent intent = new Intent(context, UploadPolicyArkActivity.class);
        intent.putExtra("policyID", policyID);
        context.startActivity(intent);
    }

    /**
     * 格式化时间戳
     * @param timeString
     * @return  yyyy-MM-dd */
    public static String formatDate(long timeString) {
        // The argument is epoch milliseconds, not a string. The date uses the device's default
        // time zone, so 0 gives "1970-01-01" at UTC or east of it but "1969-12-31" west of it.
        Date date = new Date(timeString);
        // A new formatter per call means no SimpleDateFormat instance is ever shared between
        // calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * 设置上传百分比显示
     */
    private void updateUploadProgress() {
        // A null uploadFile is the only exit from the polling loop below. Every other path reposts
        // itself.
        if (null == uploadFile) return;
        // The percentage only advances while the upload is neither succeeded nor failed. After
        // either outcome the last shown value stays on screen, but polling continues.
        if (!uploadFile.isUploadSuccess() && !uploadFile.isUploadFail()) {
            // The progress key is the file URL with "image" appended. Any other place reading this
            // upload's progress must use the same key.
            int percentage = ProgressTracker.getInstance().nextProgress(uploadFile.getUrl() + "image");
            progressText.setText(percentage + "%");
        }
        // This reposts every 500 ms regardless of upload state. Once called, it keeps running on
        // the main thread until uploadFile becomes null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUploadProgress();
            }
        }, 500);
    }

}
