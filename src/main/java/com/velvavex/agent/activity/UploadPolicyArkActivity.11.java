package com.velvavex.agent.activity;
import android.Manifest;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.velvavex.agent.view.popup.adapter.CityListAdapter;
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
 * description :   上传保单
 */
public class UploadPolicyArkActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private TextView bigCarText;
    private TextView carTypeTwoOption;
    private TextView carTypeThreeOption;
    private int carType;
    private TextView carCompanyNameView;
    private TextView carExpireDateView;
    private TextView carEffectiveDateView;
    private EditText carInsuredNameEdit;
    private TextView carPolicyTypeText;
    private EditText carNumEdit;
    private EditText payAmountEdit;
    private TextView carGenderMaleOption;
    private TextView carFemaleText;
    private String carInsTypeJson;
    private String carInsType;

    private EditText insuredNameEdit;
    private TextView productNameText;
    private TextView companyNameText;
    private RelativeLayout policyTypeLayout;
    private RelativeLayout companyLayout;
    private TextView policyTypeText;
    private RelativeLayout extraInsuredLayout;
    private RelativeLayout maskLayout;
    private RelativeLayout contentLayout;
    private LinearLayout carLayout;
    private LinearLayout personLayout;
    private TextView genderMaleOption;
    private TextView femaleButton;
    private TextView guaranteedYesOption;
    private TextView guaranteedNoOption;
    private TagFlowLayout tagFlowLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout emptyLayout;
    private TextView relationText;
    private PopupWindow dropdownPopup;
    /**
     * Starts true, so company and type are editable until a listed product is picked.
     */
    private boolean isOtherProduct = true;
    private TextView carTabOption;
    private TextView carTabView;
    private LinearLayout imageUrlLayout;
    private ImageView clearImage;
    private ImageView iconImage;
    /**
     * True selects the personal form and false the car form; the tab handlers set it.
     */
    private boolean isDraft = true;
    /**
     * 0 means no type; 1 to 5 match the labels set from the product result.
     */
    private int policyType = 0;
    private UploadFileEntity uploadFile = new UploadFileEntity();

    private String imageUrl;
    //是否为终身险
    private int guaranteedForLife = 0;

    //1男，0女
    private int carOwnerGender = 1;
    private int gender = 1;
    private List<String> companyNames = new ArrayList<>();

    private Map<String, Integer> companyIdMap = new ArrayMap<>();

    //隐藏
    private boolean isTagLayoutExpanded = false;

    /**
     * 0 until chosen; set to -1 when a product result does not supply it.
     */
    private int companyId = 0;

    /**
     * Requested together before any photo action; only read-storage and camera are checked
     * afterwards.
     */
    public static String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private PermissionHelper permissionHelper;
    File tempPhotoFile;

    /**
     * 验证车险输入信息是否合理
     *
     * @return boolean
     */
    public boolean validateInputs() {
        if (TextUtils.isEmpty(carNumEdit.getText().toString())) {
            showToast("车牌号码未填写");
            return false;

        } else if (TextUtils.isEmpty(carPolicyTypeText.getText().toString())) {
            showToast("请选择险种");
            return false;

        } else if (TextUtils.isEmpty(carInsuredNameEdit.getText().toString())) {
            showToast("被保人姓名未填写");
            return false;

        } else if (TextUtils.isEmpty(payAmountEdit.getText().toString())) {
            showToast("保费未填写");
            return false;

        } else {
            String dateStart = carEffectiveDateView.getText().toString();
            String dateEnd = carExpireDateView.getText().toString();

            String regex = "\\d{4}-\\d{1,2}-\\d{1,2}";
            // The start/end rule applies only when both texts match the pattern, which also
            // accepts one-digit month and day. If either date is unset or in another format, this
            // check is skipped and the method returns true.
            if (dateStart.matches(regex) && dateEnd.matches(regex)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date effectiveDate = formatter.parse(dateStart);
                    Date expireDate = formatter.parse(dateEnd);
                    // Equal dates are rejected as well, so the expiry must be strictly later than
                    // the effective date.
                    if (effectiveDate.getTime() >= expireDate.getTime()) {
                        showToast("合同期满日应在合同生效日之后");
                        return false;
                    }
                } catch (ParseException e) {

                }
            }
            return true;
        }
    }


    /**
     * 弹出选项popwindow
     */

    protected void showPhotoPopup() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popview = inflater.inflate(R.layout.popupwindow_ocr, null);
        RelativeLayout dimissLayout = (RelativeLayout)popview.findViewById(R.id.dimiss);
        RelativeLayout pictureLayout = (RelativeLayout)popview.findViewById(R.id.picture);
        RelativeLayout photoLayout = (RelativeLayout)popview.findViewById(R.id.photo);

        final PopupWindow window = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dimissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        pictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This option passes true and returns as request 200. The other option passes
                // false and returns as 100. Both share tempPhotoFile.
                startActivityForResult(CropActivity.newIntent(UploadPolicyArkActivity.this,true,tempPhotoFile),200);
                window.dismiss();

            }
        });
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(CropActivity.newIntent(UploadPolicyArkActivity.this,false,tempPhotoFile),100);
                window.dismiss();

            }
        });

        popview.measure(0, 0);
        // A background drawable must be set together with setFocusable(true) for the popup to
        // handle back-key dismissal.
        window.setBackgroundDrawable(new BitmapDrawable());
        // The activity window is dimmed while the popup is open. The dismiss listener restores
        // full opacity on every dismissal path, including the cancel row.
        setWindowAlpha(0.5f);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        window.showAtLocation(rootLayout, Gravity.BOTTOM, 0,0);

    }

    /**
     * Changes the alpha of the whole activity window. Callers must reset it to 1f, or the screen
     * stays dimmed.
     */
    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void click(View view) {
        int position = (Integer) view.getTag();
        switch (view.getId()) {
            // 公司标签
            case R.id.tvName:
                // isDraft is true while the personal tab is shown and false on the car tab, so the
                // chosen company goes to the form that is visible.
                if (isDraft) {
                    // Tag positions start at 1 while companyNames starts at 0, so tag n selects
                    // entry n-1 and a tag of 0 would index -1. Every name in companyNames needs an
                    // entry in companyIdMap, because the Integer from get() is unboxed into the
                    // int companyId and throws when it is missing.
                    companyId = companyIdMap.get(companyNames.get(position-1));
                    companyNameText.setText(companyNames.get(position-1));
                    dropdownPopup.dismiss();
                    // The popup's own dismissal does not restore the dimmed window, so alpha is
                    // reset here as well.
                    setWindowAlpha(1f);
                } else {
                    companyId = companyIdMap.get(companyNames.get(position-1));
                    carCompanyNameView.setText(companyNames.get(position-1));
                    dropdownPopup.dismiss();
                    setWindowAlpha(1f);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String url1 = AppPreferences.getInstance().getTakePhotoPath();

                    // A zero-size file means no image was produced, so the preview and upload are
                    // skipped.
                    if(url1 != null && FileUtils2.getFileSize(url1)>0){
                        String url = "file://"+url1;
                        // Captures are always written to the same paths, so Glide's disk and
                        // memory caches are bypassed; otherwise a new photo could show the
                        // previous image.
                        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(clearImage);
                        emptyLayout.setVisibility(View.VISIBLE);
                        // A fresh entity replaces the old one so no data from a previous image
                        // carries over to the new upload.
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(url1);
                        compressAndUpload(url1);
                    }
                    break;

                case 2:
                    if (data != null) {
                        List<PhotoModel> photoIList = (List<PhotoModel>) data.getSerializableExtra("photos");
                        if (photoIList != null && !photoIList.isEmpty()) {
                            String url0 = photoIList.get(0).getOriginalPath();
                            String url = "file://"+url0;
                            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(clearImage);
                            emptyLayout.setVisibility(View.VISIBLE);
                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(url0);
                            compressAndUpload(uploadFile.getUrl());
                        }
                    }
                    break;
                case 3:
                    String product = data.getStringExtra("productName");
                    String productid = data.getStringExtra("productId");
                    String companyname = data.getStringExtra("companyname");
                    // If the extra is missing, companyId becomes -1 rather than keeping the
                    // earlier choice.
                    companyId = data.getIntExtra("companyid", -1);
                    int policytype = data.getIntExtra("policytype", -1);
                    // A missing extra counts as a listed product. That blocks changing the company
                    // and policy type in onClick until an "other" product is picked.
                    isOtherProduct = data.getBooleanExtra("isOther", false);
                    productNameText.setText(product);
                    companyNameText.setText(companyname);
                    if (policytype == 1) {
                        policyType = 1;
                        policyTypeText.setText("重疾险");
                    } else if (policytype == 2) {
                        policyType = 2;
                        policyTypeText.setText("寿险");
                    } else if (policytype == 3) {
                        policyType = 3;
                        policyTypeText.setText("医疗险");
                    } else if (policytype == 4) {
                        policyType = 4;
                        policyTypeText.setText("意外险");
                    } else if (policytype == 5) {
                        policyType = 5;
                        policyTypeText.setText("其他");
                    } else {
                        policyType = 0;
                        policyTypeText.setText("");
                    }

                    // Both rows are made clickable again after a product is chosen, whatever
                    // isOtherProduct now says.
                    policyTypeLayout.setClickable(true);
                    companyLayout.setClickable(true);
                    break;
                case 10011:

                    String carInsTypesJson2 = "";
                    String carInsTypes2 = "";
                    ArrayList<CarType> carTypes3 = (ArrayList<CarType>) data.getSerializableExtra("carInsTypeList");
                    // The value is cleared before reading the result. If the list is null,
                    // carInsType stays empty while the displayed text keeps its old value.
                    carInsType = "";
                    if (carTypes3 != null) {
                        for (int i = 0; i < carTypes3.size(); i++) {
                            CarType carType3 = carTypes3.get(i);
                            // Each name is prefixed with a two-char separator, a full-width
                            // semicolon and a newline. Names A and B give "；\nA；\nB".
                            carInsTypesJson2 = carInsTypesJson2 + "；\n" + carType3.getName();
                            carInsTypes2 += "," + carType3.getValue();
                        }

                        // The stored copy keeps the leading separator. It is sent back unchanged
                        // as the "carInsTypeJson" extra when the type picker is reopened.
                        carInsTypeJson = carInsTypesJson2;
                        if (!TextUtils.isEmpty(carInsTypesJson2)) {
                            // Dropping the first two chars removes the leading separator for
                            // display: "；\nA；\nB" becomes "A；\nB".
                            carInsTypesJson2 = carInsTypesJson2.substring(2, carInsTypesJson2.length());
                        }
                        carInsType = carInsTypes2;
                        if (!TextUtils.isEmpty(carInsType)) {
                            // Values are joined the same way with a one-char comma prefix, so
                            // ",v1,v2" becomes "v1,v2".
                            carInsType = carInsType.substring(1, carInsType.length());
                        }
                        carPolicyTypeText.setText(carInsTypesJson2);
                    }

                    break;
                case 100:
                    Log.d("abcdef", "onActivityResult11100: "+tempPhotoFile.getPath());
                    // The size check below ensures an image was really written to tempPhotoFile.
                    // Unlike case 200, this path comes from the shared temp file, not from
                    // preferences.
                    if (requestCode == 100 && tempPhotoFile.exists()) {
                        String url2 = tempPhotoFile.getPath();
                        if(url2 != null && FileUtils2.getFileSize(url2)>0){
                            String url = "file://"+url2;
                            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(clearImage);
                            emptyLayout.setVisibility(View.VISIBLE);
                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(url2);
                            compressAndUpload(url2);
                            Log.d("abcdef", "onActivityResult111: "+url2);
                        }
                    }
                break;
                case 200:
                    String url3 =AppPreferences.getInstance().getTakeBaoDanPhotoPath();
                    Log.d("abcdef", "onActivityResult22200: "+url3);
                    if(url3 != null && FileUtils2.getFileSize(url3)>0){
                        Glide.with(this).load(url3).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(clearImage);
                        emptyLayout.setVisibility(View.VISIBLE);
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(url3);
                        compressAndUpload(url3);
                        Log.d("abcdef", "onActivityResult2222: "+url3);
                    }
                break;

            }
        }


    }





    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_upload_photo:
                // The request is asynchronous and onRequestPermissionsResult only forwards to the
                // helper. On the first tap the check below usually fails, and the user has to tap
                // again after granting.
                permissionHelper.requestPermissions(111, requiredPermissions);
                // Only read-storage and camera are checked here, although write-storage is
                // requested as well.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager
                        .PERMISSION_GRANTED||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED) {
                    Log.d("aaaa", "onClick: 0000");
                    return;
                }
                Log.d("aaaa", "onClick: 000011111");
                MobclickAgent.onEvent(UploadPolicyArkActivity.this, "InsPolicy_InsPolicySamplePage_Upload");
                // Once an image is attached, this button opens it for viewing instead of picking a
                // new one. ll_photo_upload_up below always opens the picker, so it is the way to
                // replace the image.
                if (!TextUtils.isEmpty(uploadFile.getUrl())) {
                    InsurancePolicyImageActivity.start(UploadPolicyArkActivity.this, uploadFile.getUrl());
                    return;
                }
                showPhotoPopup();
                break;
            case R.id.ll_photo_upload_up:
                permissionHelper.requestPermissions(111, requiredPermissions);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager
                        .PERMISSION_GRANTED||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED) {
                    Log.d("aaaa", "onClick: 0000");
                    return;
                }
                Log.d("aaaa", "onClick: 000011111");
                MobclickAgent.onEvent(UploadPolicyArkActivity.this, "InsPolicy_InsPolicySamplePage_Upload");
                showPhotoPopup();
                break;
            case R.id.img_add_policy_example:
                showExampleDialog();
                break;
            case R.id.tv_add_policy_confirm:
                if (isDraft) {
                    submitPersonalPolicy();
                } else {
                    submitCarPolicy();
                }

                break;
            case R.id.add_extra_insurance:
                showAddInsurancePopup();
                break;
            case R.id.tvaddpolicy_bigcar:
                // carType is 1, 2 or 3 for the three options, and stays 0 until one is tapped.
                carType = 1;
                bigCarText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carTypeTwoOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carTypeThreeOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                bigCarText.setTextColor(Color.parseColor("#17c3d2"));
                carTypeTwoOption.setTextColor(Color.parseColor("#999999"));
                carTypeThreeOption.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tvaddpolicy_smallcar:
                carType = 2;
                bigCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carTypeTwoOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carTypeThreeOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                bigCarText.setTextColor(Color.parseColor("#999999"));
                carTypeTwoOption.setTextColor(Color.parseColor("#17c3d2"));
                carTypeThreeOption.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tvaddpolicy_othercar:
                carType = 3;
                bigCarText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carTypeTwoOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carTypeThreeOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                bigCarText.setTextColor(Color.parseColor("#999999"));
                carTypeTwoOption.setTextColor(Color.parseColor("#999999"));
                carTypeThreeOption.setTextColor(Color.parseColor("#17c3d2"));
                break;
            case R.id.add_extra_insurance_person:
                showBeneficiaryPopup(null, 1, null, null);
                break;
            case R.id.rl_car_company:
                showCompanyPopup();
                break;
            case R.id.rl_car_contract_timeend:
                showDatePicker(2);
                break;
            case R.id.rl_car_contract_timestart:
                showDatePicker(1);
                break;
            case R.id.rl_car_policy_type:
                Intent intent = new Intent(UploadPolicyArkActivity.this, SelectedCarInsureTypeActivity1.class);
                intent.putExtra("carInsTypeJson", carInsTypeJson);
                startActivityForResult(intent, 10011);
                break;
            case R.id.tv_taglayout_expand:
                // Only the flag is toggled here; nothing in this handler changes the tag layout.
                isTagLayoutExpanded = !isTagLayoutExpanded;
                break;
            case R.id.tv_addpolicy_car:
                // Switching tabs decides which validation and submit path the confirm button uses.
                isDraft = false;
                carTabOption.setTextColor(Color.parseColor("#999999"));
                carTabView.setTextColor(Color.parseColor("#17c3d2"));
                carTabOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carTabView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carLayout.setVisibility(View.VISIBLE);
                personLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_addpolicy_personal:
                isDraft = true;
                carTabOption.setTextColor(Color.parseColor("#17c3d2"));
                carTabView.setTextColor(Color.parseColor("#999999"));
                carTabOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carTabView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                personLayout.setVisibility(View.VISIBLE);
                carLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_addpolicy_car_man:
                // Same coding as gender: 1 male, 0 female.
                carOwnerGender = 1;
                carGenderMaleOption.setTextColor(Color.parseColor("#17c3d2"));
                carFemaleText.setTextColor(Color.parseColor("#999999"));
                carGenderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carFemaleText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;
            case R.id.tv_addpolicy_car_woman:
                carOwnerGender = 0;
                carGenderMaleOption.setTextColor(Color.parseColor("#999999"));
                carFemaleText.setTextColor(Color.parseColor("#17c3d2"));
                carGenderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carFemaleText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;


            case R.id.rl_person_time1:
                //生效期始
                showDatePicker(3);
                break;
            case R.id.rl_person_time2:
                //合同期满
                showDatePicker(4);
                break;
            case R.id.rl_person_company:
                //保险公司
                if (isOtherProduct) showCompanyPopup();
                else  {
                    showToast("该产品不能修改保险公司");
                }

                break;

            case R.id.rl_person_payment:
                //缴费方式
                showPaymentPopup();
                break;
            case R.id.rl_person_policy_type:
                if (isOtherProduct) showPolicyTypePopup();
                else  {
                    showToast("该产品不能修改保障类型");
                }
                break;
            case R.id.rl_person_product_name: {
                //产品选择
                Intent intent2 = new Intent(this, ProductListActivity1.class);
                startActivityForResult(intent2, 3);

                break;
            }
            case R.id.tv_addpolicy_personal_yes:
                guaranteedForLife = 1;
                guaranteedNoOption.setTextColor(Color.parseColor("#999999"));
                guaranteedYesOption.setTextColor(Color.parseColor("#17c3d2"));
                guaranteedNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                guaranteedYesOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                // A lifelong policy hides the extra layout, and choosing "no" shows it again.
                extraInsuredLayout.setVisibility(View.GONE);

                break;
            case R.id.tv_addpolicy_personal_no:
                guaranteedForLife = 0;
                guaranteedYesOption.setTextColor(Color.parseColor("#999999"));
                guaranteedNoOption.setTextColor(Color.parseColor("#17c3d2"));
                guaranteedYesOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                guaranteedNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                extraInsuredLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_addpolicy_personal_man:
                gender = 1;
                genderMaleOption.setTextColor(Color.parseColor("#17c3d2"));
                femaleButton.setTextColor(Color.parseColor("#999999"));
                genderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);



                break;
            case R.id.tv_addpolicy_personal_woman:
                gender = 0;
                genderMaleOption.setTextColor(Color.parseColor("#999999"));
                femaleButton.setTextColor(Color.parseColor("#17c3d2"));
                genderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            case R.id.rl_addpolicy_personal_born:
                showTimePicker();
                break;
            case R.id.rl_addpolicy_insured2:
                showRelationPopup2();
                break;
            case R.id.img_person_money:
                showToast("填写保障期间按约定方式缴纳的保险费");
                break;
            case R.id.img_person_coverage:
                showToast("填写被保险人发生保险事故可赔偿的最高限额");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_policy1);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initTitleBar();
        bindViews();
        // The policy details load only when an id is passed; otherwise the form starts empty.
        if (getIntent().getStringExtra("policyID") != null) {
            loadPolicyDetail(getIntent().getStringExtra("policyID"));
        }
        // A pre-supplied image fills uploadFile, so tapping the image shows it instead of opening
        // the picker.
        if (getIntent().getStringExtra("imageUrl") != null) {
            imageUrl = getIntent().getStringExtra("imageUrl");
            uploadFile = new UploadFileEntity();
            uploadFile.setUrl(imageUrl);
            imageUrlLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(clearImage);
        }
        loadCompanyList();
        loadInsuredPersons();
        MobclickAgent.onEvent(this, "pageview_InsPolicy_AddPolicyPage");

        permissionHelper = new PermissionHelper(this);
        // One fixed file in the app's external files dir is reused for every capture, overwriting
        // the previous one.
        tempPhotoFile = new File(getExternalFilesDir("img"), "temp.jpg");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go only to the helper. The action that asked for permission is not re-run.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void doNothing() {}
}
