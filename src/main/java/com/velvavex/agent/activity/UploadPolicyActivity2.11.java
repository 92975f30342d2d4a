package com.velvavex.agent.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CarType;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.picker.adapter.CityListAdapter;
import com.photoselector.model.PhotoModel;
import com.umeng.analytics.MobclickAgent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 保单添加
 */
public class UploadPolicyActivity2 extends BaseFragmentActivity implements CityListAdapter.TagSelectListener,
        View.OnClickListener {

    private static final long DEBOUNCE_MS = 500L;

    /**
     * This starts as true, so the company and type rows stay editable until a product result says
     * otherwise.
     */
    private boolean isOtherProduct = true;

    private LinearLayout personLayout;
    private LinearLayout carLayout;
    private TextView lifelongNoOption;//非终身保
    private TextView guaranteedButton;//终身保
    private RelativeLayout expireDateLayout;//保障期限
    private RelativeLayout rootLayout;
    private TextView relationshipText;
    private TextView birthDateText;
    private TagFlowLayout tagFlowLayout;
    private RelativeLayout companyLayout;
    private TextView policyTypeText;
    private TextView otherCarText;
    private EditText carPremiumInput;
    private TextView carCompanyText;
    private TextView carTab;
    private TextView carTabText;
    private EditText carInsuredNameEdit;
    private ImageView policyImageView;
    private TextView productNameText;
    private RelativeLayout contentLayout2;
    private TextView carMaleText;
    private TextView companyNameText;
    private RelativeLayout maskLayout;
    private EditText licensePlatesEdit;
    private TextView smallCarText;
    private RelativeLayout personCompanyLayout;//个险保险公司
    private TextView femaleButton;
    private RelativeLayout personPolicyTypeLayout;//保障类型
    private TextView bigCarText;
    private TextView maleButton;
    private TextView carFemaleText;
    private TextView carContractEndText;
    private TextView carContractStartText;
    private EditText insuredNameEdit;
    private ImageView exampleImage;//示例
    private TextView carInsTypeText;

    /**
     * true means the personal tab, false the car tab. It decides which submit method runs and
     * which text view receives the chosen company.
     */
    private boolean editMode = true;//编辑模式—默认为人险
    private int companyId = 0;
    private int policyType = 0; // 保障类型
    /**
     * Choosing "yes" hides the expiry-date row; choosing "no" shows it again.
     */
    private int guaranteedForLife = 0; // 终身责任保障：1是，0否
    private long lastClickTime = 0L; // 上次提交点击时间（防抖）

    private UploadFileEntity uploadFile = new UploadFileEntity();    //上传图片信息
    private PopupWindow pickerPopup;

    private int carGender = 1;//车险保单性别。1:男，0：女
    private int genderCode = 1;//个险性别。1:男，0：女
    private boolean tagsExpanded = false; // 标签展开状态
    /**
     * 1 is big car, 2 small car, 3 other. It stays 0 until one of them is tapped.
     */
    private int carTypeIndex;
    private String carInsTypeNames;
    private String carInsTypeCodes;
    private List<String> companyNames = new ArrayList<>();
    /**
     * Keyed by company name, so two companies with the same name keep only one id.
     */
    private Map<String, Integer> companyIdMap = new ArrayMap<>();

    // 权限工具
    public static String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private PermissionHelper permissionHelper;
    File tempPhotoFile;
    /**
     * 验证车险保单输入
     */
    public boolean validateInput() {
        if (TextUtils.isEmpty(licensePlatesEdit.getText().toString())) {
            showToast("\u8f66\u724c\u53f7\u7801\u672a\u586b\u5199");
            return false;
        }
        if(TextUtils.isEmpty(carInsTypeText.getText().toString())){
            showToast("\u8bf7\u9009\u62e9\u9669\u79cd");
            return false;
        }
        if (TextUtils.isEmpty(carInsuredNameEdit.getText().toString())) {
            showToast("\u88ab\u4fdd\u4eba\u59d3\u540d\u672a\u586b\u5199");
            return false;
        }
        if (TextUtils.isEmpty(carPremiumInput.getText().toString())) {
            showToast("\u4fdd\u8d39\u672a\u586b\u5199");
            return false;
        }
        // 验证合同期限：生效日应早于期满日
        String startStr = carContractStartText.getText().toString();
        String endStr = carContractEndText.getText().toString();
        // The date order is only enforced when both texts look like dates. A placeholder or blank
        // date skips the comparison and passes. A single-digit month or day also matches the
        // pattern.
        if (startStr.matches("\\d{4}-\\d{1,2}-\\d{1,2}") && endStr.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate = format.parse(startStr);
                Date endDate = format.parse(endStr);
                // Using >= means a start date equal to the end date is rejected as well. The
                // contract must end at least one day after it starts.
                if (startDate.getTime() >= endDate.getTime()) {
                    showToast("\u5408\u540c\u671f\u6ee1\u65e5\u5e94\u5728\u5408\u540c\u751f\u6548\u65e5\u4e4b\u540e");
                    return false;
                }
            } catch (ParseException e) {
                // 解析异常时不阻止提交
            }
        }

        return true;
    }


    /**
     * 显示拍照选择弹出菜单
     */
    protected void showPhotoPopup() {
        /**
         * 获取屏幕宽
         */
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();

        /**
         * 显示popupwindow
         */
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupwindowView = layoutInflater.inflate(
                R.layout.popupwindow_ocr, null);
        RelativeLayout dimiss = (RelativeLayout)popupwindowView.findViewById(R.id.dimiss);
        RelativeLayout picture = (RelativeLayout)popupwindowView.findViewById(R.id.picture);
        RelativeLayout photo = (RelativeLayout)popupwindowView.findViewById(R.id.photo);
        final PopupWindow popupWindow = new PopupWindow(popupwindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        dimiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Request code 200 is paired with true here and 100 with false. onActivityResult
                // reads the result from different places for each code.
                Intent mIntent = CropActivity.createIntent(UploadPolicyActivity2.this, true, tempPhotoFile);
                startActivityForResult(mIntent, 200);

                popupWindow.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = CropActivity.createIntent(UploadPolicyActivity2.this, false, tempPhotoFile);
                startActivityForResult(mIntent, 100);

                popupWindow.dismiss();
            }
        });

        popupwindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // A background drawable is set so the focusable popup can be dismissed with the back key
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置背景变暗,取值为1.0f~0.0f
        setWindowAlpha(0.5f);
        //可以获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        //监听popupwindow消失事件，取消遮盖层
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal path, including back and the cancel row, restores full opacity
                // through this listener. Without it the window would stay dimmed.
                setWindowAlpha(1f);
            }
        });
        //显示位置为底部，x轴偏移0，y轴偏移0
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 遮盖层
     *
     * @param alpha 透明度0.0f-1.0f
     */
    public void setWindowAlpha(float alpha) {
        // 0.0f makes the window fully transparent and 1.0f restores it. The attributes must be
        // written back for the change to apply.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 选中保险公司后处理
     * 1.设置保险公司Id;
     * 2.text显示保险公司名称
     */
    @Override
    public void click(View view) {
        // Every view routed here must carry an Integer tag, or the unboxing cast fails.
        int pos = (Integer) view.getTag();
        switch (view.getId()) {
            case R.id.tvName://选择保险公司
                if (editMode) {
                    // The tag is one past the index into companyNames, so pos 1 maps to
                    // companyNames.get(0). The name is looked up in companyIdMap to get the id.
                    companyId = (int) companyIdMap.get(companyNames.get(pos - 1));
                    companyNameText.setText(companyNames.get(pos - 1));
                    pickerPopup.dismiss();
                    // Opacity is restored by hand because this path closes pickerPopup directly.
                    setWindowAlpha(1f);
                }else{
                    companyId = (int) companyIdMap.get(companyNames.get(pos - 1));
                    carCompanyText.setText(companyNames.get(pos - 1));
                    pickerPopup.dismiss();
                    setWindowAlpha(1f);
                }

                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. A cancelled picker leaves every field as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3://1、手动添加保单中   选取保险产品后处理
                    String productName = data.getStringExtra("productName");
                    String productId = data.getStringExtra("productId");
                    String companyName = data.getStringExtra("companyname");
                    // A missing company id comes back as -1, which overwrites any earlier choice.
                    companyId = data.getIntExtra("companyid", -1);
                    int policytype = data.getIntExtra("policytype", -1);
                    isOtherProduct = data.getBooleanExtra("isOther", false);

                    productNameText.setText(productName);
                    companyNameText.setText(companyName);
                    // Policy types 1 to 5 map to their label. Any other value, including the -1
                    // default, resets the type to 0 and clears the text.
                    if (policytype == 1) {
                        policyType = 1;
                        policyTypeText.setText("\u91cd\u75be\u9669");
                    } else if (policytype == 2) {
                        policyType = 2;
                        policyTypeText.setText("\u5bff\u9669");
                    } else if (policytype == 3) {
                        policyType = 3;
                        policyTypeText.setText("\u533b\u7597\u9669");
                    } else if (policytype == 4) {
                        policyType = 4;
                        policyTypeText.setText("\u610f\u5916\u9669");
                    } else if (policytype == 5) {
                        policyType = 5;
                        policyTypeText.setText("\u5176\u4ed6");
                    } else {
                        policyType = 0;
                        policyTypeText.setText("");
                    }
                    // The company and type rows are made clickable again after every product
                    // selection.
                    personPolicyTypeLayout.setClickable(true);
                    personCompanyLayout.setClickable(true);
                    break;
                case 1://拍照返回后
                    String photoPath = AppPreferences.getInstance().getTakePhotoPath();
                    // A null path or an empty file means no capture is shown and nothing is
                    // uploaded.
                    if (photoPath != null && FileUtils2.getFileSize(photoPath) > 0L) {
                        String url = "file://" + photoPath;
                        // The cache is skipped because the captured file can keep the same path
                        // between shots. A cached bitmap for that path would show the previous
                        // photo.
                        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(policyImageView);
                        maskLayout.setVisibility(View.VISIBLE);
                        // A fresh entity replaces the old one on every new image, so nothing from
                        // an earlier upload carries over.
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(photoPath);
                        compressAndUpload(photoPath);
                    }
                    break;

                case 2: //相册选取返回后
                    if (data != null) {
                        List<PhotoModel> photos = (List<PhotoModel>) data.getSerializableExtra("photos");
                        // Only the first selected photo is used; any others are ignored.
                        if (photos != null && !photos.isEmpty()) {
                            String path = photos.get(0).getOriginalPath();
                            String url = "file://" + path;
                            Glide.with(UploadPolicyActivity2.this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(policyImageView);
                            maskLayout.setVisibility(View.VISIBLE);
                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(path);
                            compressAndUpload(path);
                        }
                    }
                    break;

                case 100:
                    Log.d("abcdef", "onActivityResult11100: "+tempPhotoFile.getPath());
                    if (requestCode == 100) {
                        // A missing file or a zero-length file is ignored. The current image and
                        // uploadFile stay unchanged.
                        if (tempPhotoFile.exists()) {
                            String photoPaths = tempPhotoFile.getPath();
                            if (photoPaths != null && FileUtils2.getFileSize(photoPaths) > 0L) {
                                String url = "file://" + photoPaths;
                                Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(policyImageView);
                                maskLayout.setVisibility(View.VISIBLE);
                                uploadFile = new UploadFileEntity();
                                uploadFile.setUrl(photoPaths);
                                compressAndUpload(photoPaths);
                                Log.d("abcdef", "onActivityResult111: "+photoPaths);
                            }
                        }
                    }
                    break;

                case 200:
                    // Code 200 takes its path from preferences, unlike code 100, which reads
                    // tempPhotoFile directly.
                    String photoPath2 = AppPreferences.getInstance().getTakeBaoDanPhotoPath();
                    Log.d("abcdef", "onActivityResult22200: "+photoPath2);
                    if (photoPath2 != null && FileUtils2.getFileSize(photoPath2) > 0L) {
                        Glide.with(this).load(photoPath2).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(policyImageView);
                        maskLayout.setVisibility(View.VISIBLE);
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(photoPath2);
                        compressAndUpload(photoPath2);
                        Log.d("abcdef", "onActivityResult2222: "+photoPath2);
                    }
                    break;

                case 10011:
                    ArrayList<CarType> carInsTypeList = (ArrayList)data.getSerializableExtra("carInsTypeList");
                    // The codes are reset even when the result carries no list. In that case the
                    // names field and the text view keep their old values.
                    carInsTypeCodes = "";
                    String carInsTypeNames = "";
                    if (carInsTypeList != null) {
                        for (int i = 0; i < carInsTypeList.size(); i++) {
                            CarType carType = carInsTypeList.get(i);
                            // Every name is prefixed with a two-character separator and every code
                            // with a comma. For example, names A and B build to
                            // separator+A+separator+B, and codes 1 and 2 build to ",1,2".
                            carInsTypeNames += "\uff1b\n" + carType.getName();
                            carInsTypeCodes += "," + carType.getValue();
                        }
                        this.carInsTypeNames = carInsTypeNames;
                        if (!TextUtils.isEmpty(carInsTypeNames)) {
                            // Drops the leading two-character separator, so the example becomes
                            // A+separator+B. It is guarded by the non-empty check, so an empty
                            // selection leaves the text empty.
                            carInsTypeNames = this.carInsTypeNames.substring(2, this.carInsTypeNames.length());
                        }
                        if (!TextUtils.isEmpty(carInsTypeCodes)) {
                            // Drops the leading comma, so ",1,2" becomes "1,2". An empty selection
                            // stays "".
                            carInsTypeCodes = carInsTypeCodes.substring(1, carInsTypeCodes.length());
                        }
                        carInsTypeText.setText(carInsTypeNames);
                    }


                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addpolicy_personal://个险
                editMode = true;
                carTabText.setTextColor(Color.parseColor("#17c3d2"));
                carTab.setTextColor(Color.parseColor("#999999"));

                carTabText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carTab.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);

                personLayout.setVisibility(View.VISIBLE);
                carLayout.setVisibility(View.GONE);

                break;
            case R.id.tv_addpolicy_car://车险
                editMode = false;
                carTabText.setTextColor(Color.parseColor("#999999"));
                carTab.setTextColor(Color.parseColor("#17c3d2"));

                carTabText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carTab.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);

                carLayout.setVisibility(View.VISIBLE);
                personLayout.setVisibility(View.GONE);
                break;

            case R.id.tvaddpolicy_bigcar:/**大车，车险*/
                carTypeIndex = 1;

                bigCarText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                smallCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                otherCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);

                bigCarText.setTextColor(Color.parseColor("#17c3d2"));
                smallCarText.setTextColor(Color.parseColor("#999999"));
                otherCarText.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tvaddpolicy_smallcar:/**小车，车险*/
                carTypeIndex = 2;

                bigCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                smallCarText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                otherCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);

                bigCarText.setTextColor(Color.parseColor("#999999"));
                smallCarText.setTextColor(Color.parseColor("#17c3d2"));
                otherCarText.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tvaddpolicy_othercar:/**其他车，车险*/
                carTypeIndex = 3;

                bigCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                smallCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                otherCarText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);

                bigCarText.setTextColor(Color.parseColor("#999999"));
                smallCarText.setTextColor(Color.parseColor("#999999"));
                otherCarText.setTextColor(Color.parseColor("#17c3d2"));
                break;


            case R.id.tv_addpolicy_car_man://车险男
                carGender = 1;
                carMaleText.setTextColor(Color.parseColor("#17c3d2"));
                carFemaleText.setTextColor(Color.parseColor("#999999"));
                carMaleText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carFemaleText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;

            case R.id.tv_addpolicy_car_woman://车险女
                carGender = 0;
                carMaleText.setTextColor(Color.parseColor("#999999"));
                carFemaleText.setTextColor(Color.parseColor("#17c3d2"));
                carMaleText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carFemaleText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;


            case R.id.img_add_policy_example:
                showExampleDialog();//保单示例
                break;
            case R.id.img_upload_photo://车险保单示例
                /**请求权限*/
                permissionHelper.requestPermissions(111, PERMISSIONS);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.d("aaaa", "onClick: 0000");
                }else {
                    Log.d("aaaa", "onClick: 000011111");
                    MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                    if (!TextUtils.isEmpty(uploadFile.getUrl())) {
                        InsurancePolicyImageActivity.start(this, uploadFile.getUrl());
                    } else {
                        showPhotoPopup();
                    }
                }

                break;
            case R.id.ll_photo_upload_up://车险保单示例
                /**请求权限*/
                permissionHelper.requestPermissions(111, PERMISSIONS);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.d("aaaa", "onClick: 0000");
                    // Returning here leaves the popup unopened; the user has to tap again after
                    // granting.
                    return;
                }else {
                    Log.d("aaaa", "onClick: 000011111");
                    MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                    showPhotoPopup();
                }
                break;

            case R.id.add_extra_insurance://六、添加附加险
                showFujiaxianPopup();
                break;

            //==========个险部分
            case R.id.img_person_coverage://保额---按钮
                showToast("\u586b\u5199\u88ab\u4fdd\u9669\u4eba\u53d1\u751f\u4fdd\u9669\u4e8b\u6545\u53ef\u8d54\u507f\u7684\u6700\u9ad8\u9650\u989d");
                break;
            case R.id.add_extra_insurance_person://1、添加被保人
                addExtraInsuredPerson(null, 1, null, null);
                break;
            case R.id.img_person_money://14-1、保费---按钮
                showToast("\u586b\u5199\u4fdd\u969c\u671f\u95f4\u6309\u7ea6\u5b9a\u65b9\u5f0f\u7f34\u7eb3\u7684\u4fdd\u9669\u8d39");
                break;
            case R.id.rl_addpolicy_personal_born://12、被保人信息--->编辑---出生日期
                birthDateText.setTextColor(Color.parseColor("#333333"));
                showTimePicker();
                break;

            case R.id.rl_addpolicy_insured2://12、被保人信息--->编辑---与第一被保人关系
                relationshipText.setTextColor(Color.parseColor("#333333"));
                showRelationPopup();
                break;

            //保险产品
            case R.id.rl_person_product_name: //3、选择保险产品
                productNameText.setTextColor(Color.parseColor("#333333"));
                // 0x03 is the request code handled as case 3 in onActivityResult.
                startActivityForResult(new Intent(UploadPolicyActivity2.this, ProductListActivity1.class), 0x03);
                break;

            //保险公司
            case R.id.rl_person_company://4、选择保险公司
                if (isOtherProduct) {
                    companyNameText.setTextColor(Color.parseColor("#333333"));
                    showCompanyPopup();
                } else {
                    showToast("\u8be5\u4ea7\u54c1\u4e0d\u80fd\u4fee\u6539\u4fdd\u9669\u516c\u53f8");
                }
                break;

            case R.id.rl_person_policy_type://5、选择保险产品类型
                if (isOtherProduct) {
                    policyTypeText.setTextColor(Color.parseColor("#333333"));
                    showPolicyTypePopup();
                } else {
                    showToast("\u8be5\u4ea7\u54c1\u4e0d\u80fd\u4fee\u6539\u4fdd\u969c\u7c7b\u578b");
                }
                break;

            case R.id.rl_person_payment://14-2、缴费方式
                showPaymentPopup();
                break;

            case R.id.rl_person_time1://13、保障期限--->编辑---起始时间
                showDatePicker(3);
                break;
            case R.id.rl_person_time2://13、保障期限--->编辑---结束时间
                showDatePicker(4);
                break;
            case R.id.tv_taglayout_expand://标签展开/收起
                // Only the flag flips here; nothing in this method redraws the tags.
                tagsExpanded = !tagsExpanded;
                break;
            case R.id.tv_addpolicy_personal_man://个险保单---男
                genderCode = 1;
                maleButton.setTextColor(Color.parseColor("#17c3d2"));
                femaleButton.setTextColor(Color.parseColor("#999999"));
                maleButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;

            case R.id.tv_addpolicy_personal_woman://个险保单---女
                genderCode = 0;
                maleButton.setTextColor(Color.parseColor("#999999"));
                femaleButton.setTextColor(Color.parseColor("#17c3d2"));
                maleButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;

            case R.id.tv_addpolicy_personal_yes://终身责任保障:是
                guaranteedForLife = 1;
                lifelongNoOption.setTextColor(Color.parseColor("#999999"));
                guaranteedButton.setTextColor(Color.parseColor("#17c3d2"));
                lifelongNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                guaranteedButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                expireDateLayout.setVisibility(View.GONE);
                break;

            case R.id.tv_addpolicy_personal_no://终身责任保障:否
                guaranteedForLife = 0;
                guaranteedButton.setTextColor(Color.parseColor("#999999"));
                lifelongNoOption.setTextColor(Color.parseColor("#17c3d2"));
                guaranteedButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                lifelongNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                expireDateLayout.setVisibility(View.VISIBLE);
                break;



            case R.id.rl_car_policy_type://8、车险险种
                Intent carInsIntent = new Intent(this, SelectedCarInsureTypeActivity1.class);
                carInsIntent.putExtra("carInsTypeJson", carInsTypeNames);
                // 10011 is matched by the险种 case in onActivityResult.
                startActivityForResult(carInsIntent, 10011);
                break;

            case R.id.rl_car_company://保险公司
                showCompanyPopup();
                break;
            case R.id.rl_car_contract_timestart://车险---合同有效期--->编辑---起始时间
                showDatePicker(1);
                break;
            case R.id.rl_car_contract_timeend://车险---合同有效期--->编辑---结束时间
                showDatePicker(2);
                break;
            case R.id.tv_add_policy_confirm://添加保单或编辑保单---确认按钮
                // 防重复点击
                if (System.currentTimeMillis() - lastClickTime > 2000L) {
                    // The timestamp is stamped before submitting. A submit that returns early
                    // still blocks another tap for two seconds.
                    lastClickTime = System.currentTimeMillis();
                    if (editMode) {
                        submitPersonPolicy();
                    } else {
                        submitCarPolicy();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_policy1);
        // Pan mode keeps the focused input visible above the keyboard without resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initTitleBar();
        bindViews();
        //修改保单信息
        if (getIntent().getStringExtra("policyID") != null) {
            loadEditPolicy(getIntent().getStringExtra("policyID"));
        }

        loadCompanyList();
        loadAddPersonList();

        MobclickAgent.onEvent(this, "pageview_InsPolicy_AddPolicyPage");

        permissionHelper = new PermissionHelper(this);
        // Each capture writes to this single fixed file, so a new photo overwrites the previous
        // one.
        tempPhotoFile = new File(getExternalFilesDir("img"), "temp.jpg");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded so PermissionHelper can handle request code 111.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void emptyHook() {}

}
