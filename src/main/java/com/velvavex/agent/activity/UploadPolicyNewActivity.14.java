package com.velvavex.agent.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BenefitsEntity;
import com.velvavex.agent.entity.PolicyCompanyListNewEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.widget.adapter.CityListAdapter;
import com.umeng.analytics.MobclickAgent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    /**
     * The result of ProductListActivity1 comes back under this code, which is separate from
     * REQUEST_CODE (10011).
     */
    public static final int REQUEST_PRODUCT_LIST = 0x03;

    // 选择保险类型请求码
    private static final int REQUEST_CODE = 10011;
    // 存储和相机权限
    public static String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private static final long CLICK_DEBOUNCE_MS = 500L;
    private PermissionHelper permissionHelper;

    /**
     * Null until the personal or car option is tapped; true means personal and false means car.
     * Unboxing it while null throws a NullPointerException.
     */
    private Boolean companyNameFlag = null;
    private TextView policyTypeText;
    /**
     * 1 when "yes" is chosen, which hides extraInfoLayout; 0 (the default) when "no" is chosen,
     * which shows it.
     */
    private int filterMode = 0;
    private EditText insuredNameEdit;
    private TextView insuredMaleOption;
    private TextView insuredFemaleOption;
    private EditText insuredCertNumEdit;
    private TextView insuredBirthdayView;
    private TextView productNameView;
    private EditText holderCertNumEdit;
    private TextView holderMaleOption;
    private TextView holderFemaleOption;
    private TextView holderBirthdayView;
    private TextView addressText;
    private TextView noText;
    private String carInsTypeJson;
    private LinearLayout insuredContainer;
    private LinearLayout carInfoLayout;
    private TextView insnailYesOption;
    private TextView insnailNoOption;
    private TextView certTypeView;
    private TextView carManText;
    private TextView carWomanText;
    /**
     * 1 is big car, 2 small car, 3 other; it stays 0 until one is tapped.
     */
    private int carType;
    private TextView bigCarText;
    private TextView smallCarText;
    private TextView otherCarText;
    private String policyNumber;
    private TextView companyText;
    private RelativeLayout containerLayout2;
    private TextView insured2Text;
    private String policyId;
    private RelativeLayout containerLayout3;

    File photoFile;
    /**
     * Created eagerly so uploadFile.getUrl() can be called before any upload has finished.
     */
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private ImageView exampleImage;
    private TextView birthdayView;
    /**
     * Policy holder sex, "M" or "F"; null until chosen.
     */
    private String gender;
    /**
     * Insured person's sex, "M" or "F"; null until chosen.
     */
    private String insuredSex;
    private RelativeLayout extraInfoLayout;
    /**
     * 0 is set when the woman option is tapped.
     */
    private int carGender = 1; //默认男

    private TagFlowLayout tagFlowLayout;
    private boolean tagExpanded = false;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //标签弹窗“展开/收起”标签, 展示所有标签
            case R.id.tv_taglayout_expand:
                // Only flips the flag; no view is changed in this branch.
                tagExpanded = !tagExpanded;
                break;
            // 上传保单
            case R.id.tv_add_policy_confirm:
                // Submits at most once per 2000 ms. lastClickTime only moves when a submit is
                // accepted, so taps in between are dropped. Because it starts at 0, the first tap
                // always passes.
                if (System.currentTimeMillis() - lastClickTime > 2000L) {
                    lastClickTime = System.currentTimeMillis();

                    submitPolicyForm();

                }
                break;
            // 车险类型选择
            case R.id.rl_car_policy_type:
                // The result comes back under REQUEST_CODE. carInsTypeJson is null until a type
                // has been returned once.
                Intent intent = new Intent(this, SelectedCarInsureTypeActivity1.class);
                intent.putExtra("carInsTypeJson", carInsTypeJson);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // 保险起始时间
            case R.id.rl_car_contract_timestart:
                // Picker codes by caller: 0x01 car start, 0x02 car end, 0x03 and 0x04 the two
                // person dates, 0x05 the insured pay time.
                showPolicyDatePicker(0x01);
                break;
            // 保险结束时间
            case R.id.rl_car_contract_timeend:
                showPolicyDatePicker(0x02);
                break;
            // 保险公司的选择
            case R.id.rl_car_company:
                showCompanyListPopup();
                break;
            case R.id.rl_person_company:
                // The label turns dark as soon as the row is tapped, before any company is chosen.
                companyText.setTextColor(Color.parseColor("#333333"));
                showCompanyListPopup();
                break;
            case R.id.add_extra_insurance:
                showAddInsurancePopup();
                break;
            case R.id.img_person_money:
                showToast("填写保障期间按约定方式缴纳的保险费");
                break;
            case R.id.img_person_coverage:
                showToast("填写被保险人发生保险事故可赔偿的最高限额");
                break;
            case R.id.add_extra_insurance_person:
                // Opened with mode 0x01 and every other argument null.
                showBenefitPopup(null, 0x01, null, null, null, null, null, null);
                break;
            case R.id.img_add_policy_example:
                showExampleDialog();
                break;
            case R.id.ll_photo_upload_up:
                // 请求权限
                permissionHelper.requestPermissions(111, REQUIRED_PERMISSIONS);

                // Only READ_EXTERNAL_STORAGE and CAMERA are checked, and they are read right after
                // the request. If either is not already granted at this point, the tap only logs
                // and no picker opens, so the user has to tap again once permission is granted.
                int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

                if (permission == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED) {
                    Log.d("aaaa", "onClick: 000011111");
                    MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");

                    showPhotoPickerPopup();
                } else {
                    Log.d("aaaa", "onClick: " + "0000");
                }

                break;
            // Selected options get #17c3d2 text on bg_gray_shape3_17c3d2, and the others get
            // #999999 on bg_gray_shape3_e8e8e8. Every branch in this group restyles all of its
            // siblings.
            case R.id.tvaddpolicy_bigcar:
                carType = 1;
                bigCarText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                smallCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                otherCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                bigCarText.setTextColor(Color.parseColor("#17c3d2"));
                smallCarText.setTextColor(Color.parseColor("#999999"));
                otherCarText.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tvaddpolicy_smallcar:
                carType = 2;
                bigCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                smallCarText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                otherCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                bigCarText.setTextColor(Color.parseColor("#999999"));
                smallCarText.setTextColor(Color.parseColor("#17c3d2"));
                otherCarText.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tvaddpolicy_othercar:
                carType = 3;
                bigCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                smallCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                otherCarText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                bigCarText.setTextColor(Color.parseColor("#999999"));
                smallCarText.setTextColor(Color.parseColor("#999999"));
                otherCarText.setTextColor(Color.parseColor("#17c3d2"));
                break;
            case R.id.tv_addpolicy_personal:
                companyNameFlag = true;
                insnailYesOption.setTextColor(Color.parseColor("#17c3d2"));
                insnailNoOption.setTextColor(Color.parseColor("#999999"));
                insnailYesOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                insnailNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                insuredContainer.setVisibility(View.VISIBLE);
                carInfoLayout.setVisibility(View.GONE);
                break;
            // Unlike the personal option, this changes only the button styles; insuredContainer
            // and carInfoLayout keep whatever visibility they had.
            case R.id.tv_addpolicy_car:
                companyNameFlag = false;
                insnailYesOption.setTextColor(Color.parseColor("#999999"));
                insnailNoOption.setTextColor(Color.parseColor("#17c3d2"));
                insnailYesOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                insnailNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            // 被保险人选择
            case R.id.tv_addpolicy_personal_man:
                insuredSex = "M";
                Log.d("abcdefg", "onClick3: "+gender);
                insuredMaleOption.setTextColor(Color.parseColor("#17c3d2"));
                insuredFemaleOption.setTextColor(Color.parseColor("#999999"));
                insuredMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                insuredFemaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;
            // 被保险人选择
            case R.id.tv_addpolicy_personal_woman:
                insuredSex = "F";
                Log.d("abcdefg", "onClick4: "+gender);
                insuredMaleOption.setTextColor(Color.parseColor("#999999"));
                insuredFemaleOption.setTextColor(Color.parseColor("#17c3d2"));
                insuredMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                insuredFemaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            case R.id.tv_addpolicy_personal_yes:
                filterMode = 1;
                noText.setTextColor(Color.parseColor("#999999"));
                addressText.setTextColor(Color.parseColor("#17c3d2"));
                noText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                addressText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                extraInfoLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_addpolicy_personal_no:
                filterMode = 0;
                addressText.setTextColor(Color.parseColor("#999999"));
                noText.setTextColor(Color.parseColor("#17c3d2"));
                addressText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                noText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                extraInfoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_person_product_name:
                productNameView.setTextColor(Color.parseColor("#333333"));
                Intent intent1 = new Intent(this, ProductListActivity1.class);
                startActivityForResult(intent1, REQUEST_PRODUCT_LIST);
                break;

            // 投保人的证件类型
            case R.id.rl_addpolicy_zhengjianleixing_tou:
                showIdTypePopup();
                break;
            // 被保险人的日期选择
            case R.id.rl_addpolicy_personal_born:
                // The keyboard is dismissed first so it does not stay over the date picker.
                if (isKeyboardActive()) {
                    hideKeyboard(insuredNameEdit);
                }
                insuredBirthdayView.setTextColor(Color.parseColor("#333333"));
                showDatePicker();
                break;
            case R.id.rl_addpolicy_zhengjianleixing:
                showIdTypePopup2();
                break;

            case R.id.tv_addpolicy_personal_woman_tou:
                gender = "F";
                Log.d("abcdefg", "onClick2: "+gender);
                holderMaleOption.setTextColor(Color.parseColor("#999999"));
                holderFemaleOption.setTextColor(Color.parseColor("#17c3d2"));
                holderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                holderFemaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            case R.id.tv_addpolicy_personal_man_tou:
                gender = "M";
                Log.d("abcdefg", "onClick1: "+gender);
                holderMaleOption.setTextColor(Color.parseColor("#17c3d2"));
                holderFemaleOption.setTextColor(Color.parseColor("#999999"));
                holderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                holderFemaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;
            case R.id.rl_addpolicy_personal_born_tou:
                if (isKeyboardActive()) {
                    hideKeyboard(holderCertNumEdit);
                }
                holderBirthdayView.setTextColor(Color.parseColor("#333333"));
                showEndDatePicker();
                break;
            case R.id.rl_person_payment:
                showPaymentTypePopup();
                break;
            case R.id.rl_baozhangqijian:
                showPaymentPopup(false);
                break;
            // 保单类型选择
            case R.id.rl_person_policy_type:
                policyTypeText.setTextColor(Color.parseColor("#333333"));
                showPolicyTypePopup();
                break;
            case R.id.img_upload_photo:
                // 请求权限
                permissionHelper.requestPermissions(111, REQUIRED_PERMISSIONS);

                int permission12 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int camera12 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

                if (permission12 == PackageManager.PERMISSION_GRANTED && camera12 == PackageManager.PERMISSION_GRANTED) {
                    Log.d("aaaa", "onClick: 000011111");
                    MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                    // When a photo has already been uploaded, the tap opens the image viewer
                    // instead of the picker, and the return leaves onClick without reaching
                    // showPhotoPickerPopup.
                    if (!TextUtils.isEmpty(uploadFile.getUrl())) {
                        InsurancePolicyImageActivity.start(this, uploadFile.getUrl());
                        return;
                    }
                    showPhotoPickerPopup();
                } else {
                    Log.d("aaaa", "onClick: " + "0000");
                }
                break;
            case R.id.tv_addpolicy_car_man:
                carGender = 1;
                carManText.setTextColor(Color.parseColor("#17c3d2"));
                carWomanText.setTextColor(Color.parseColor("#999999"));
                carManText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;
            case R.id.tv_addpolicy_car_woman:
                carGender = 0;
                carManText.setTextColor(Color.parseColor("#999999"));
                carWomanText.setTextColor(Color.parseColor("#17c3d2"));
                carManText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            case R.id.rl_addpolicy_insured2_paytime:
                showPolicyDatePicker(0x05);
                break;
            case R.id.rl_person_time1:
                showPolicyDatePicker(0x03);
                break;
            case R.id.rl_person_time2:
                showPolicyDatePicker(0x04);
                break;
            case R.id.rl_addpolicy_insured2:
                insured2Text.setTextColor(Color.parseColor("#333333"));
                showRelationPopup2();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_policy1);
        {
            // The window pans to keep the focused field visible instead of resizing when the
            // keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            initTitleBar();
            initViews();
            // The presence of the "policyID" extra selects edit mode. Without it, policyId stays
            // null and no existing policy is loaded.
            if (getIntent().getStringExtra("policyID") != null) {
                policyId = getIntent().getStringExtra("policyID");
                loadUploadPolicy(getIntent().getStringExtra("policyID"));
            }
            // Runs for both new and edited policies, after the optional policy load has been
            // started.
            loadPolicyCompanies();

            MobclickAgent.onEvent(this, "pageview_InsPolicy_AddPolicyPage");

            // 初始化权限
            permissionHelper = new PermissionHelper(this);

            // Every capture writes to the same file name in the app's "img" folder, so each photo
            // overwrites the previous one. If getExternalFilesDir returns null, the File falls
            // back to the relative path "temp.jpg".
            photoFile = new File(getExternalFilesDir("img"), "temp.jpg");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper.handleResult(requestCode, permissions, grantResults);
    }

    /**
     * 设置屏幕透明度
     *
     * @param alpha 1.0不透明~0.0透明
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
    private int currentStep = 0;
    private int retryCount = 0;
    private int companyCount = 0;
    private List<PolicyCompanyListNewEntity> companyList2 = new ArrayList<>();

    private List<BenefitsEntity> benefitsList = new ArrayList<>();

    private void showPolicyTip(String title) {
    }

    private List<View> viewList = new ArrayList<>();

    private void initListeners() {


    }

    private void initData() {
    }

    private void initEvents() {
    }
}
