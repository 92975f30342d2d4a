/*
 * Runs a screen for entering an insurance policy, either on the personal form (the default) or on
 * a car form chosen with two tabs, and for editing a stored policy when the intent carries a
 * "policyID" extra. A chosen policy image is compressed, then uploaded and sent for recognition at
 * the same time, and the recognition result fills the personal form. Popups write the user's picks
 * into shared fields such as paymentMode, relationType, companyId, the per-order benefitSum totals
 * and the two maps. The submit methods read those fields together with the visible texts to build
 * one CommitPersonInfoEntity for the add or edit request. onCreate binds the views before starting
 * any request, because every callback writes straight into them.
 */
package com.velvavex.agent.activity;

import android.Manifest;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CompanySearchAdapter;
import com.velvavex.agent.entity.CommitPersonInfoEntity;
import com.velvavex.agent.entity.CompanyPopSearchEntity;
import com.velvavex.agent.entity.OcrEntity;
import com.velvavex.agent.entity.PolicyAddPersonInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddPeopleEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.event.StringEvent;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.view.citylist.adapter.CityListAdapter;
import com.velvavex.agent.view.citylist.adapter.TagGridAdapter;
import com.velvavex.agent.view.citylist.adapter.bean.CompanyItem;
import com.velvavex.agent.view.citylist.adapter.bean.IndexItem;
import com.velvavex.agent.view.citylist.decoration.SectionDecoration;
import com.velvavex.agent.view.custom.XListView;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.indexlib.IndexBar.widget.IndexBar;
import com.umeng.analytics.MobclickAgent;
import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import android.app.Dialog;
import com.velvavex.agent.entity.PolicyCompanyListEntity;
import com.velvavex.agent.event.StringBoxK;
import com.velvavex.agent.event.StringBoxL;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvavex.agent.entity.EditPolicyEntity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.view.flowlayout.FlowLayout;
import com.velvavex.agent.view.flowlayout.TagAdapter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.view.citylist.adapter.HeaderAdapter;
import com.velvavex.agent.view.citylist.decoration.IndexBarDataHelper;
import java.text.DateFormat;
import android.util.TypedValue;
import com.velvavex.agent.view.citylist.adapter.DividerDecoration;
import com.velvavex.agent.view.citylist.adapter.ItemViewHolder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.StringUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import com.velvavex.agent.entity.CarType;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.FileUtils2;
import com.photoselector.model.PhotoModel;

public class UploadPolicyActivity2 extends BaseFragmentActivity implements OnClickListener,
        CityListAdapter.TagSelectListener {

    /**
     * Beneficiary orders 1 to 3. addPeopleView, showBeneficiaryPopup, loadEditPolicy and the three
     * benefitSum fields use these same numbers as plain literals.
     */
    public static final int ORDER_FIRST = 1;
    public static final int ORDER_SECOND = 2;
    public static final int ORDER_THIRD = 3;
    private static final long DEBOUNCE_MS = 500L;
    /**
     * Equals 10011, the request code the car insurance type screen is started with and the value
     * that onActivityResult matches in its last case.
     */
    private static final int REQUEST_CODE_PERMISSION = 10011;
    /**
     * Storage read, storage write and camera. Each tap on either photo area passes this array to
     * permissionHelper before any picker opens. The array is public and can be changed from
     * outside.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Shows the current policy image through Glide. Tapping it opens the image viewer once
     * uploadFile has a URL; otherwise it opens the photo source popup.
     */
    private ImageView uploadPhotoImage;
    private TextView personalTabText;
    private TextView carTabText;
    private LinearLayout carLayout;
    private EditText carNumEdit;
//用户车牌号
    private TextView smallCarText;
    private TextView bigCarText;
    private TextView otherCarText;
    private EditText carTypeEdit;
//车辆型号
    private EditText yearEdit;
//使用年限 车险
    private EditText carInsuredNameEdit;
    private TextView carManText;
    private TextView carWomanText;
    private RelativeLayout carCompanyLayout;
//车险公司
    private TextView carCompanyText;
    private RelativeLayout carContractStartLayout;
    private TextView carContractStartText;
    private RelativeLayout carContractEndLayout;
    private TextView carContractEndText;
    private RelativeLayout carPolicyTypeLayout;
    private TextView carPolicyTypeText;
    private EditText premiumEdit;
 // 保费
    private TagFlowLayout tagLayout;
//险种 车险
    private RelativeLayout insuredRelationLayout;
//与被保人关系
    private TextView insuredRelationText;
    private RelativeLayout insuredNameLayout;
    private EditText insuredNameEdit;
//被保人姓名
    private TextView personalManText;
    private TextView personalWomanText;
    private RelativeLayout personalBornLayout;
//生日
    private TextView personalBornText;
    private RelativeLayout productNameLayout;
// 产品名称
    private TextView productNameText;
    private RelativeLayout personCompanyLayout;
//保险公司
    private TextView personCompanyText;
    private RelativeLayout personPolicyTypeLayout;
    private TextView personPolicyTypeText;
    private RelativeLayout coverageLayout;
    private ImageView coverageImage;
    private EditText coverageEdit;
    private RelativeLayout paymentLayout;
    private TextView paymentText;
    private RelativeLayout moneyLayout;
    private ImageView moneyImage;
    private EditText moneyEdit;
    private RelativeLayout startTimeLayout;
    private TextView startTimeText;
    private TextView socialSecurityYesText;
    private TextView socialSecurityNoText;
    private RelativeLayout endTimeLayout;
    private TextView endTimeText;
    private LinearLayout addExtraInsuranceLayout;
    private LinearLayout extraInsuranceLayout;
    private LinearLayout personExtraInsuranceLayout;
    private LinearLayout personLayout;
    private TextView confirmText;
    /**
     * True selects the personal form and false selects the car form. Only the two tab clicks set
     * it, including the clicks that loadEditPolicy triggers. It is read when a submit starts and
     * when a company is picked, to choose between submitPolicy and submitCarPolicy and between
     * personCompanyText and carCompanyText.
     */
    private boolean isPersonalPolicy = true;
    /**
     * Vehicle class from the three car buttons: 1, 2 or 3. It stays 0 until one of them is tapped,
     * and in that case submitCarPolicy sends "0" as the car type.
     */
    private int carTypeIndex;
//车型
    private int selectedIndex = 0;
    /**
     * 0 means no type is chosen. 1 to 5 are the kinds set by the type popup, the product result,
     * loadEditPolicy and recognition. The value is sent as the policy's recType.
     */
    private int policyType = 0;
//险种
    private boolean isOtherProduct = true;
    /**
     * 1 when the policy covers for life, 0 otherwise. The value 1 hides the expiry row, skips the
     * date order check in submitPolicy and sends a null expiry date.
     */
    private int guaranteedFlag = 0;
//是否终身生效
    private int paymentMode = -1;
    /**
     * Car insurance type codes joined with commas, for example "1,3". They come from the type
     * screen's result or are copied from an edited policy, and are sent as carInsType. Null until
     * one of those two sources sets it.
     */
    private String carInsTypeCodes;
    /**
     * Type names, each with the two-character prefix "；\n". The stored string keeps the first
     * prefix, while the visible text drops it. The string is passed back to the type screen as
     * "carInsTypeJson".
     */
    private String carInsTypeNames;
    /**
     * Replaced by the server list when it loads. Tag positions index into this list, so it must
     * stay the list the tag adapter was built from.
     */
    private List<PolicyAddPersonInfoEntity> personInfoList = new ArrayList<>();
    /**
     * One item per entry of companyNames. loadCompanyList builds it, and the company list adapter
     * and the index bar share it.
     */
    private List<CompanyItem> companyItems = new ArrayList<>();
    /**
     * A non-empty URL is the submit precondition for both forms. Each image pick replaces this
     * with a new entity holding the local path. A successful upload then swaps in the server URL
     * and sets the success flag, which stops the progress polling.
     */
    private UploadFileEntity uploadFile = new UploadFileEntity();
    /**
     * Additional insurance keyed by product name, so a second entry with the same name replaces
     * the first one in the map. Amounts are kept as text in units of ten thousand and are
     * multiplied by 10000 only when submitted.
     */
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();
    /**
     * Beneficiaries keyed by name + order + ratio joined into one string. For example, "A" + 2 +
     * "25" gives "A225". The delete and edit paths rebuild this key from a row's values to remove
     * that row's entry.
     */
    private Map<String, SubmitPolicyInfoAddPeopleEntity> beneficiariesMap = new ArrayMap<>();
    /**
     * Car form gender: 1 for man and 0 for woman. It is sent as text in the insured message.
     */
    private int carGender = 1;
//车险-保险人性别
    private int genderCode = 1;
//寿险-保险人性别
    private Handler mainHandler = new Handler(BaseApplication.getAppContext().getMainLooper());
    private CameraHelper cameraHelper = CameraHelper.getInstance();
    private LinearLayout popupContentLayout;
    private RelativeLayout popupTitleLayout;
    private LinearLayout searchBoxLayout;
    private TextView popupCancelText;
    private LinearLayout indexListLayout;
    private ImageView searchClearImage;
    private LinearLayout searchResultLayout;
    private PopupWindow companyInputPopup;
    private RelativeLayout companyListLayout;
    private LinearLayoutManager layoutManager;
    private IndexBar indexBar;
    private TextView indexHintText;
    private RecyclerView companyRecyclerView;
    private List<IndexItem> indexItems;
    private SectionDecoration sectionDecoration;
    private CityListAdapter cityListAdapter;
    private TagGridAdapter tagGridAdapter;
    private List<String> companyNames = new ArrayList<>();
    private Map<String, Integer> companyIdMap = new ArrayMap<>();
    private XListView companyListView;
    private ImageView noDataImage;
    private CompanySearchAdapter companySearchAdapter;
    private List<CompanyPopSearchEntity> companySearchList;
    /**
     * The latest non-empty search text. When a reply arrives, searchCompanies checks this field,
     * not the keyword it sent, to decide what to show.
     */
    private String searchKeyword = "";
//搜索用户输入内容
    private boolean searchActive = false;
    private PopupWindow relationPopup;
    private TextView popupTitleText;
    /**
     * 0 means no relation is chosen and blocks submitPolicy. 2 is a custom relation; 3 to 9 are
     * the fixed choices that showRelationPopup2 offers.
     */
    private int relationType = 0;
    /**
     * Payment term number whose unit follows paymentMode: years for most modes, months for mode 1,
     * or an age for mode 13. It is sent as paymentTerm and is 0 when unknown.
     */
    private int paymentTermYears = 0;
    private ImageView popupCloseImage;
    private TextView popupConfirmText;
    /**
     * Running ratio totals for orders 1, 2 and 3. Each confirmed beneficiary adds its ratio, and a
     * new one is refused if its order's total would go past 100.
     */
    private int benefitSum1 = 0;
    private int benefitSum2 = 0;
    private int benefitSum3 = 0;
    /**
     * Company id sent with a personal policy. A company list pick or a product result sets it; a
     * product result without an id gives -1.
     */
    private int companyId = 0;
    private PopupWindow paymentModePopup;
    /**
     * The back-confirm popup. showBackConfirmPopup builds it on first use and reuses it after
     * that.
     */
    private PopupWindow backPopup;
    /**
     * Created in onCreate. The photo clicks request PERMISSIONS through it, and
     * onRequestPermissionsResult forwards the answer to it.
     */
    private PermissionHelper permissionHelper;
    /**
     * The file temp.jpg in the app's external "img" directory. The crop screen receives it for
     * request 100, and onActivityResult reads it back for that request.
     */
    File tempPhotoFile;
    private OcrEntity ocrEntity;
    private String imagePath;
    private RelativeLayout loadingLayout;
    /**
     * Time of the last accepted confirm tap. Any later tap within 2000 ms of it is ignored.
     */
    private long lastClickTime = 0L;

    /**
     * Adds one additional insurance row to extraInsuranceLayout. It does not touch
     * additionalInsuranceMap, so every caller puts the entry itself under the same name it passes
     * here.
     */
    private void addInsureView(final String name, String money) {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_insure, null);

        TextView tv_add_insure_productname = (TextView) view.findViewById(R.id.tv_add_insure_productname);
        TextView tv_add_insure_money = (TextView) view.findViewById(R.id.tv_add_insure_money);

        ImageView img_fjianxian_add_delete = (ImageView) view.findViewById(R.id.img_fjianxian_add_delete);
        // The name is the map key. showDeleteProductPopup reads it back from this icon's tag to
        // remove the matching entry.
        img_fjianxian_add_delete.setTag(name);
        img_fjianxian_add_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the row to remove and the icon that carries the key.
                showDeleteProductPopup(view, v);
            }
        });

        tv_add_insure_productname.setText(name);
        // Amounts are in units of ten thousand, so an amount of "50" is shown as 50 with the 万
        // suffix.
        tv_add_insure_money.setText(money + "万");
        extraInsuranceLayout.addView(view);
    }

    /**
     * Adds one beneficiary row to personExtraInsuranceLayout. order is 1 to 3 and ratio is a whole
     * percent as text. The caller has already updated beneficiariesMap and the matching
     * benefitSum.
     */
    private void addPeopleView(final String name, final int order, final String ratio) {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_people, null);

        TextView tv_add_people_name = (TextView) view.findViewById(R.id.tv_add_people_name);
        TextView tv_add_people_ratio = (TextView) view.findViewById(R.id.tv_add_people_ratio);
        TextView tv_add_people_delete = (TextView) view.findViewById(R.id.tv_add_people_delete);
        TextView tv_add_people_edit = (TextView) view.findViewById(R.id.tv_add_people_edit);
        tv_add_people_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the popup opens, this row's ratio is taken out of its order's total, so
                // the new ratio is checked without counting the old one. For example, order 1 at
                // 80 with this row at 30 drops to 50, and a new 40 then passes at 90. Closing the
                // popup without confirming adds the 30 back.
                if (order == 1) {
                    if (!ratio.isEmpty()) {
                        benefitSum1 = benefitSum1 - Integer.parseInt(ratio);
                    }
                } else if (order == 2) {
                    if (!ratio.isEmpty()) {
                        benefitSum2 = benefitSum2 - Integer.parseInt(ratio);
                    }
                } else if (order == 3) {
                    if (!ratio.isEmpty()) {
                        benefitSum3 = benefitSum3 - Integer.parseInt(ratio);
                    }
                }
                // The row itself is passed along so that a confirmed edit can remove it before the
                // new row is added.
                showBeneficiaryPopup(name, order, ratio, view);
            }
        });

        // Same key shape as in beneficiariesMap, name + order + ratio, so the delete below removes
        // exactly this row's entry.
        tv_add_people_delete.setTag(name + order + ratio);
        tv_add_people_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Removes the row and its map entry, then frees its ratio in the order's total so
                // later entries in that order can use the room.
                personExtraInsuranceLayout.removeView(view);
                beneficiariesMap.remove(v.getTag());
                if (order == 1) {
                    if (!ratio.isEmpty()) {
                        benefitSum1 = benefitSum1 - Integer.parseInt(ratio);
                    }
                } else if (order == 2) {
                    if (!ratio.isEmpty()) {
                        benefitSum2 = benefitSum2 - Integer.parseInt(ratio);
                    }
                } else if (order == 3) {
                    if (!ratio.isEmpty()) {
                        benefitSum3 = benefitSum3 - Integer.parseInt(ratio);
                    }
                }
            }
        });

        // The label shows the order. An order outside 1 to 3 leaves the name text unset.
        if (order == 1) {
            tv_add_people_name.setText("第一顺位：" + name);
        } else if (order == 2) {
            tv_add_people_name.setText("第二顺位：" + name);
        } else if (order == 3) {
            tv_add_people_name.setText("第三顺位：" + name);
        }
        // The ratio text is shown as it is, followed by a percent sign: "25" shows as 25%.
        tv_add_people_ratio.setText(ratio + "%");
        personExtraInsuranceLayout.addView(view);
    }

    /**
     * Validates the car form and sends it. The checks run in this order: image, validateInput,
     * then the premium cap, and each one stops with a toast. The entity is typed "1" and goes to
     * the add or edit request depending on the "policyID" extra.
     */
    private void submitCarPolicy() {
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
        // uploadFile holds the local path from the moment an image is picked and the server URL
        // after the upload. When editing, it holds the stored URL from loadEditPolicy.
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
            return;
        }
        if (!validateInput()) {
            return;
        }
        // 提交信息
        CommitPersonInfoEntity commitPersonInfoEntity = new CommitPersonInfoEntity();
        // "1" marks a car policy. The personal form sends "0", and loadEditPolicy branches on the
        // same two values.
        commitPersonInfoEntity.setType("1");
        CommitPersonInfoEntity.PolicyMsgBean policyMsg = new CommitPersonInfoEntity.PolicyMsgBean();
        // 保费
        if (Double.parseDouble(premiumEdit.getText().toString()) > 1000000) {
            showToast("保费超过限额，请输入1000000以下数字");
            return;
        }
        policyMsg.setPayAmount(premiumEdit.getText().toString());
        policyMsg.setUrl(uploadFile.getUrl());
        policyMsg.setCompanyName(carCompanyText.getText().toString());
        // 生效日期
        if (carContractStartText.getText().toString().isEmpty()) {
            policyMsg.setEffectiveDate(null);
        } else {
            policyMsg.setEffectiveDate(carContractStartText.getText().toString());
        }
        // 合同期满日
        if (carContractEndText.getText().toString().isEmpty()) {
            policyMsg.setExpireDate(null);
        } else {
            policyMsg.setExpireDate(carContractEndText.getText().toString());
        }

        commitPersonInfoEntity.setPolicyMsg(policyMsg);

        CommitPersonInfoEntity.InsuredMsgBean insuredMsg = new CommitPersonInfoEntity.InsuredMsgBean();
        insuredMsg.setName(carInsuredNameEdit.getText().toString());
        insuredMsg.setGender(carGender + "");
        commitPersonInfoEntity.setInsuredMsg(insuredMsg);

        CommitPersonInfoEntity.CarMsgBean carMsg = new CommitPersonInfoEntity.CarMsgBean();
        carMsg.setVehicleModel(carTypeEdit.getText().toString());
        carMsg.setLicensePlates(carNumEdit.getText().toString());
        // The car type is sent as text, and as "0" if no vehicle button was tapped.
        carMsg.setType(carTypeIndex + "");
        carMsg.setUsedYear(yearEdit.getText().toString());
        carMsg.setCarInsType(carInsTypeCodes);
        commitPersonInfoEntity.setCarMsg(carMsg);

        // Only startWithPolicyId sets this extra, so its absence means add mode.
        if (getIntent().getStringExtra("policyID") == null) {
            requestAddCarPolicy(commitPersonInfoEntity);
        } else {
            // 修改
            commitPersonInfoEntity.setPolicyId(getIntent().getStringExtra("policyID"));
            editPolicy(commitPersonInfoEntity);
        }

    }

    /**
     * 提交保单信息
     */
    private void submitPolicy() {
        // Validates the personal form and sends it. The checks stop with a toast at the first
        // missing item in this order: image, relation, name, product, company, type, coverage,
        // payment mode, premium, then the date order and the premium cap.
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
            return;
        }
        // relationType stays 0 until a relation is picked, recognised, loaded or copied from a
        // person tag. A custom relation counts as 2.
        if (relationType == 0) {
            showToast("请选择被保人关系");
            return;
        }
        if (insuredNameEdit.getText().toString().isEmpty()) {
            showToast("请填写被保人姓名");
            return;
        }
        if (productNameText.getText().toString().isEmpty()) {
            showToast("请选择产品");
            return;
        }
        if (personCompanyText.getText().toString().isEmpty()) {
            showToast("请选择保险公司");
            return;
        }
        if (personPolicyTypeText.getText().toString().isEmpty()) {
            showToast("请选择保障类型");
            return;
        }
        if (coverageEdit.getText().toString().isEmpty()) {
            showToast("请输入保额");
            return;
        }
        // paymentMode is -1 until a mode is chosen. One-off payment, which is 0, is a valid
        // choice.
        if (paymentMode == -1) {
            showToast("请选择交费方式");
            return;
        }
        if (moneyEdit.getText().toString().isEmpty()) {
            showToast("请输入保费");
            return;
        }

        // 不保终身，合同期满日在生效日后
        if (guaranteedFlag == 0) {
            if (!endTimeText.getText().toString().isEmpty() && !startTimeText.getText().toString().isEmpty()) {
                // The check runs only when both texts look like yyyy-M-d dates. Any other text,
                // such as a prompt, skips it. Equal dates are refused because the start must be
                // strictly earlier, and a parse failure lets the submit continue.
                if (startTimeText.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}") && endTimeText.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date startDate = sdf.parse(startTimeText.getText().toString());
                        Date endDate = sdf.parse(endTimeText.getText().toString());
                        if (startDate.getTime() >= endDate.getTime()) {
                            showToast("合同期满日应在合同生效日之后");
                            return;
                        }
                    } catch (ParseException e) {
                    }
                }
            }
        }

        // 提交信息
        CommitPersonInfoEntity commitPersonInfoEntity = new CommitPersonInfoEntity();

        CommitPersonInfoEntity.PolicyMsgBean policyMsg = new CommitPersonInfoEntity.PolicyMsgBean();
        CommitPersonInfoEntity.InsuredMsgBean insuredMsg = new CommitPersonInfoEntity.InsuredMsgBean();
        // 被保人信息
        commitPersonInfoEntity.setType("0");
        insuredMsg.setName(insuredNameEdit.getText().toString());
        // The relation and gender codes are sent as text.
        insuredMsg.setRelationship(relationType + "");
        insuredMsg.setGender(genderCode + "");
        if (personalBornText.getText().toString().isEmpty()) {
            insuredMsg.setBirthDay(null);
        } else {
            insuredMsg.setBirthDay(personalBornText.getText().toString());
        }
        commitPersonInfoEntity.setInsuredMsg(insuredMsg);

        policyMsg.setName(productNameText.getText().toString());
        policyMsg.setCompanyName(personCompanyText.getText().toString());
        policyMsg.setRecType(policyType);
        policyMsg.setCompanyId(companyId);
        // 保费
        if (Double.parseDouble(moneyEdit.getText().toString()) > 1000000) {
            showToast("保费超过限额，请输入1000000以下数字");
            return;
        }
        policyMsg.setPayAmount(moneyEdit.getText().toString());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // 保额，乘以10000
        if (!coverageEdit.getText().toString().isEmpty()) {
            policyMsg.setAmount(decimalFormat.format(Double.parseDouble(coverageEdit.getText().toString()) * 10000).toString());
        }
        policyMsg.setUrl(uploadFile.getUrl());
        policyMsg.setPaymentMode(paymentMode);
        // Sent for every mode. After a one-off pick it still holds whatever an earlier choice or
        // load left in it.
        policyMsg.setPaymentTerm(paymentTermYears);
        policyMsg.setGuaranteedForLife(guaranteedFlag);

        // 生效日期
        if (startTimeText.getText().toString().isEmpty()) {
            policyMsg.setEffectiveDate(null);
        } else {
            policyMsg.setEffectiveDate(startTimeText.getText().toString());
        }
        // 合同期满日
        if (guaranteedFlag == 0) {
            if (endTimeText.getText().toString().isEmpty()) {
                policyMsg.setExpireDate(null);
            } else {
                policyMsg.setExpireDate(endTimeText.getText().toString());
            }
        } else {
            policyMsg.setExpireDate(null);
        }

        // 附加险，乘以10000
        List<CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean> additionalsList = new ArrayList<>();
        Set<String> names = additionalInsuranceMap.keySet();
        // index numbers the entries 1, 2, 3 in the key set's iteration order, which need not match
        // the order in which the rows were added. Amounts get the same ten-thousand scaling as
        // coverage.
        int i = 0;
        for (String name : names) {
            i++;
            CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean additionals = new CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean();
            // An empty amount leaves the bean's amount unset instead of sending zero.
            if (!additionalInsuranceMap.get(name).getAmount().isEmpty()) {
                additionals.setAmount(decimalFormat.format(Double.parseDouble(additionalInsuranceMap.get(name).getAmount()) * 10000).toString());
            }
            additionals.setName(additionalInsuranceMap.get(name).getName());
            additionals.setIndex(i + "");
            additionalsList.add(additionals);
        }
        policyMsg.setAdditionals(additionalsList);

        // 受益人
        List<CommitPersonInfoEntity.PolicyMsgBean.AddbeneficiarysBean> addbeneficiarysList = new ArrayList<>();
        // Only the map values are sent. The string keys exist only so rows can be removed.
        Set<String> keys = beneficiariesMap.keySet();
        for (String key : keys) {
            CommitPersonInfoEntity.PolicyMsgBean.AddbeneficiarysBean addbeneficiarys = new CommitPersonInfoEntity.PolicyMsgBean.AddbeneficiarysBean();
            addbeneficiarys.setName(beneficiariesMap.get(key).getName());
            addbeneficiarys.setBenefit(beneficiariesMap.get(key).getBenefit());
            addbeneficiarys.setSerial(beneficiariesMap.get(key).getSerial());
            addbeneficiarysList.add(addbeneficiarys);
        }
        policyMsg.setAddbeneficiarys(addbeneficiarysList);

        commitPersonInfoEntity.setPolicyMsg(policyMsg);

        // Same add-or-edit switch as in the car form.
        if (getIntent().getStringExtra("policyID") == null) {
            requestAddPolicy(commitPersonInfoEntity);
        } else {
            // 修改
            commitPersonInfoEntity.setPolicyId(getIntent().getStringExtra("policyID"));
            editPolicy(commitPersonInfoEntity);
        }
    }

    //添加车保单
    private void requestAddCarPolicy(CommitPersonInfoEntity commitPersonInfoEntity) {
        // Sends a new car policy. Status 1 posts a StringEvent, sends the close action as a local
        // broadcast and finishes the screen.
        com.velvavex.agent.service.api.AgentApi.submitPersonInfo(commitPersonInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // Any other status with a non-null reply shows the server message; a null reply
                // changes nothing.
                if (response != null && response.getStatus() == 1) {
                    showToast("操作成功");
                    // Screens listening on EventBus and on the local broadcast are told before
                    // this one finishes.
                    EventBus.getDefault().post(new StringEvent("ok"));
                    Intent intent = new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE");
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                    finish();
                } else if (response != null) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                showToast("提交失败，请重试");
            }
        });
    }

    // 根据关键词搜索公司
    private void searchCompanies(final String keyword) {
        // Runs one server search per text change. Each reply replaces companySearchList and the
        // adapter data. Visibility then follows the current searchKeyword: an empty keyword hides
        // both the list and the no-data image, results show the list, and no results show the
        // image.
        AgentApi.searchProductCompanies(keyword, new ResponseCallback<SimpleJsonEntity<List<CompanyPopSearchEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CompanyPopSearchEntity>> response) {
                // A failed or null reply leaves the previous results on screen.
                if (response == null || response.getStatus() != 1) {
                    return;
                }
                companySearchList = response.getList();
                companySearchAdapter.setData(companySearchList, keyword);
                // The adapter is set again and the click listener rebuilt on every reply, so a
                // click always reads the latest companySearchList.
                companyListView.setAdapter(companySearchAdapter);
                if (searchKeyword.isEmpty()) {
                    noDataImage.setVisibility(View.GONE);
                    companyListView.setVisibility(View.GONE);
                } else {
                    if (companySearchList != null && companySearchList.size() > 0) {
                        companyListView.setVisibility(View.VISIBLE);
                        noDataImage.setVisibility(View.GONE);
                    } else {
                        noDataImage.setVisibility(View.VISIBLE);
                        companyListView.setVisibility(View.GONE);
                    }
                }
                // Results are indexed with position - 1, so the first result is expected at
                // position 1.
                companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // isPersonalPolicy decides which form gets the picked name: true fills
                        // the life policy company, false fills the car policy company.
                        if (isPersonalPolicy) {
                            personCompanyText.setText(companySearchList.get(position - 1).getCompanyName());
                        } else {
                            carCompanyText.setText(companySearchList.get(position - 1).getCompanyName());
                        }
                        companyInputPopup.dismiss();
                        setWindowAlpha(1f);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                showToast("加载失败，请检查网络");
            }
        });
    }

    /**
     * Sends a new personal policy and handles the reply the same way requestAddCarPolicy does.
     */
    private void requestAddPolicy(CommitPersonInfoEntity commitPersonInfoEntity) {
        com.velvavex.agent.service.api.AgentApi.submitUserPolicy(commitPersonInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response != null && response.getStatus() == 1) {
                    showToast("操作成功");
                    EventBus.getDefault().post(new StringEvent("ok"));
                    Intent intent = new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE");
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                    finish();
                } else if (response != null) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                showToast("提交失败，请重试");
            }
        });
    }

    private TagFlowLayout tagFlowLayout;
    private RelativeLayout companyLayout;
    private RelativeLayout contentLayout2;


    /**
     * Sends changes to a stored policy of either kind. Status 1 posts StringBoxK and StringBoxL
     * events and finishes without the local close broadcast. Another status shows the server
     * message if there is one.
     */
    private void editPolicy(CommitPersonInfoEntity entity) {


        AgentApi.editUserPolicy(entity,new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                if (entity != null && entity.getStatus() == 1) {
                    showToast("编辑成功");
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    EventBus.getDefault().post(new StringBoxL("ok"));
                    finish();
                } else if (entity != null && entity.getMessage() != null) {
                    showToast(entity.getMessage());
                }
            }

            // Network failures leave the screen open with a message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("编辑失败，请重试");
            }
        });
    }

    /**
     * Shows the example image full screen with no title. Tapping the image closes it.
     */
    private void showExampleDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        //自定义布局
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_img_example, null);
        dialog.setContentView(dialogView);
        //显示弹框
        dialog.show();
        //根据id进行监听处理
        dialogView.findViewById(R.id.img_dialog_example).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd text and returns epoch milliseconds. parsedDate starts as now, so a text
     * that cannot be parsed gives the current time. parse reads only a leading date, so a value
     * with a trailing time part still parses.
     */
    public static long parseDateMillis(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date parsedDate = new Date();
        try {
            parsedDate = simpleDateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used together with formatDate(long) to turn a server date such as yyyy-M-d into the
        // yyyy-MM-dd form that the pickers write.
        return parsedDate.getTime();
    }

    /**
     * Formats a picked date as yyyy-MM-dd, the form that the submit checks and parseDateMillis
     * expect.
     */
    private String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = simpleDateFormat.format(date);
        return result;
    }

    /**
     * The title's back button asks for confirmation through showBackConfirmPopup before leaving.
     */
    private void initTitleBar() {
        setTitleText("添加保单");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackConfirmPopup();
            }
        });
    }

    /**
     * Fetches the company list once per screen start. Only a status 1 reply fills the lists.
     */
    private void loadCompanyList() {
        AgentApi.getProductCompanyPolicies(new ResponseCallback<SimpleJsonEntity<PolicyCompanyListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // The loading dialog is closed on both the failure and the success path.
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyCompanyListEntity> entity) {
                dismissLoadingDialog();
                if (entity != null && entity.getStatus() == 1) {
                    // Calls the overload that takes the list entity and appends to companyNames
                    // and companyItems.
                    loadCompanyList(entity.getList());
                }
            }
        });
    }

    public static final int DEFAULT_MODE = 2;
    public static final int MODE_THREE = 3;
    private TextView carPolicyTab;

    /**
     * The photo area, which opens the photo source popup. It is shown after a stored image loads
     * or after an upload ends.
     */
    private LinearLayout photoUploadLayout;
    private RelativeLayout additionalLayout;

    /**
     * Shows the payment term, for example 交20年 for a 20-year term, or a pay-to-age or lifelong
     * label.
     */
    private TextView paymentYearText;

    /**
     * 参数修改加载已有保单入口
     *
     * @param recordId
     */
    private void loadEditPolicy(String recordId) {
        // Loads a stored policy for editing and fills the form for its type: 1 for car, 0 for
        // personal. Only a status 1 reply is used, and sections guarded by a null check are
        // skipped when the server leaves them out.
        AgentApi.getPolicyEditResult(recordId, new ResponseCallback<SimpleJsonEntity<EditPolicyEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<EditPolicyEntity> response) {
                // The loading dialog closes before the status check, so it goes away on every
                // reply.
                dismissLoadingDialog();
                if (null != response && response.getStatus() == 1) {

                    // Shows the photo area so the stored image can be replaced.
                    photoUploadLayout.setVisibility(View.VISIBLE);

                    // 保存图片路径
                    uploadFile.setUrl(response.getResult().getPolicyMsg().getUrl());
                    // 加载服务器图片
                    Glide.with(UploadPolicyActivity2.this).load(response.getResult().getPolicyMsg().getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(uploadPhotoImage);

                    // Clicking the car tab runs onClick, which sets isPersonalPolicy to false and
                    // swaps the layouts. Removing the personal tab's listener afterwards keeps an
                    // edited car policy on the car form.
                    if (response.getResult().getPolicyMsg().getType() == 1) {
                        // 车险

                        carTabText.performClick();
                        personalTabText.setOnClickListener(null);

                        // 车辆信息
                        if (null != response.getResult().getCarMsg()) {

                            carNumEdit.setText(response.getResult().getCarMsg().getLicensePlates() + "");

                            // Server types 1, 2 and 3 map to the big, small and other buttons.
                            // Their clicks set carTypeIndex to the same number and restyle all
                            // three buttons.
                            if (response.getResult().getCarMsg().getType() == 1) {

                                bigCarText.performClick();

                            } else if (response.getResult().getCarMsg().getType() == 2) {

                                smallCarText.performClick();

                            } else if (response.getResult().getCarMsg().getType() == 3) {

                                otherCarText.performClick();

                            }

                            yearEdit.setText(response.getResult().getCarMsg().getUsedYear());
                            carTypeEdit.setText(response.getResult().getCarMsg().getVehicleModel());

                        }

                        // 被保人信息
                        if (null != response.getResult().getInsuredMsg()) {

                            carInsuredNameEdit.setText(response.getResult().getInsuredMsg().getName());

                            // Gender 1 clicks the man button and 0 clicks the woman button, so
                            // carGender and the styling change together.
                            if (response.getResult().getInsuredMsg().getGender() == 1) {

                                carManText.performClick();

                            } else if (response.getResult().getInsuredMsg().getGender() == 0) {

                                carWomanText.performClick();

                            }

                        }

                        if (null != response.getResult().getPolicyMsg()) {

                            premiumEdit.setText(response.getResult().getPolicyMsg().getPayAmount() + "");// 保费
                            String carInsType = response.getResult().getPolicyMsg().getCarInsType();
                            carContractStartText.setText(response.getResult().getPolicyMsg().getEffectiveDate());
                            carContractEndText.setText(response.getResult().getPolicyMsg().getExpireDate());
                            carCompanyText.setText(response.getResult().getPolicyMsg().getCompanyName());
                            // Each comma-separated code is turned into a name and joined with
                            // "；\n" in front. For example, codes "1,3" give "；\nX；\nY", which is
                            // stored as carInsTypeNames; the visible text drops the first two
                            // characters. A code that is not a number is skipped.
                            if (null != carInsType) {
                                String[] insTypes = carInsType.split(",");
                                String results = "";
                                for (int insTypeIndex = 0; insTypeIndex < insTypes.length; insTypeIndex++) {

                                    try {
                                        results += "；\n" + response.getResult().getPolicyMsg()
                                                .getCarInsTypeCn(Integer.parseInt(insTypes[insTypeIndex]));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                }
                                carInsTypeNames = results;
                                if (!TextUtils.isEmpty(results)) {
                                    // Drops the leading two-character separator so the visible
                                    // list starts with the first name.
                                    results = results.substring(2, results.length());
                                }

                                // Keeps the raw codes, so resubmitting without changes sends them
                                // back as they came.
                                carInsTypeCodes = carInsType;
                                carPolicyTypeText.setText(results);
                            }

                        }

                    } else if (response.getResult().getPolicyMsg().getType() == 0) {
                        // This mirrors the car case. Removing carTabText's listener keeps the form
                        // on the non-car kind after carTabText is clicked.
                        carTabText.setOnClickListener(null);
                        personalTabText.performClick();

                        // 被保人信息
                        if (null != response.getResult().getInsuredMsg()) {

                            if (null != response.getResult().getInsuredMsg().getName()) {

                                insuredNameEdit.setText(response.getResult().getInsuredMsg().getName());

                            }

                            if (response.getResult().getInsuredMsg().getGender() == 1) {

                                personalManText.performClick();

                            } else if (response.getResult().getInsuredMsg().getGender() == 0) {

                                personalWomanText.performClick();

                            }

                            // 被保人出生日期
                            if (null != response.getResult().getInsuredMsg().getBirthDay()) {
                                // An empty birthday clears the field. Any other value is
                                // normalised to yyyy-MM-dd through parseDateMillis and formatDate.
                                if (TextUtils.isEmpty(response.getResult().getInsuredMsg().getBirthDay())) {
                                    personalBornText.setText("");
                                } else {
                                    personalBornText.setText(formatDate(parseDateMillis(response.getResult()
                                            .getInsuredMsg().getBirthDay())));
                                }
                            }

                            // 与被保人关系 2：其他,3：三宝,4：大宝,5：父亲,6：母亲,7：本人,8：二宝,9：配偶
                            switch (response.getResult().getInsuredMsg().getRelationship2()) {
                                case 2:
                                    relationType = 2;
                                    insuredRelationText.setText("其他");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 3:
                                    relationType = 3;
                                    insuredRelationText.setText("三宝");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 4:
                                    relationType = 4;
                                    insuredRelationText.setText("大宝");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 5:
                                    relationType = 5;
                                    insuredRelationText.setText("父亲");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 6:
                                    relationType = 6;
                                    insuredRelationText.setText("母亲");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 7:
                                    relationType = 7;
                                    insuredRelationText.setText("本人");
                                    // 当被保人为本人的时候
                                    insuredRelationLayout.setClickable(false);

                                    break;
                                case 8:
                                    relationType = 8;
                                    insuredRelationText.setText("二宝");
                                    insuredRelationLayout.setClickable(true);

                                    break;
                                case 9:
                                    relationType = 9;
                                    insuredRelationText.setText("配偶");
                                    insuredRelationLayout.setClickable(true);

                                    break;

                            }

                        }

                        if (null != response.getResult().getPolicyMsg()) {

                            // 保单类型 1重疾、2寿险、3医疗、4意外、5其他
                            if (null != response.getResult().getPolicyMsg().getRecType()) {
                                if (response.getResult().getPolicyMsg().getRecType() == 1) {

                                    policyType = 1;
                                    personPolicyTypeText.setText("重疾险");

                                } else if (response.getResult().getPolicyMsg().getRecType() == 2) {

                                    policyType = 2;
                                    personPolicyTypeText.setText("寿险");

                                } else if (response.getResult().getPolicyMsg().getRecType() == 3) {

                                    policyType = 3;
                                    personPolicyTypeText.setText("医疗险");

                                } else if (response.getResult().getPolicyMsg().getRecType() == 4) {

                                    policyType = 4;
                                    personPolicyTypeText.setText("意外险");

                                } else if (response.getResult().getPolicyMsg().getRecType() == 5) {

                                    policyType = 5;
                                    personPolicyTypeText.setText("其他");

                                } else {
                                    policyType = 0;
                                    personPolicyTypeText.setText("");

                                }
                            }

                            if (null != response.getResult().getPolicyMsg().getMajorProductName()) {
                                productNameText.setText(response.getResult().getPolicyMsg().getMajorProductName());
                            }
                            if (null != response.getResult().getPolicyMsg().getCompanyName()) {
                                personCompanyText.setText(response.getResult().getPolicyMsg().getCompanyName());
                            }

                            // 保额
                            DecimalFormat df = new DecimalFormat("0.00");
                            // The stored amount is in full units and is shown in ten thousands:
                            // 125000 becomes "12.50".
                            coverageEdit.setText(df.format((double) response.getResult().getPolicyMsg().getAmount() / 10000)
                                    .toString());

                            // 保费
                            moneyEdit.setText((int) response.getResult().getPolicyMsg().getPayAmount() + "");

                            // 缴费方式 12年 6半年 3季 1月 0一次性
                            if (response.getResult().getPolicyMsg().getPaymentMode() == 12) {
                                paymentMode = 12;
                                paymentText.setText("年交");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentYearText.setText(
                                            "交" + response.getResult().getPolicyMsg().getPaymentTerm() + "年");
                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();

                                } else {
                                    paymentYearText.setText("交" + 0 + "年");
                                    paymentTermYears = 0;

                                }
                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 6) {
                                paymentMode = 6;
                                paymentText.setText("半年交");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentYearText.setText(
                                            "交" + response.getResult().getPolicyMsg().getPaymentTerm() + "年");

                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();
                                } else {
                                    paymentYearText.setText("交" + 0 + "年");
                                    paymentTermYears = 0;

                                }
                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 3) {
                                paymentMode = 3;
                                paymentText.setText("季交");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentYearText.setText(
                                            "交" + response.getResult().getPolicyMsg().getPaymentTerm() + "年");
                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();

                                } else {
                                    paymentYearText.setText("交" + 0 + "年");
                                    paymentTermYears = 0;

                                }
                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 1) {
                                paymentMode = 1;
                                paymentText.setText("月交");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentYearText.setText(
                                            "交" + response.getResult().getPolicyMsg().getPaymentTerm() + "个月");
                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();

                                } else {
                                    paymentYearText.setText("交" + 0 + "个月");
                                    paymentTermYears = 0;

                                }
                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 0) {
                                // A one-off payment has no term, so the term label is cleared.
                                paymentMode = 0;
                                paymentText.setText("一次性交清");
                                paymentYearText.setText("");

                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 15) {
                                paymentMode = 15;
                                paymentText.setText("不定期缴");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentYearText.setText("" + response.getResult().getPolicyMsg().getPaymentTerm());
                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();
                                } else {
                                    paymentYearText.setText("");
                                    paymentTermYears = 0;
                                }

                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 13) {
                                paymentMode = 13;
                                paymentText.setText("岁交");
                                if (null != response.getResult().getPolicyMsg().getPaymentTerm()) {
                                    paymentYearText.setText("交至" + response.getResult().getPolicyMsg().getPaymentTerm() + "岁");
                                    paymentTermYears = response.getResult().getPolicyMsg().getPaymentTerm();
                                } else {
                                    paymentYearText.setText("交至" + 0 + "岁");
                                    paymentTermYears = 0;
                                }

                            } else if (response.getResult().getPolicyMsg().getPaymentMode() == 14) {
                                paymentMode = 14;
                                paymentText.setText("交至终身");
                                paymentYearText.setText("");
                            }

                            // 是否保终身
                            if (response.getResult().getPolicyMsg().getGuaranteedForLife() == 1) {

                                // Visibility is set after performClick, so the value here wins
                                // over anything the click handler does to endTimeLayout. Values
                                // other than 0 and 1 change neither.
                                socialSecurityYesText.performClick();

                                endTimeLayout.setVisibility(View.GONE);

                            } else if (response.getResult().getPolicyMsg().getGuaranteedForLife() == 0) {
                                socialSecurityNoText.performClick();

                                endTimeLayout.setVisibility(View.VISIBLE);

                            }

                            // 合同生效日期
                            if (null != response.getResult().getPolicyMsg().getEffectiveDate()) {
                                // An empty string puts the prompt into the field as text. A null
                                // leaves the field alone, and any other value is normalised to
                                // yyyy-MM-dd.
                                if (TextUtils.isEmpty(response.getResult().getPolicyMsg().getEffectiveDate())) {
                                    startTimeText.setText("请选择合同生效日期");

                                } else {
                                    startTimeText.setText(formatDate(parseDateMillis(
                                            response.getResult().getPolicyMsg().getEffectiveDate())));

                                }
                            }
                            // 合同期满日期
                            if (null != response.getResult().getPolicyMsg().getExpireDate() && !response.getResult()
                                    .getPolicyMsg().getExpireDate().isEmpty()) {
                                endTimeText.setText(formatDate(parseDateMillis(
                                        response.getResult().getPolicyMsg().getExpireDate())));
                            } else {
                                // Without an expiry date the field keeps its text and only its
                                // hint is set.
                                endTimeText.setHint("请选择合同期满日期");
                            }
                        }

                        // 加载附加险
                        List<EditPolicyEntity.AdditionalsBean> additionalsBeans = response.getResult().getAdditionals();

                        // Each stored additional insurance goes into the map under its name and
                        // gets a row, with its amount scaled to ten thousands the same way as
                        // coverage.
                        if (null != additionalsBeans && additionalsBeans.size() > 0) {

                            for (int i = 0; i < additionalsBeans.size(); i++) {
                                EditPolicyEntity.AdditionalsBean editAdditionalsBean = additionalsBeans.get(i);

                                SubmitPolicyInfoAddInsuceEntity addInsuceEntity = new SubmitPolicyInfoAddInsuceEntity();
                                addInsuceEntity.setName(editAdditionalsBean.getName());
                                DecimalFormat amountFormat = new DecimalFormat("0.00");
                                addInsuceEntity.setAmount(amountFormat.format((double) editAdditionalsBean.getAmount() / 10000)
                                        .toString());
                                additionalInsuranceMap.put(editAdditionalsBean.getName(), addInsuceEntity);

                                addInsureView(editAdditionalsBean.getName(),
                                        amountFormat.format((double) editAdditionalsBean.getAmount() / 10000).toString());

                            }

                        }

                        // 加载受益人
                        List<EditPolicyEntity.AddbeneficiarysBean> addbeneficiarysBeans = response.getResult()
                                .getAddbeneficiarys();

                        // Loaded beneficiaries update the map, the order totals and the rows just
                        // as a confirmed popup would, so later edits and the 100 limit take them
                        // into account.
                        if (null != addbeneficiarysBeans && addbeneficiarysBeans.size() > 0) {

                            for (int i = 0; i < addbeneficiarysBeans.size(); i++) {
                                // Entries with no order are skipped entirely.
                                if (null != addbeneficiarysBeans.get(i).getSerial()) {
                                    EditPolicyEntity.AddbeneficiarysBean editAddbeneficiarysBean = addbeneficiarysBeans.get(i);

                                    SubmitPolicyInfoAddPeopleEntity addPeopleEntity = new SubmitPolicyInfoAddPeopleEntity();
                                    addPeopleEntity.setName(editAddbeneficiarysBean.getName());
                                    addPeopleEntity.setSerial(editAddbeneficiarysBean.getSerial());
                                    addPeopleEntity.setBenefit(editAddbeneficiarysBean.getBenefit());

                                    // The key matches the delete tag that addPeopleView sets: name
                                    // + serial + benefit.
                                    beneficiariesMap.put(editAddbeneficiarysBean.getName() + editAddbeneficiarysBean
                                            .getSerial()+editAddbeneficiarysBean.getBenefit(), addPeopleEntity);

                                    // 按受益顺序累计受益比例
                                    int benefitSum = editAddbeneficiarysBean.getSerial();
                                    // Benefits for orders other than 1 to 3 are not added to any
                                    // total, but the row and the map entry are still added.
                                    switch (benefitSum) {
                                        case 1:
                                            benefitSum1 += editAddbeneficiarysBean.getBenefit();
                                            break;
                                        case 2:
                                            benefitSum2 += editAddbeneficiarysBean.getBenefit();
                                            break;
                                        case 3:
                                            benefitSum3 += editAddbeneficiarysBean.getBenefit();
                                            break;
                                    }

                                    addPeopleView(editAddbeneficiarysBean.getName(), editAddbeneficiarysBean.getSerial(),
                                            editAddbeneficiarysBean.getBenefit() + "");

                                }
                            }

                        }

                    }

                }
            }
        });

    }
    /**
     * Opens the beneficiary popup in add mode.
     */
    private LinearLayout addPersonExtraInsuranceLayout;
    private ImageView policyExampleImage;
    private ImageView uploadDeleteImage;
    /**
     * Tapping it only flips tagsExpanded.
     */
    private TextView tagExpandText;

    /**
     * Overlay on the photo during an upload. It is hidden on success and stays, together with the
     * error layout, on failure.
     */
    private RelativeLayout maskLayout;
    /**
     * Shown when recognition succeeds and hidden when it fails.
     */
    private RelativeLayout addLayout;
    private LinearLayout uploadErrorLayout;
    private LinearLayout maskContentLayout;
    /**
     * Shows the percentage that refreshUploadProgress gets from ProgressTracker.
     */
    private TextView progressText;

    /**
     * The anchor for every popup. showAtLocation needs it attached to the window, so popups can
     * open only after the layout is on screen.
     */
    private RelativeLayout parentLayout;
//被保人性别 1男/0女

    /**
     * 加载被保人列表
     */
    private void loadAddPersonList() {
        // Loads the people the user can pick as the insured and shows them as tags. Each tag tap
        // copies that person into the relation, name and gender fields.
        AgentApi.getUserSimpleInfoList(new ResponseCallback<SimpleJsonEntity<List<PolicyAddPersonInfoEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String msg) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PolicyAddPersonInfoEntity>> response) {
                dismissLoadingDialog();
                // Only status 1 is handled; other statuses leave the tags as they were.
                if (response != null) {
                    switch (response.getStatus()) {
                        case 1:
                            // The list is replaced before the adapter and click listener are set,
                            // so tag positions match it.
                            personInfoList = response.getResult();

                            //给标签布局填充数据
                            tagLayout.setAdapter(new TagAdapter<PolicyAddPersonInfoEntity>(personInfoList) {
                                @Override
                                public View getView(FlowLayout parent, int position, PolicyAddPersonInfoEntity entity) {
                                    // Each tag is a new TextView inflated for tagLayout without
                                    // being attached, and it shows only the name.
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
                                    // Codes 2 to 9 set both the label and relationType. A null
                                    // relationship shows an unknown label and keeps the old
                                    // relationType.
                                    if (personInfoList.get(position).getRelationship() != null) {
                                        switch (personInfoList.get(position).getRelationship()) {
                                            case 9:
                                                insuredRelationText.setText("配偶");
                                                relationType = 9;
                                                break;
                                            case 8:
                                                insuredRelationText.setText("二宝");
                                                relationType = 8;
                                                break;
                                            case 7:
                                                insuredRelationText.setText("本人");
                                                relationType = 7;
                                                break;
                                            case 6:
                                                insuredRelationText.setText("母亲");
                                                relationType = 6;
                                                break;
                                            case 5:
                                                insuredRelationText.setText("父亲");
                                                relationType = 5;
                                                break;
                                            case 4:
                                                insuredRelationText.setText("大宝");
                                                relationType = 4;
                                                break;
                                            case 3:
                                                insuredRelationText.setText("三宝");
                                                relationType = 3;
                                                break;
                                            case 2:
                                                insuredRelationText.setText("其他");
                                                relationType = 2;
                                                break;
                                        }
                                    } else {
                                        insuredRelationText.setText("未知");
                                    }

                                    // The name is copied even when the relation is unknown.
                                    insuredNameEdit.setText(personInfoList.get(position).getName());

                                    // Gender arrives as text: "1" selects man and anything else
                                    // selects woman.
                                    if (personInfoList.get(position).getGender().equals("1")) {
                                        genderCode = 1;
                                        personalManText.setTextColor(Color.parseColor("#17c3d2"));
                                        personalWomanText.setTextColor(Color.parseColor("#999999"));
                                        personalManText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                                        personalWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                                    } else {
                                        genderCode = 0;
                                        personalManText.setTextColor(Color.parseColor("#999999"));
                                        personalWomanText.setTextColor(Color.parseColor("#17c3d2"));
                                        personalManText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                                        personalWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                                    }

                                    //根据被保人关系 给出是否可选择
                                    if (personInfoList.get(position).getRelationship() != null &&
                                            personInfoList.get(position).getRelationship() == 7) {
                                        // Relation 7 greys out and locks the relation row, the
                                        // name field and both gender buttons, so a self tag stays
                                        // exactly as sent.
                                        insuredRelationText.setTextColor(Color.parseColor("#999999"));
                                        insuredNameEdit.setTextColor(Color.parseColor("#999999"));
                                        insuredRelationLayout.setClickable(false);
                                        insuredNameEdit.setFocusableInTouchMode(false);
                                        insuredNameEdit.setClickable(false);
                                        insuredNameEdit.setFocusable(false);
                                        personalManText.setClickable(false);
                                        personalWomanText.setClickable(false);
                                    } else {
                                        // Any other tag unlocks the same views, which undoes a
                                        // lock left by an earlier self tag.
                                        insuredRelationText.setTextColor(Color.parseColor("#333333"));
                                        insuredNameEdit.setTextColor(Color.parseColor("#333333"));
                                        insuredRelationLayout.setClickable(true);
                                        insuredNameEdit.setFocusableInTouchMode(true);
                                        insuredNameEdit.setClickable(true);
                                        insuredNameEdit.setFocusable(true);
                                        personalManText.setClickable(true);
                                        personalWomanText.setClickable(true);
                                    }
                                    return true;
                                }
                            });

                            // Selecting a tag only sets the window title to the chosen positions.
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
     * Finds every view, connects click listeners to onClick and adds the text watchers. It must
     * run before loadEditPolicy and the list loads, because their callbacks write into these
     * fields.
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
        // Made clickable here as well, because recognition and product picks set this flag too.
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

        // These watchers switch the text to dark grey once it is not empty. A recognised field
        // still ends up orange, because recognition sets the text first, which fires this watcher,
        // and sets the colour afterwards. A later edit by the user brings the dark grey back.
        endTimeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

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
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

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
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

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
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    moneyEdit.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        insuredNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    insuredNameEdit.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        // A second coverage watcher caps the value at 10000 in units of ten thousand. Clearing the
        // field runs the watcher again with empty text, which it ignores.
        coverageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    if (Double.parseDouble(editable.toString()) > 10000) {
                        showToast("保额超过限额，请输入10000以下数字");
                        coverageEdit.setText("");
                    }
                }
            }
        });

        // Years of use are capped at 100; a larger number clears the field.
        yearEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty() && Double.parseDouble(editable.toString()) > 100) {
                    showToast("超过限额，请输入100以下数字");
                    yearEdit.setText("");
                }
            }
        });
    }

    /**
     * Opens the screen with two serialized extras and no "policyID", so it starts in add mode.
     */
    public static void startWithEntity(Context context, PolicyEntity entity, SubmitPicturePolicyInfoEntity submitPicturePolicyInfoEntity) {
        Intent intent = new Intent(context, UploadPolicyActivity2.class);
        intent.putExtra("entity", entity);
        intent.putExtra("submitPicturePolicyInfoEntity", submitPicturePolicyInfoEntity);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode. onCreate loads the policy by this id, and both submit paths
     * send it back.
     */
    public static void startWithPolicyId(Context context, String policyId) {
        Intent intent = new Intent(context, UploadPolicyActivity2.class);
        intent.putExtra("policyID", policyId);
        context.startActivity(intent);
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd.
     */
    public static String formatDate(long date) {
        Date dat = new Date(date);
        return new SimpleDateFormat("yyyy-MM-dd").format(dat);
    }
//上传进度百分比

    private PopupWindow pickerPopup;
    /**
     * The company adapter; this activity's click() is its TagSelectListener.
     */
    private CityListAdapter companyListAdapter;
    /**
     * Section header decoration. It is given the header count so the header row gets no section.
     */
    private IndexBarDataHelper indexBarDataHelper;
    /**
     * Wraps the company adapter with one header row at position 0.
     */
    private HeaderAdapter companyHeaderAdapter;

    /**
     * Polls the upload progress every 500 ms until uploadFile reports success or failure.
     */
    private void refreshUploadProgress() {

        if (uploadFile != null) {
            if (!uploadFile.isUploadSuccess() && !uploadFile.isUploadFail()) {
                // The progress is looked up in ProgressTracker under the upload's path plus
                // "image".
                int progress = ProgressTracker.getInstance().nextProgress(uploadFile.getUrl() + "image");
                progressText.setText(progress + "%");
                // This posts one follow-up until the upload succeeds or fails.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshUploadProgress();
                    }
                }, 500);
            }
        }
    }


    /**
     * 加载 公司列表
     *
     * @param plc
     */
    private void loadCompanyList(PolicyCompanyListEntity plc) {

        // Reads getA to getZ and then getCompanyGroupWildcard in turn, skipping any null list.
        // Names are appended to companyNames in that order and mapped to their ids; a repeated
        // name keeps the last id.
        if (plc.getA() != null) {
            for (int i = 0; i < plc.getA().size(); i++) {
                companyNames.add(plc.getA().get(i).getCompanyName());
                companyIdMap.put(plc.getA().get(i).getCompanyName(), plc.getA().get(i).getCompanyId());
            }
        }
        if (plc.getB() != null) {
            for (int i = 0; i < plc.getB().size(); i++) {
                companyNames.add(plc.getB().get(i).getCompanyName());
                companyIdMap.put(plc.getB().get(i).getCompanyName(), plc.getB().get(i).getCompanyId());
            }
        }
        if (plc.getC() != null) {
            for (int i = 0; i < plc.getC().size(); i++) {
                companyNames.add(plc.getC().get(i).getCompanyName());
                companyIdMap.put(plc.getC().get(i).getCompanyName(), plc.getC().get(i).getCompanyId());
            }
        }
        if (plc.getD() != null) {
            for (int i = 0; i < plc.getD().size(); i++) {
                companyNames.add(plc.getD().get(i).getCompanyName());
                companyIdMap.put(plc.getD().get(i).getCompanyName(), plc.getD().get(i).getCompanyId());
            }
        }
        if (plc.getE() != null) {
            for (int i = 0; i < plc.getE().size(); i++) {
                companyNames.add(plc.getE().get(i).getCompanyName());
                companyIdMap.put(plc.getE().get(i).getCompanyName(), plc.getE().get(i).getCompanyId());
            }
        }
        if (plc.getF() != null) {
            for (int i = 0; i < plc.getF().size(); i++) {
                companyNames.add(plc.getF().get(i).getCompanyName());
                companyIdMap.put(plc.getF().get(i).getCompanyName(), plc.getF().get(i).getCompanyId());

            }
        }
        if (plc.getG() != null) {
            for (int i = 0; i < plc.getG().size(); i++) {
                companyNames.add(plc.getG().get(i).getCompanyName());
                companyIdMap.put(plc.getG().get(i).getCompanyName(), plc.getG().get(i).getCompanyId());
            }
        }
        if (plc.getH() != null) {
            for (int i = 0; i < plc.getH().size(); i++) {
                companyNames.add(plc.getH().get(i).getCompanyName());
                companyIdMap.put(plc.getH().get(i).getCompanyName(), plc.getH().get(i).getCompanyId());
            }
        }
        if (plc.getI() != null) {
            for (int i = 0; i < plc.getI().size(); i++) {
                companyNames.add(plc.getI().get(i).getCompanyName());
                companyIdMap.put(plc.getI().get(i).getCompanyName(), plc.getI().get(i).getCompanyId());
            }
        }
        if (plc.getJ() != null) {
            for (int i = 0; i < plc.getJ().size(); i++) {
                companyNames.add(plc.getJ().get(i).getCompanyName());
                companyIdMap.put(plc.getJ().get(i).getCompanyName(), plc.getJ().get(i).getCompanyId());
            }
        }
        if (plc.getK() != null) {
            for (int i = 0; i < plc.getK().size(); i++) {
                companyNames.add(plc.getK().get(i).getCompanyName());
                companyIdMap.put(plc.getK().get(i).getCompanyName(), plc.getK().get(i).getCompanyId());
            }
        }
        if (plc.getL() != null) {
            for (int i = 0; i < plc.getL().size(); i++) {
                companyNames.add(plc.getL().get(i).getCompanyName());
                companyIdMap.put(plc.getL().get(i).getCompanyName(), plc.getL().get(i).getCompanyId());
            }
        }
        if (plc.getM() != null) {
            for (int i = 0; i < plc.getM().size(); i++) {
                companyNames.add(plc.getM().get(i).getCompanyName());
                companyIdMap.put(plc.getM().get(i).getCompanyName(), plc.getM().get(i).getCompanyId());
            }
        }
        if (plc.getN() != null) {
            for (int i = 0; i < plc.getN().size(); i++) {
                companyNames.add(plc.getN().get(i).getCompanyName());
                companyIdMap.put(plc.getN().get(i).getCompanyName(), plc.getN().get(i).getCompanyId());
            }
        }
        if (plc.getO() != null) {
            for (int i = 0; i < plc.getO().size(); i++) {
                companyNames.add(plc.getO().get(i).getCompanyName());
                companyIdMap.put(plc.getO().get(i).getCompanyName(), plc.getO().get(i).getCompanyId());
            }
        }
        if (plc.getP() != null) {
            for (int i = 0; i < plc.getP().size(); i++) {
                companyNames.add(plc.getP().get(i).getCompanyName());
                companyIdMap.put(plc.getP().get(i).getCompanyName(), plc.getP().get(i).getCompanyId());
            }
        }
        if (plc.getQ() != null) {
            for (int i = 0; i < plc.getQ().size(); i++) {
                companyNames.add(plc.getQ().get(i).getCompanyName());
                companyIdMap.put(plc.getQ().get(i).getCompanyName(), plc.getQ().get(i).getCompanyId());
            }
        }
        if (plc.getR() != null) {
            for (int i = 0; i < plc.getR().size(); i++) {
                companyNames.add(plc.getR().get(i).getCompanyName());
                companyIdMap.put(plc.getR().get(i).getCompanyName(), plc.getR().get(i).getCompanyId());
            }
        }
        if (plc.getS() != null) {
            for (int i = 0; i < plc.getS().size(); i++) {
                companyNames.add(plc.getS().get(i).getCompanyName());
                companyIdMap.put(plc.getS().get(i).getCompanyName(), plc.getS().get(i).getCompanyId());
            }
        }
        if (plc.getT() != null) {
            for (int i = 0; i < plc.getT().size(); i++) {
                companyNames.add(plc.getT().get(i).getCompanyName());
                companyIdMap.put(plc.getT().get(i).getCompanyName(), plc.getT().get(i).getCompanyId());
            }
        }
        if (plc.getU() != null) {
            for (int i = 0; i < plc.getU().size(); i++) {
                companyNames.add(plc.getU().get(i).getCompanyName());
                companyIdMap.put(plc.getU().get(i).getCompanyName(), plc.getU().get(i).getCompanyId());
            }
        }
        if (plc.getV() != null) {
            for (int i = 0; i < plc.getV().size(); i++) {
                companyNames.add(plc.getV().get(i).getCompanyName());
                companyIdMap.put(plc.getV().get(i).getCompanyName(), plc.getV().get(i).getCompanyId());
            }
        }
        if (plc.getW() != null) {
            for (int i = 0; i < plc.getW().size(); i++) {
                companyNames.add(plc.getW().get(i).getCompanyName());
                companyIdMap.put(plc.getW().get(i).getCompanyName(), plc.getW().get(i).getCompanyId());
            }
        }
        if (plc.getX() != null) {
            for (int i = 0; i < plc.getX().size(); i++) {
                companyNames.add(plc.getX().get(i).getCompanyName());
                companyIdMap.put(plc.getX().get(i).getCompanyName(), plc.getX().get(i).getCompanyId());
            }
        }
        if (plc.getY() != null) {
            for (int i = 0; i < plc.getY().size(); i++) {
                companyNames.add(plc.getY().get(i).getCompanyName());
                companyIdMap.put(plc.getY().get(i).getCompanyName(), plc.getY().get(i).getCompanyId());
            }
        }
        if (plc.getZ() != null) {
            for (int i = 0; i < plc.getZ().size(); i++) {
                companyNames.add(plc.getZ().get(i).getCompanyName());
                companyIdMap.put(plc.getZ().get(i).getCompanyName(), plc.getZ().get(i).getCompanyId());
            }
        }
        if (plc.getCompanyGroupWildcard() != null) {
            for (int i = 0; i < plc.getCompanyGroupWildcard().size(); i++) {
                companyNames.add(plc.getCompanyGroupWildcard().get(i).getCompanyName());
                companyIdMap.put(plc.getCompanyGroupWildcard().get(i).getCompanyName(), plc.getCompanyGroupWildcard().get(i).getCompanyId());
            }
        }

        // One item per collected name, in the same order as companyNames, so a list position leads
        // back to a name and from there to an id.
        for (int i = 0; i < companyNames.size(); i++) {
            CompanyItem companyItem = new CompanyItem();
            companyItem.setName(companyNames.get(i));
            companyItems.add(companyItem);
        }
    }

    /**
     * 开始刷新索引
     *
     * @param companyItems
     */
    private void refreshCompanyIndex(List<CompanyItem> companyItems) {
        // Gives the items to the list adapter, the index bar and the section decoration, then
        // redraws the bar.
        companyListAdapter.setData(companyItems);
        companyHeaderAdapter.notifyDataSetChanged();
        // indexItems is added to here, not replaced.
        indexItems.addAll(companyItems);
        indexBar.setSourceData(indexItems).invalidate();
        indexBarDataHelper.setSourceData(indexItems);

    }

    /**
     * 时间选择器
     */
    private void showTimePicker() {
        // The format's calendar becomes the upper limit of the birthday range, so a date after now
        // cannot be picked, and the range has no lower limit.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        // formatting sets the format's calendar to the current time
        dateFormat.format(new Date());

        //选择时间
        BasePickerView newPvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // The picked date goes to personalBornText in the form produced by formatDate.
                personalBornText.setText(formatDate(date));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setCancelColor(Color.parseColor("#A3A5A8"))
                .setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18)
                .setRangDate(null, dateFormat.getCalendar())
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //取消
                        setWindowAlpha(1.0f);
                    }
                })
                .build();
        // The picker is shown before its dialog is adjusted. With isDialog(false) there may be no
        // dialog, and the block below is then skipped.
        newPvTime.show();
        //修改弹框显示位置(默认是居中显示的)
        Dialog mDialog = newPvTime.getDialog();
        // When a dialog exists, it is pinned full width to the bottom with a slide animation and a
        // light dim.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            newPvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }


    /**
     * 公司EditText弹窗
     */
    private void showCompanyInputPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Opens a popup for typing the name of a company that is not in the list.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popupwindow_company_policy, null);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final EditText text = (EditText) view.findViewById(R.id.et_company_pop);
        final ImageView clearButton = (ImageView) view.findViewById(R.id.img_tv_delete);

        // The clear icon is shown only while the field has text.
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.tv_company_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 设置视图的透明度
                 */
                setWindowAlpha(1f);
                companyInputPopup.dismiss();
                toggleKeyboard();
            }
        });

        view.findViewById(R.id.tv_company_pop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name shows a toast and keeps the popup open.
                if (text.getText().toString().length() == 0) {
                    showToast("请输入公司名称");
                } else {
                    // isPersonalPolicy selects the target: personCompanyText when true (the
                    // default), carCompanyText when false.
                    if (isPersonalPolicy) {
                        personCompanyText.setText(text.getText().toString());
                    } else {
                        carCompanyText.setText(text.getText().toString());
                    }
                    // A typed name also closes the picker. companyId keeps its previous value,
                    // since no id is known for a typed name.
                    pickerPopup.dismiss();
                    /**
                     * 设置视图的透明度
                     */
                    setWindowAlpha(1f);
                    companyInputPopup.dismiss();
                    toggleKeyboard();
                }

            }
        });

        // Full-screen popup, made focusable below so the field can take input.
        companyInputPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        /**
         * 设置视图的透明度
         */
        setWindowAlpha(0.5f);
        companyInputPopup.setFocusable(true);
        companyInputPopup.setOutsideTouchable(false);
        companyInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                /**
                 * 设置视图的透明度
                 */
                setWindowAlpha(1f);
            }
        });

        // Centred on parentLayout, which must already be attached to the window when this runs.
        companyInputPopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    private TextView companyTextView;
    private RelativeLayout contentLayout;
    private RecyclerView policyListView;
    private TextView sideBarHint;
    private EditText licensePlatesEdit, usedYearEdit;


    /**
     * 展示保险公司选择弹窗
     */
    private void showCompanyPopup() {
        // Builds the company picker once; every call then dims the window and shows it. The picker
        // holds an index list of all companies with a header row for manual entry, and a search
        // field whose results replace the list.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // Later calls skip this block and reuse the views, adapters and listeners built here.
        if (pickerPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupWindow_view = layoutInflater.inflate(R.layout.layout_popupwindow_policylist, null);
            policyListView = (RecyclerView) popupWindow_view.findViewById(R.id.rv_policy_list);
            final FrameLayout frameLayout = (FrameLayout) popupWindow_view.findViewById(R.id.fl_layout_company);
            indexBar = (IndexBar) popupWindow_view.findViewById(R.id.indexBar_policy);
            sideBarHint = (TextView) popupWindow_view.findViewById(R.id.tvSideBarHint_policy);
            companyListView = ((XListView) popupWindow_view.findViewById(R.id.lv_company_pop));
            ImageView iv_close = (ImageView) popupWindow_view.findViewById(R.id.img_pop_company_head_close);
            final EditText Search = (EditText) popupWindow_view.findViewById(R.id.et_company_pop_head_search);
            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setWindowAlpha(1);
                    pickerPopup.dismiss();
                }
            });
            companyListView.setPullRefreshEnable(false);
            companyListView.setPullLoadEnable(false);
            noDataImage = (ImageView) popupWindow_view.findViewById(R.id.img_company_pop_nodata);
            // The layout manager is kept in a field so the index bar can scroll the list.
            policyListView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
            // 强制测量popupWindow_view
            popupWindow_view.measure(0, 0);
            // 创建PopupWindow

            pickerPopup = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


            Search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Typing hides the index list and starts a search for each change. Clearing
                    // the field shows the index list again and hides the results and the no-data
                    // image.
                    if (editable.toString().length() > 0) {
                        searchKeyword = editable.toString();
                        frameLayout.setVisibility(View.GONE);
                        searchCompanies(editable.toString());
                    } else {
                        // The results stay loaded but hidden until the next search reply.
                        frameLayout.setVisibility(View.VISIBLE);
                        companyListView.setVisibility(View.GONE);
                        noDataImage.setVisibility(View.GONE);
                    }
                }
            });
            // Built with the current results and keyword; searchCompanies gives it each new reply.
            companySearchAdapter = new CompanySearchAdapter(this, companySearchList, searchKeyword);
            indexItems = new ArrayList<>();
            companyListAdapter = new CityListAdapter(this, R.layout.meituan_item_select_city, companyItems, this);
            // Only the first header's "other" row gets a click handler, and that handler opens
            // manual entry.
            companyHeaderAdapter = new HeaderAdapter(companyListAdapter) {
                @Override
                protected void onBindHeaderHolder(ItemViewHolder holder, int headerPos, int layoutId, Object model) {
                    // 处理标题栏
                    if (layoutId == R.layout.layout_upload_company_list_head1) {
                        holder.setOnClickListener(R.id.rl_company_list_other, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showCompanyInputPopup();
                            }
                        });
                    }
                }
            };
            // A single header at position 0. click() subtracts one from the tagged position before
            // it indexes companyNames.
            companyHeaderAdapter.setHeaderView(0, R.layout.layout_upload_company_list_head1, null);
            policyListView.setAdapter(companyHeaderAdapter);

            // 注意添加顺序，决定了悬停与非悬停情况下的上下层级
            policyListView.addItemDecoration(indexBarDataHelper = new IndexBarDataHelper(this, indexItems)
                    .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()))
                    .setTitleBgColor(Color.parseColor("#F3F4F5"))
                    .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()))
                    .setTitleFontColor(Color.parseColor("#999999"))
                    .setHeaderViewCount(companyHeaderAdapter.getHeaderViewCount())); // 注意header
            // Dividers are added after the section decoration.
            policyListView.addItemDecoration(new DividerDecoration(this, 1));
            // The index bar shows the pressed letter in sideBarHint and scrolls the shared layout
            // manager, skipping the header count.
            indexBar
                    .setPressedShowTextView(sideBarHint)
                    .setNeedRealIndex(true)
                    .setLayoutManager(layoutManager)
                    .setHeaderViewCount(companyHeaderAdapter.getHeaderViewCount());

            // Uses companyItems as it has been filled up to this point.
            refreshCompanyIndex(companyItems);
        }
        // 设置背景变暗
        setWindowAlpha((float) 0.5);
        pickerPopup.setFocusable(true);
        pickerPopup.setOutsideTouchable(false);
        // The dismiss listener is set on every show, so the window returns to full opacity
        // whenever the picker closes.
        pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha((float) 1);
            }
        });
        // The popup is full screen and anchored to parentLayout, so parentLayout must already be
        // attached to the window.
        pickerPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }

    /****
     * 展示附加险参保信息
     */
    private void showFujiaxianPopup() {
        // Shows a popup to add one additional insurance. A confirmed entry goes into the map and
        // gets a row.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow_view = layoutInflater.inflate(R.layout.popupwindow_fujiaxian_policy, null);
        final PopupWindow window = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText productNameEdit = (EditText) popupWindow_view.findViewById(R.id.et_fujiaxian_pop_productname);
        final EditText moneyEdit = (EditText) popupWindow_view.findViewById(R.id.et_fujiaxian_pop_money);
        final ImageView deleteImg = (ImageView) popupWindow_view.findViewById(R.id.img_fujiaxian_pop_delete);

        deleteImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                productNameEdit.setText("");
            }
        });

        productNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    deleteImg.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
            }
        });
        // Clear empties both fields and hides the name's clear icon.
        popupWindow_view.findViewById(R.id.tv_fujiaxian_pop_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                moneyEdit.setText("");
                productNameEdit.setText("");
                deleteImg.setVisibility(View.GONE);
            }
        });
        popupWindow_view.findViewById(R.id.tv_fujiaxian_pop_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run name, amount, then cap, and the popup stays open on any failure.
                if (productNameEdit.getText().toString().isEmpty()) {
                    showToast("请输入产品名称");
                } else if (moneyEdit.getText().toString().isEmpty()) {
                    showToast("请输入保额");
                } else if (Double.parseDouble(moneyEdit.getText().toString()) > 10000) {
                    showToast("保额超过限额，请输入10000以下数字");
                } else {
                    window.dismiss();
                    setWindowAlpha(1);
                    SubmitPolicyInfoAddInsuceEntity submitPolicyInfoAddInsuceEntity = new SubmitPolicyInfoAddInsuceEntity();
                    submitPolicyInfoAddInsuceEntity.setName(productNameEdit.getText().toString());
                    submitPolicyInfoAddInsuceEntity.setAmount(moneyEdit.getText().toString());
                    // Stored as typed; submitPolicy multiplies it by 10000 when sending.
                    additionalInsuranceMap.put(productNameEdit.getText().toString(), submitPolicyInfoAddInsuceEntity);
                    addInsureView(productNameEdit.getText().toString(), moneyEdit.getText().toString());
                    toggleKeyboard();
                }
            }
        });
        // Closing discards the entry.
        popupWindow_view.findViewById(R.id.img_fujiaxian_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                setWindowAlpha((float) 1);
                toggleKeyboard();
            }
        });
        // 强制测量popupWindow_view
        popupWindow_view.measure(0, 0);
        // 设置背景变暗
        setWindowAlpha((float) 0.5);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha((float) 1);
            }
        });
        window.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Equals the product list request code 0x03 that onActivityResult handles.
     */
    public static final int REQUEST_CODE = 3;
    /**
     * The payment mode popup, kept in a field so showPaymentPopup can dismiss it.
     */
    private PopupWindow paymentPopup;
    private TextView resultText;

    /**
     * 显示添加受益人弹窗（三种顺位）
     */
    private void showBeneficiaryPopup(String oldName, int oldSerial, String oldRatio, View oldView) {
        // A null oldName means adding; otherwise the popup edits the row oldView, whose ratio
        // addPeopleView has already taken out of its order's total. temp holds the chosen order
        // and confirmed records whether the user confirmed. Single-element arrays let the
        // listeners change these values.
        final int[] temp = new int[]{oldSerial};
        final boolean[] confirmed = {false};

        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_shouyiren_policy, null);

        // Popup that takes the full width and resizes for the keyboard when input is needed.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        EditText nameEdit = popupView.findViewById(R.id.et_pop_add_shouyiren_name);
        EditText ratioEdit = popupView.findViewById(R.id.et_pop_add_shouyiren_ratio);
        ImageView deleteNameIcon = popupView.findViewById(R.id.img_pop_add_shouyiren_delete);
        ImageView deleteRatioIcon = popupView.findViewById(R.id.img_pop_add_shouyiren_delete1);

        TextView tab1 = popupView.findViewById(R.id.tv_pop_add_shouyiren_1);
        TextView tab2 = popupView.findViewById(R.id.tv_pop_add_shouyiren_2);
        TextView tab3 = popupView.findViewById(R.id.tv_pop_add_shouyiren_3);

        // Edit mode fills in the old name and ratio.
        if (oldName != null) {
            nameEdit.setText(oldName);
        }
        if (oldRatio != null) {
            ratioEdit.setText(oldRatio);
        }

        // The old order's tab is highlighted; add mode passes order 1.
        if (oldSerial == 1) {
            tab1.setTextColor(Color.parseColor("#17C3D2"));
            tab2.setTextColor(Color.parseColor("#999999"));
            tab3.setTextColor(Color.parseColor("#999999"));
            tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (oldSerial == 2) {
            tab1.setTextColor(Color.parseColor("#999999"));
            tab2.setTextColor(Color.parseColor("#17C3D2"));
            tab3.setTextColor(Color.parseColor("#999999"));
            tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (oldSerial == 3) {
            tab1.setTextColor(Color.parseColor("#999999"));
            tab2.setTextColor(Color.parseColor("#999999"));
            tab3.setTextColor(Color.parseColor("#17C3D2"));
            tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
        }

        // Each tab sets temp to its order and restyles all three tabs.
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp[0] = 1;
                tab1.setTextColor(Color.parseColor("#17C3D2"));
                tab2.setTextColor(Color.parseColor("#999999"));
                tab3.setTextColor(Color.parseColor("#999999"));
                tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });

        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp[0] = 2;
                tab1.setTextColor(Color.parseColor("#999999"));
                tab2.setTextColor(Color.parseColor("#17C3D2"));
                tab3.setTextColor(Color.parseColor("#999999"));
                tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });

        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp[0] = 3;
                tab1.setTextColor(Color.parseColor("#999999"));
                tab2.setTextColor(Color.parseColor("#999999"));
                tab3.setTextColor(Color.parseColor("#17C3D2"));
                tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            }
        });

        deleteRatioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratioEdit.setText("");
            }
        });

        // Keeps the ratio a whole number from 1 to 100. The pattern accepts 0 to 100 without
        // leading zeros, and afterTextChanged then clears a 0.
        ratioEdit.addTextChangedListener(new TextWatcher() {
            private String lastValidText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String text = s.toString();
                // Remembers the text before a change when it has two digits and is at least 10,
                // which is the state just before a third digit is typed.
                if (!text.isEmpty() && text.length() == 2) {
                    int value = Integer.parseInt(text);
                    if (value >= 10) {
                        lastValidText = text;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "50" with an extra "0" typed becomes "500", which fails the pattern
                // and is put back to "50".
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(text);
                    if (!matcher.find() && !"".equals(text)) {
                        // Only text of three or more characters is rolled back; a two-character
                        // miss like "05" stays and only shows the toast. The setText call
                        // re-enters this watcher, but the restored text matches the pattern, so it
                        // does not loop. The cursor goes after the restored digits; with nothing
                        // remembered the field is emptied.
                        if (text.length() > 2) {
                            ratioEdit.setText(lastValidText);
                            ratioEdit.setSelection(lastValidText.length());
                        }
                        showToast("请输入范围在1-100之间的整数");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    deleteRatioIcon.setVisibility(View.VISIBLE);
                    // A value of 0, which the pattern allows, is cleared here with the same toast.
                    int value = Integer.parseInt(s.toString());
                    if (value <= 0) {
                        ratioEdit.setText("");
                        showToast("请输入范围在1-100之间的整数");
                    }
                } else {
                    deleteRatioIcon.setVisibility(View.GONE);
                }
            }
        });

        deleteNameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    deleteNameIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteNameIcon.setVisibility(View.GONE);
                }
            }
        });

        // Clear resets both fields and their icons and sets the order back to 1.
        popupView.findViewById(R.id.tv_pop_add_shouyiren_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
                ratioEdit.setText("");
                deleteNameIcon.setVisibility(View.GONE);
                deleteRatioIcon.setVisibility(View.GONE);
                temp[0] = 1;
                tab1.setTextColor(Color.parseColor("#17C3D2"));
                tab2.setTextColor(Color.parseColor("#999999"));
                tab3.setTextColor(Color.parseColor("#999999"));
                tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });

        popupView.findViewById(R.id.tv_pop_add_shouyiren_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and ratio are both required before the order check runs.
                if (nameEdit.getText().toString().isEmpty()) {
                    showToast("请输入受益人姓名");
                    return;
                }
                if (ratioEdit.getText().toString().isEmpty()) {
                    showToast("请输入收益比例");
                    return;
                }

                // Each order checks only its own total. With order 2 at 60, a ratio of 40 reaches
                // 100 and is accepted, while 41 is refused with a toast and the popup stays open.
                switch (temp[0]) {
                    case 1:
                        if (!ratioEdit.getText().toString().isEmpty()) {
                            if (benefitSum1 + Integer.parseInt(ratioEdit.getText().toString()) <= 100) {
                                // confirmed is set before dismiss, because the dismiss listener
                                // reads it and then does not restore the old ratio.
                                confirmed[0] = true;
                                popupWindow.dismiss();
                                setWindowAlpha(1.0f);

                                SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                entity.setName(nameEdit.getText().toString());
                                entity.setSerial(temp[0]);
                                entity.setBenefit(Integer.parseInt(ratioEdit.getText().toString()));

                                // drop the edited entry first so an unchanged key is not removed again
                                if (oldName != null) {
                                    personExtraInsuranceLayout.removeView(oldView);
                                    beneficiariesMap.remove(oldName + oldSerial + oldRatio);
                                }
                                // The new key uses the confirmed name, order and ratio, which
                                // match the tag that addPeopleView puts on the new row.
                                beneficiariesMap.put(nameEdit.getText().toString() + temp[0] + ratioEdit.getText().toString(), entity);
                                // Adds the new ratio to the chosen order's total. In edit mode the
                                // old ratio was already taken out of its own order, even if the
                                // order changed.
                                benefitSum1 += Integer.parseInt(ratioEdit.getText().toString());
                                addPeopleView(nameEdit.getText().toString(), temp[0], ratioEdit.getText().toString());
                                toggleKeyboard();
                            } else {
                                showToast("同顺位比例总和应≤100%，请修改");
                            }
                        }
                        break;
                    case 2:
                        if (!ratioEdit.getText().toString().isEmpty()) {
                            if (benefitSum2 + Integer.parseInt(ratioEdit.getText().toString()) <= 100) {
                                confirmed[0] = true;
                                popupWindow.dismiss();
                                setWindowAlpha(1.0f);

                                SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                entity.setName(nameEdit.getText().toString());
                                entity.setSerial(temp[0]);
                                entity.setBenefit(Integer.parseInt(ratioEdit.getText().toString()));

                                if (oldName != null) {
                                    personExtraInsuranceLayout.removeView(oldView);
                                    beneficiariesMap.remove(oldName + oldSerial + oldRatio);
                                }
                                beneficiariesMap.put(nameEdit.getText().toString() + temp[0] + ratioEdit.getText().toString(), entity);
                                benefitSum2 += Integer.parseInt(ratioEdit.getText().toString());
                                addPeopleView(nameEdit.getText().toString(), temp[0], ratioEdit.getText().toString());
                                toggleKeyboard();
                            } else {
                                showToast("同顺位比例总和应≤100%，请修改");
                            }
                        }
                        break;
                    case 3:
                        if (!ratioEdit.getText().toString().isEmpty()) {
                            if (benefitSum3 + Integer.parseInt(ratioEdit.getText().toString()) <= 100) {
                                confirmed[0] = true;
                                popupWindow.dismiss();
                                setWindowAlpha(1.0f);

                                SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                entity.setName(nameEdit.getText().toString());
                                entity.setSerial(temp[0]);
                                entity.setBenefit(Integer.parseInt(ratioEdit.getText().toString()));

                                if (oldName != null) {
                                    personExtraInsuranceLayout.removeView(oldView);
                                    beneficiariesMap.remove(oldName + oldSerial + oldRatio);
                                }
                                beneficiariesMap.put(nameEdit.getText().toString() + temp[0] + ratioEdit.getText().toString(), entity);
                                benefitSum3 += Integer.parseInt(ratioEdit.getText().toString());
                                addPeopleView(nameEdit.getText().toString(), temp[0], ratioEdit.getText().toString());
                                toggleKeyboard();
                            } else {
                                showToast("同顺位比例总和应≤100%，请修改");
                            }
                        }
                        break;
                }
            }
        });

        // Closing without confirming runs the dismiss listener, which gives an edited row's ratio
        // back to its total.
        popupView.findViewById(R.id.img_pop_add_shouyiren_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
                toggleKeyboard();
            }
        });

        popupView.measure(0, 0);
        setWindowAlpha(0.5f);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                // An edit closed without confirming gives the row's ratio back to its total.
                if (!confirmed[0] && oldName != null && !oldRatio.isEmpty()) {
                    if (oldSerial == 1) {
                        benefitSum1 = benefitSum1 + Integer.parseInt(oldRatio);
                    } else if (oldSerial == 2) {
                        benefitSum2 = benefitSum2 + Integer.parseInt(oldRatio);
                    } else if (oldSerial == 3) {
                        benefitSum3 = benefitSum3 + Integer.parseInt(oldRatio);
                    }
                }
            }
        });
        popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示保单关系弹窗
     */
    private void showRelationPopup() {
        // Shows a popup for typing a custom relation. The caller has already set relationType to
        // 2.
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_relation_policy, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText relationEdit = popupView.findViewById(R.id.et_pop_otherrelation);

        popupView.findViewById(R.id.img_pop_otherrelation_delter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationEdit.setText("");
            }
        });

        popupView.findViewById(R.id.tv_pop_otherrelation_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        popupView.findViewById(R.id.tv_pop_otherrelation_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
                // Only the label changes; the typed text is not stored anywhere else.
                insuredRelationText.setText(relationEdit.getText().toString());
            }
        });

        popupView.measure(0, 0);
        setWindowAlpha(0.5f);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // No dismiss listener is set, so only its two buttons restore full opacity.
        popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示缴费方式弹窗
     */
    private void showPaymentListPopup() {
        // Shows the payment mode list. Modes 12, 6, 3 and 1 open the term popup with all three
        // term options, mode 15 opens it with years only, and mode 0 needs no term and closes the
        // list.
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_payment_list_layout, null);

        // Stored in the field so the term popup can close it.
        paymentPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupView.findViewById(R.id.tv_pop_payment_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 12;
                paymentText.setText("年交");
                showPaymentPopup(false);
            }
        });

        popupView.findViewById(R.id.tv_pop_payment_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 6;
                paymentText.setText("半年交");
                showPaymentPopup(false);
            }
        });

        popupView.findViewById(R.id.tv_pop_payment_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 3;
                paymentText.setText("季交");
                showPaymentPopup(false);
            }
        });

        popupView.findViewById(R.id.tv_pop_payment_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 1;
                paymentText.setText("月交");
                showPaymentPopup(false);
            }
        });

        popupView.findViewById(R.id.tv_pop_payment_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-off payment leaves paymentTermYears and the term label unchanged.
                paymentMode = 0;
                paymentText.setText("一次交清");
                paymentPopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // Irregular payment allows only a number of years.
        popupView.findViewById(R.id.tv_pop_payment_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 15;
                paymentText.setText("不定期交");
                showPaymentPopup(true);
            }
        });

        popupView.findViewById(R.id.img_pop_payment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentPopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        popupView.measure(0, 0);
        setWindowAlpha(0.5f);

        paymentPopup.setFocusable(true);
        paymentPopup.setOutsideTouchable(false);
        // Restores full opacity when the list closes, including when the term popup closes it.
        paymentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        paymentPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }
    private TextView titleText;


    /**
     * This shows the payment term popup with three options: years, pay to an age, or lifelong. The
     * confirmed choice is written to paymentTermYears, paymentMode and paymentYearText.
     */
    private void showPaymentPopup(boolean yearsOnly) {
        // 当前交费方式的选择情况
        final int[] choicePaymentMethodPopupWhich = {1};
        // The list popup's dismiss listener restores full opacity, so the dim is applied again
        // right after.
        paymentPopup.dismiss();
        setWindowAlpha(0.5f);//添加透明度
        WindowManager wm =  (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater_history = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater_history.inflate(
                R.layout.pop_payment_layout, null);
        // Full-width popup that resizes for the keyboard, like the beneficiary popup.
        final PopupWindow payMentPopuplistPopupWindow = new PopupWindow(
                popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView method1Image = (ImageView)popupWindowView.findViewById(R.id.img_btn_pop_payment_1);
        final ImageView method2Image=(ImageView)popupWindowView.findViewById(R.id.img_btn_pop_payment_2);
        final ImageView method3Image=(ImageView)popupWindowView.findViewById(R.id.img_btn_pop_payment_3);
        //年交
        final EditText method1Text=(EditText)popupWindowView.findViewById(R.id.et_pop_payment_1);
        //交至XX岁
        final EditText method2Text=(EditText)popupWindowView.findViewById(R.id.et_pop_payment_2);
        // The age and lifelong rows, which are hidden for irregular payment.
        RelativeLayout ageOptionRow=(RelativeLayout)popupWindowView.findViewById(R.id.rl_btn_pop_payment_2);
        RelativeLayout lifelongOptionRow=(RelativeLayout)popupWindowView.findViewById(R.id.rl_btn_pop_payment_3);
        payMentPopuplistPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        payMentPopuplistPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        payMentPopuplistPopupWindow.setOutsideTouchable(false);
        // Option 1 is selected at the start, so the age field starts locked.
        method2Text.setFocusableInTouchMode(false);
        method2Text.setClickable(false);
        method2Text.setFocusable(false);
        //点击返回时，关闭popupWindow
        popupWindowView.findViewById(R.id.img_pop_payment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back closes this popup and reopens the payment mode chooser through
                // showPaymentListPopup.
                payMentPopuplistPopupWindow.dismiss();
                showPaymentListPopup();
            }
        });
        // When yearsOnly is true, only the number-of-years option is offered. The
        // pay-to-age and lifelong rows are hidden.
        if(yearsOnly){
            ageOptionRow.setVisibility(View.GONE);
            lifelongOptionRow.setVisibility(View.GONE);
        }else{
            ageOptionRow.setVisibility(View.VISIBLE);
            lifelongOptionRow.setVisibility(View.VISIBLE);
        }
        // Each option image sets the choice, enables only its own field, clears the other field
        // and restyles all three options.
        method1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePaymentMethodPopupWhich[0] =1;
                method1Image.setImageResource(R.drawable.blue_selece_icon);
                method2Image.setImageResource(R.drawable.gray_selece_icon);
                method3Image.setImageResource(R.drawable.gray_selece_icon);
                method1Text.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                method2Text.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                method2Text.setText("");
                method1Text.setFocusableInTouchMode(true);
                method1Text.setClickable(true);
                method1Text.setFocusable(true);
                method2Text.setFocusableInTouchMode(false);
                method2Text.setClickable(false);
                method2Text.setFocusable(false);
                method1Text.setTextColor(Color.WHITE);
                method2Text.setTextColor(Color.parseColor("#999999"));
            }
        });
        method2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePaymentMethodPopupWhich[0] =2;
                method1Text.setFocusableInTouchMode(false);
                method1Text.setClickable(false);
                method1Text.setFocusable(false);
                method2Text.setFocusableInTouchMode(true);
                method2Text.setClickable(true);
                method2Text.setFocusable(true);
                method1Image.setImageResource(R.drawable.gray_selece_icon);
                method2Image.setImageResource(R.drawable.blue_selece_icon);
                method3Image.setImageResource(R.drawable.gray_selece_icon);
                method1Text.setText("");
                method1Text.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                method2Text.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                method1Text.setTextColor(Color.parseColor("#999999"));
                method2Text.setTextColor(Color.WHITE);
            }
        });
        method3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePaymentMethodPopupWhich[0] =3;
                method1Text.setFocusableInTouchMode(false);
                method1Text.setClickable(false);
                method1Text.setFocusable(false);
                method2Text.setFocusableInTouchMode(false);
                method2Text.setClickable(false);
                method2Text.setFocusable(false);
                method1Image.setImageResource(R.drawable.gray_selece_icon);
                method2Image.setImageResource(R.drawable.gray_selece_icon);
                method3Image.setImageResource(R.drawable.blue_selece_icon);
                method1Text.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                method2Text.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                method1Text.setTextColor(Color.parseColor("#999999"));
                method2Text.setTextColor(Color.parseColor("#999999"));
                method1Text.setText("");
                method2Text.setText("");
            }
        });
        /*
         * 清除当前选择的交费方式 method1Image 默认为当前选择项
         */
        popupWindowView.findViewById(R.id.tv_payment_clear)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choicePaymentMethodPopupWhich[0] = 1;
                        method1Image.setImageResource(R.drawable.blue_selece_icon);
                        method2Image.setImageResource(R.drawable.gray_selece_icon);
                        method3Image.setImageResource(R.drawable.gray_selece_icon);
                        method1Text.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                        method2Text.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                        method1Text.setText("");
                        method2Text.setText("");
                        method1Text.setFocusableInTouchMode(true);
                        method1Text.setClickable(true);
                        method1Text.setFocusable(true);
                        method2Text.setFocusableInTouchMode(false);
                        method2Text.setClickable(false);
                        method2Text.setFocusable(false);
                        method1Text.setTextColor(Color.WHITE);
                        method2Text.setTextColor(Color.parseColor("#999999"));
                    }
                });
        popupWindowView.findViewById(R.id.tv_payment_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A term of 1 to 150 is accepted. For example, "20" sets paymentTermYears
                        // to 20 and the label to 交20年, then closes the popup. Empty, 0 or more
                        // than 150 shows a toast, sets the term to 0 and keeps the popup open.
                        // paymentMode keeps the mode chosen in the list.
                        if (choicePaymentMethodPopupWhich[0] == 1) {
                            if(!method1Text.getText().toString().isEmpty() && (Integer.parseInt(method1Text.getText().toString())<=150
                                    && Integer.parseInt(method1Text.getText().toString())>0 )){
                                paymentTermYears = Integer.parseInt(method1Text.getText().toString());
                                paymentYearText.setText("交"+paymentTermYears+"年");
                                payMentPopuplistPopupWindow.dismiss();
                                setWindowAlpha(1);
                            }else{
                                showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                                paymentTermYears=0;
                            }
                        } else if (choicePaymentMethodPopupWhich[0] == 2) {
                            // paymentMode becomes 13 before the age is checked, so it stays 13
                            // even when the age is refused.
                            paymentMode = 13;
                            if(!method2Text.getText().toString().isEmpty() && (Integer.parseInt(method2Text.getText().toString())<=150
                                    && Integer.parseInt(method2Text.getText().toString())>0 )){
                                paymentTermYears = Integer.parseInt(method2Text.getText().toString());
                                paymentYearText.setText("交至"+paymentTermYears+"岁");
                                payMentPopuplistPopupWindow.dismiss();
                                setWindowAlpha(1);
                            }else{
                                showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                                paymentTermYears=0;
                            }
                        } else if (choicePaymentMethodPopupWhich[0] == 3) {
                            // Lifelong sets mode 14 without asking for a number; paymentTermYears
                            // keeps its previous value.
                            paymentMode = 14;
                            paymentYearText.setText("交至终身");
                            payMentPopuplistPopupWindow.dismiss();
                            setWindowAlpha(1);
                        }
                    }
                });
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        setWindowAlpha(0.5f);
        // Focusable so the term fields can take input.
        payMentPopuplistPopupWindow.setFocusable(true);
        payMentPopuplistPopupWindow.setOutsideTouchable(false);
        payMentPopuplistPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        payMentPopuplistPopupWindow.showAtLocation(parentLayout,
                Gravity.CENTER, 0, 0);
    }
    /**
     * The codes set here are 1 to 5, matching the policyType field comment. This popup is anchored
     * at the bottom of parentLayout.
     */
    private void showPolicyTypePopup(){
        WindowManager wm =  (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater_history = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater_history.inflate(
                R.layout.pop_policy_type_list_layout, null);
        // Each option sets policyType and the label, then closes the popup.
        final PopupWindow policyTypeWindow = new PopupWindow(
                popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 1;
                personPolicyTypeText.setText("重疾险");
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 2;
                personPolicyTypeText.setText("寿险");
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 3;
                personPolicyTypeText.setText("医疗险");
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 4;
                personPolicyTypeText.setText("意外险");
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 5;
                personPolicyTypeText.setText("其他");
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        setWindowAlpha(0.5f);
        policyTypeWindow.setFocusable(true);
        policyTypeWindow.setOutsideTouchable(false);
        policyTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        policyTypeWindow.showAtLocation(parentLayout,
                Gravity.BOTTOM, 0, 0);
    }
    /**
     * This asks before deleting an additional insurance entry. tagView is the row removed from
     * extraInsuranceLayout, and addiInuEntity carries the map key in its tag.
     */
    private void showDeleteProductPopup(final View tagView,final View addiInuEntity){
        WindowManager wm =  (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater_history = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater_history.inflate(
                R.layout.popupwindow_product_edit_fujiaxian_delete, null);
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // A new popup is built each time. This local backPopup hides the field with the same name.
        final PopupWindow backPopup = new PopupWindow(
                popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowView.findViewById(R.id.tv_product_eidt_back_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopup.dismiss();
                setWindowAlpha(1.0F);
            }
        });
        popupWindowView.findViewById(R.id.tv_product_eidt_back_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row and the map entry whose key is the icon's tag, which is the
                // product name.
                extraInsuranceLayout.removeView(tagView);
                additionalInsuranceMap.remove(addiInuEntity.getTag());
                backPopup.dismiss();
                setWindowAlpha(1.0F);
            }
        });

        setWindowAlpha(0.5F);
        backPopup.setFocusable(true);
        backPopup.setOutsideTouchable(false);
        backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        backPopup.showAtLocation(parentLayout,
                Gravity.CENTER, 0, 0);
    }
    /**
     * 后退键
     */
    private void showBackConfirmPopup(){
        WindowManager wm =  (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        // The back-confirm popup is built once and reused. Its listeners read isPersonalPolicy
        // when clicked, not when built, so later changes to isPersonalPolicy still decide between
        // submitPolicy and submitCarPolicy.
        if(backPopup==null){
            LayoutInflater inflater_history = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupWindowView = inflater_history.inflate(
                    R.layout.popupwindow_product_edit_back, null);
            popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            backPopup = new PopupWindow(
                    popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // Cancel leaves the screen without saving.
            popupWindowView.findViewById(R.id.tv_product_eidt_back_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backPopup.dismiss();
                    setWindowAlpha(1.0F);
                    finish();
                }
            });
            // Confirm runs the submit for the current form. If a check fails, the screen stays
            // open with that check's toast.
            popupWindowView.findViewById(R.id.tv_product_eidt_back_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backPopup.dismiss();
                    setWindowAlpha(1.0F);
                    if (isPersonalPolicy) {
                        submitPolicy();
                    } else {
                        submitCarPolicy();
                    }
                }
            });
        }

        setWindowAlpha(0.5F);
        backPopup.setFocusable(true);
        backPopup.setOutsideTouchable(false);
        // Set on every show, replacing the earlier listener.
        backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        backPopup.showAtLocation(parentLayout,
                Gravity.CENTER, 0, 0);
    }
    private void showRelationPopup2(){
        WindowManager wm =  (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater_history = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater_history.inflate(
                R.layout.layout_relation_pop, null);
        // Shows the fixed relation choices. Each sets relationType: self 7, father 5, mother 6,
        // spouse 9, and the first, second and third child rows 4, 8 and 3. The last row switches
        // to custom entry with 2.
        final PopupWindow relationPopupWindow = new PopupWindow(
                popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowView.findViewById(R.id.tv_pop_relation_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 7;
                insuredRelationText.setText("本人");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 5;
                insuredRelationText.setText("父亲");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 6;
                insuredRelationText.setText("母亲");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 9;
                insuredRelationText.setText("配偶");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 4;
                insuredRelationText.setText("大宝");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 8;
                insuredRelationText.setText("二宝");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 3;
                insuredRelationText.setText("三宝");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_7_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // relationType becomes 2 before the custom popup is filled in. The label is not
                // set here and is left to showRelationPopup.
                relationType = 2;
                relationPopupWindow.dismiss();
                showRelationPopup();
            }
        });
        popupWindowView.findViewById(R.id.img_pop_relation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        setWindowAlpha(0.5f);
        relationPopupWindow.setFocusable(true);
        relationPopupWindow.setOutsideTouchable(false);
        relationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        relationPopupWindow.showAtLocation(parentLayout,
                Gravity.BOTTOM, 0, 0);
    }
// 上传图片内容

	private TextView carNumberText;
// 车险公司
	private TextView amountText;

	/**
	 * 显示日期选择器
	 */
	private void showDatePicker(int type) {
		// type selects the field that is written: 1 for car start, 2 for car end, 3 for personal
		// start, 4 for personal end. Unlike the birthday picker, this picker sets no date range.
		BasePickerView datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				switch (type) {
					case 1:
						carContractStartText.setText(formatDate(date));
						break;
					case 2:
						carContractEndText.setText(formatDate(date));
						break;
					case 3:
						startTimeText.setText(formatDate(date));
						break;
					case 4:
						endTimeText.setText(formatDate(date));
						break;
				}
			}
		}).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
			@Override
			public void onTimeSelectChanged(Date date) {

			}
		}).setCancelColor(Color.parseColor("#A3A5A8"))
				.setSubmitColor(Color.parseColor("#16C1D2"))
				.setContentTextSize(18)
				.setType(new boolean[]{true, true, true, false, false, false})
				.isDialog(false)
				.addOnCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setWindowAlpha(1);
					}
				})
				.build();

		// Shown first; then its dialog, if there is one, is moved to the bottom at full width.
		datePicker.show();
		Dialog mDialog = datePicker.getDialog();
		if (mDialog != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);
			params.leftMargin = 0;
			params.rightMargin = 0;
			datePicker.getDialogContainerLayout().setLayoutParams(params);
			Window dialogWindow = mDialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(com.velvavex.agent.R.style.picker_view_slide_anim);// 修改动画样式
				dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom
				dialogWindow.setDimAmount(0.1f);
			}
		}
	}

	// 最后提交保单
	private void submitPolicy(SubmitPicturePolicyInfoEntity info) {
		// Sends an entity built from a policy image. Status 1 sends the close broadcast and
		// finishes; another status or a network failure leaves the screen as it is.
		AgentApi.addUserPolicy2(info, new ResponseCallback<SimpleJsonEntity<String>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> entity) {
				if(entity!=null && entity.getStatus()==1){
					showToast("操作成功");
					LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
							.sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
					finish();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

			}
		});
	}

	/**
	 * The yyyyMMddHHmmss name of the last file written by compressAndUpload.
	 */
	private String imageFileName;

	private void compressAndUpload(String filePath) {
		// Prepares a chosen image and starts the upload, the recognition and the progress polling.
		// A blank path does nothing.
		if (StringUtil.isBlank(filePath)) {
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The image is decoded for display, turned upright using its EXIF data, and encoded again
		// as JPEG at quality 90.
		Bitmap bitmap = ImageUtils.decodeFileForDisplay(filePath);
		Bitmap newBitmap = ImageUtils.rotateByExif(filePath, bitmap);
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		ByteArrayInputStream stream = new ByteArrayInputStream(bos.toByteArray());
		//回收Bitmap
		ImageUtils.recycleBitmap(bitmap);
		// Both bitmaps are freed once their bytes have been copied into the stream.
		ImageUtils.recycleBitmap(newBitmap);


		// progressText is shown here and hidden again if the upload fails.
		progressText.setVisibility(View.VISIBLE);
		// 生成图片的名字  yyyyMMddHHmmss.png
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
		// The name has one-second precision, so two images in the same second get the same file
		// name.
		imageFileName = sd.format(new Date(System.currentTimeMillis()));
		// The bytes are also written to a file in external storage, because recognition takes a
		// File. Write errors are only printed.
		File tempFile = new File(Environment.getExternalStorageDirectory(),
				imageFileName + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				fos.write(bos.toByteArray());
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The upload and the recognition run at the same time; neither waits for the other.
		uploadImageStream(stream);// 上传图片

		Log.d("abcdefg","upload: "+tempFile.length());

		//自动识别
		recognizePolicyImage(tempFile);

		// Any pending poll is removed before polling starts again, so only one polling loop runs.
		mainHandler.removeCallbacksAndMessages(null);
		refreshUploadProgress();
	}

	// 将图片字节流文件上传到服务器
	private void uploadImageStream(ByteArrayInputStream stream) {
		// Uploads the bytes to "policy-images/". Success needs status 1 and a result, and only
		// then is the server URL stored.
		AgentApi.uploadFile(stream, "policy-images/", 1, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<UploadFileEntity> entity) {
				// Success replaces the local path with the server URL and sets the success flag
				// that refreshUploadProgress checks before posting again.
				if(entity!=null && entity.getStatus()==1 && entity.getResult()!=null){
					uploadFile.setUrl(entity.getResult().getUrl());
					uploadFile.setUploadSuccess(true);
					maskLayout.setVisibility(View.GONE);
					photoUploadLayout.setVisibility(View.VISIBLE);
					uploadDeleteImage.setVisibility(View.GONE);
				}else{
					// Any other reply marks the upload as failed and keeps the overlay showing,
					// together with the error layout.
					uploadFile.setUploadFail(true);
					maskLayout.setVisibility(View.VISIBLE);
					uploadErrorLayout.setVisibility(View.VISIBLE);
					progressText.setVisibility(View.GONE);
					photoUploadLayout.setVisibility(View.VISIBLE);
					uploadDeleteImage.setVisibility(View.GONE);
				}
			}

			// A network failure does the same, but also hides the photo area.
			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
				uploadFile.setUploadFail(true);
				maskLayout.setVisibility(View.VISIBLE);
				uploadErrorLayout.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.GONE);
				photoUploadLayout.setVisibility(View.GONE);
				uploadDeleteImage.setVisibility(View.GONE);
			}
		});
	}
    //ocr识别结果
    private OcrEntity ocrResult;
    private TextView carInsTypeText;

    //上传保单前先识别保单
    private void recognizePolicyImage(File imageFile) {
        // Sends the image for recognition and fills the personal form from the result. A
        // believeVal of -1 means the item was not found and clears the field, 2 paints the value
        // orange, and other values show it in dark grey.
        showLoadingDialog();
        AgentApi.uploadImageOcr(imageFile, new ResponseCallback<SimpleJsonEntity<OcrEntity>>() {
            // On a network failure the loading dialog closes and addLayout is hidden; the upload
            // is not affected.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                addLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OcrEntity> ocrEntitySimpleJsonEntity) {
                // Needs status 1 and a result; anything else only closes the dialog and hides
                // addLayout.
                if (ocrEntitySimpleJsonEntity != null && ocrEntitySimpleJsonEntity.getStatus() == 1 && ocrEntitySimpleJsonEntity.getResult() != null) {
                    dismissLoadingDialog();
                    addLayout.setVisibility(View.VISIBLE);
                    ocrResult = ocrEntitySimpleJsonEntity.getResult();
                    // 识别到与被保人关系
                    if (ocrResult.getInsuredMsg().getRelationship().getBelieveVal() != -1) {
                        // A found relation is always shown in orange, and only codes 2 to 9 set
                        // relationType. Other codes keep the old label and type.
                        insuredRelationText.setTextColor(Color.parseColor("#FF8C00"));
                        switch (Integer.parseInt(ocrResult.getInsuredMsg().getRelationship().getValue())) {
                            case 2:
                                insuredRelationText.setText("其他");
                                relationType = 2;
                                break;
                            case 3:
                                insuredRelationText.setText("三宝");
                                relationType = 3;
                                break;
                            case 4:
                                insuredRelationText.setText("大宝");
                                relationType = 4;
                                break;
                            case 5:
                                insuredRelationText.setText("父亲");
                                relationType = 5;
                                break;
                            case 6:
                                insuredRelationText.setText("母亲");
                                relationType = 6;
                                break;
                            case 7:
                                insuredRelationText.setText("本人");
                                relationType = 7;
                                break;
                            case 8:
                                insuredRelationText.setText("二宝");
                                relationType = 8;
                                break;
                            case 9:
                                insuredRelationText.setText("配偶");
                                relationType = 9;
                                break;
                        }
                    } else {
                        // Not found clears the label but leaves relationType as it was.
                        insuredRelationText.setText("");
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
                            personalBornText.setText(ocrResult.getInsuredMsg().getBirthDay().getValue());
                            personalBornText.setTextColor(Color.parseColor("#FF8C00"));
                        }
                        //不为二
                        else {
                            Log.d("abcdefg", "onSuccess: 生日1" + ocrResult.getInsuredMsg().getBirthDay().getBelieveVal());
                            personalBornText.setText(ocrResult.getInsuredMsg().getBirthDay().getValue());
                            personalBornText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    //识别为空
                    else {
                        personalBornText.setText("");
                        personalBornText.setTextColor(Color.parseColor("#333333"));
                    }

                    //识别到性别
                    if (ocrResult.getInsuredMsg().getGender().getBelieveVal() != -1) {
                        // Gender "1" selects man and anything else selects woman. When gender is
                        // not found, the form falls back to man.
                        if (ocrResult.getInsuredMsg().getGender().getValue().equals("1")) {
                            genderCode = 1;
                            personalManText.setTextColor(Color.parseColor("#17c3d2"));
                            personalWomanText.setTextColor(Color.parseColor("#999999"));
                            personalManText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                            personalWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                        } else {
                            genderCode = 0;
                            personalManText.setTextColor(Color.parseColor("#999999"));
                            personalWomanText.setTextColor(Color.parseColor("#17c3d2"));
                            personalManText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                            personalWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                        }
                    } else {
                        genderCode = 1;
                        personalManText.setTextColor(Color.parseColor("#17c3d2"));
                        personalWomanText.setTextColor(Color.parseColor("#999999"));
                        personalManText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                        personalWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                    }

                    // 识别到保单名称
                    if (ocrResult.getPolicyMsg().getName().getBelieveVal() != -1) {
                        // The company row is made clickable whether or not a name was found.
                        personCompanyLayout.setClickable(true);
                        productNameText.setText(ocrResult.getPolicyMsg().getName().getValue());
                        if (ocrResult.getPolicyMsg().getName().getBelieveVal() == 2) {
                            productNameText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            productNameText.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        personCompanyLayout.setClickable(true);
                        productNameText.setText("");
                        productNameText.setTextColor(Color.parseColor("#333333"));
                    }

                    // 识别到保司名称
                    if (ocrResult.getPolicyMsg().getCompanyName().getBelieveVal() != -1) {
                        personCompanyText.setText(ocrResult.getPolicyMsg().getCompanyName().getValue());
                        if (ocrResult.getPolicyMsg().getCompanyName().getBelieveVal() == 2) {
                            personCompanyText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            personCompanyText.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        personCompanyText.setText("");
                        personCompanyText.setTextColor(Color.parseColor("#333333"));
                    }

                    // 识别到缴费
                    if (ocrResult.getPolicyMsg().getPayAmount().getBelieveVal() != -1) {
                        // The payment amount is shown as the server sent it.
                        moneyEdit.setText(ocrResult.getPolicyMsg().getPayAmount().getValue() + "");
                        if (ocrResult.getPolicyMsg().getPayAmount().getBelieveVal() == 2) {
                            moneyEdit.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            moneyEdit.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        moneyEdit.setText("");
                        moneyEdit.setTextColor(Color.parseColor("#333333"));
                    }

                    // 识别到保额
                    if (ocrResult.getPolicyMsg().getAmount().getBelieveVal() != -1) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        // The amount is scaled to ten thousands with two decimals: 1250000 becomes
                        // "125.00".
                        coverageEdit.setText(df.format(Double.parseDouble(ocrResult.getPolicyMsg().getAmount().getValue()) / 10000).toString());
                        if (ocrResult.getPolicyMsg().getAmount().getBelieveVal() == 2) {
                            coverageEdit.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            coverageEdit.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        coverageEdit.setText("");
                        coverageEdit.setTextColor(Color.parseColor("#333333"));
                    }


                    // 识别到保单生效日期
                    if (ocrResult.getEffectiveDate().getBelieveVal() != -1) {
                        startTimeText.setText(ocrResult.getEffectiveDate().getValue());
                        if (ocrResult.getEffectiveDate().getBelieveVal() == 2) {
                            startTimeText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            startTimeText.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        startTimeText.setText("");
                        startTimeText.setTextColor(Color.parseColor("#333333"));
                    }
                    // 识别到保单过期日期
                    if (ocrResult.getExpireDate().getBelieveVal() != -1) {
                        endTimeText.setText(ocrResult.getExpireDate().getValue());
                        if (ocrResult.getExpireDate().getBelieveVal() == 2) {
                            endTimeText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            endTimeText.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        endTimeText.setText("");
                        endTimeText.setTextColor(Color.parseColor("#333333"));
                    }
                    // 识别到险种类型
                    if (ocrResult.getPolicyMsg().getRecType().getBelieveVal() != -1) {
                        // Type codes "1" to "5" set policyType, and any other text clears it. The
                        // type row is made clickable either way.
                        if (ocrResult.getPolicyMsg().getRecType().getValue().equals("1")) {
                            policyType = 1;
                            personPolicyTypeText.setText("重疾险");
                        } else if (ocrResult.getPolicyMsg().getRecType().getValue().equals("2")) {
                            policyType = 2;
                            personPolicyTypeText.setText("寿险");
                        } else if (ocrResult.getPolicyMsg().getRecType().getValue().equals("3")) {
                            policyType = 3;
                            personPolicyTypeText.setText("医疗险");
                        } else if (ocrResult.getPolicyMsg().getRecType().getValue().equals("4")) {
                            policyType = 4;
                            personPolicyTypeText.setText("意外险");
                        } else if (ocrResult.getPolicyMsg().getRecType().getValue().equals("5")) {
                            policyType = 5;
                            personPolicyTypeText.setText("其他");
                        } else {
                            policyType = 0;
                            personPolicyTypeText.setText("");
                        }
                        personPolicyTypeLayout.setClickable(true);
                        if (ocrResult.getPolicyMsg().getRecType().getBelieveVal() == 2) {
                            personPolicyTypeText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            personPolicyTypeText.setTextColor(Color.parseColor("#333333"));
                        }
                    } else {
                        policyType = 0;
                        personPolicyTypeText.setText("");
                        personPolicyTypeText.setTextColor(Color.parseColor("#333333"));
                    }
                    //识别到附加责任

                    extraInsuranceLayout.removeAllViews();
                    // Old additional rows and entries are cleared before the found ones are added.
                    additionalInsuranceMap.clear();
                    if (ocrResult.getAdditionals() != null && ocrResult.getAdditionals().size() > 0) {
                        for (int i = 0; i < ocrResult.getAdditionals().size(); i++) {
                            SubmitPolicyInfoAddInsuceEntity insuceEntity = new SubmitPolicyInfoAddInsuceEntity();
                            // A missing name leaves the entity's name unset, but the map key and
                            // the row still use the value text.
                            if (ocrResult.getAdditionals().get(i).getName().getBelieveVal() != -1) {
                                insuceEntity.setName(ocrResult.getAdditionals().get(i).getName().getValue());
                            }
                            DecimalFormat df = new DecimalFormat("0.00");
                            // The amount is scaled to ten thousands, the same as coverage.
                            insuceEntity.setAmount(df.format(Double.parseDouble(ocrResult.getAdditionals().get(i).getAmount().getValue()) / 10000).toString());
                            additionalInsuranceMap.put(ocrResult.getAdditionals().get(i).getName().getValue(), insuceEntity);
                            addInsureView(ocrResult.getAdditionals().get(i).getName().getValue(), df.format(Double.parseDouble(ocrResult.getAdditionals().get(i).getAmount().getValue()) / 10000).toString());
                        }
                    }
                    // 识别到受益人
                    personExtraInsuranceLayout.removeAllViews();
                    // Old beneficiary rows and entries are cleared before the found ones are
                    // added, and the found ratios are added to the order totals.
                    beneficiariesMap.clear();
                    if (ocrResult.getAddbeneficiarys() != null && ocrResult.getAddbeneficiarys().size() > 0) {
                        for (int i = 0; i < ocrResult.getAddbeneficiarys().size(); i++) {
                            SubmitPolicyInfoAddPeopleEntity beneficiaryEntities = new SubmitPolicyInfoAddPeopleEntity();
                            beneficiaryEntities.setName(ocrResult.getAddbeneficiarys().get(i).getName().getValue());
                            beneficiaryEntities.setSerial(Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getSerial().getValue()));
                            beneficiaryEntities.setBenefit(Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue()));
                            // The key is the name, the parsed order and the parsed ratio joined
                            // into one string.
                            beneficiariesMap.put(ocrResult.getAddbeneficiarys().get(i).getName().getValue() + Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getSerial().getValue()) + Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue()), beneficiaryEntities);
                            if (beneficiaryEntities.getSerial() == 1) {
                                benefitSum1 += beneficiaryEntities.getBenefit();
                            } else if (beneficiaryEntities.getSerial() == 2) {
                                benefitSum2 += beneficiaryEntities.getBenefit();
                            } else if (beneficiaryEntities.getSerial() == 3) {
                                benefitSum3 += beneficiaryEntities.getBenefit();
                            }
                            addPeopleView(ocrResult.getAddbeneficiarys().get(i).getName().getValue(), Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getSerial().getValue()), ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue());
                        }
                    }
                    // 识别到缴费年限
                    if (ocrResult.getPaymentTerm().getBelieveVal() != -1) {
                        // The found term is always labelled in years.
                        paymentTermYears = ocrResult.getPaymentTerm().getValue();
                        paymentYearText.setText("交" + paymentTermYears + "年");

                    } else {
                        paymentYearText.setText("");
                    }

                    // 识别到缴费方式
                    if (ocrResult.getPaymentMode().getBelieveVal() != -1) {
                        if (ocrResult.getPaymentMode().getBelieveVal() == 2) {
                            paymentText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            paymentText.setTextColor(Color.parseColor("#333333"));
                        }
                        // A found payment mode first marks the policy as not lifelong and shows
                        // the expiry row; the lifelong result below may switch it back.
                        guaranteedFlag = 0;
                        socialSecurityYesText.setTextColor(Color.parseColor("#999999"));
                        socialSecurityNoText.setTextColor(Color.parseColor("#17c3d2"));
                        socialSecurityYesText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                        socialSecurityNoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                        endTimeLayout.setVisibility(View.VISIBLE);

                        // Codes 0, 1, 3, 6, 12 and 15 set paymentMode and its label. Other codes
                        // leave both unchanged.
                        switch (ocrResult.getPaymentMode().getValue()) {
                            case 0:
                                paymentMode = 0;
                                paymentText.setText("一次交清");
                                break;
                            case 1:
                                paymentMode = 1;
                                paymentText.setText("月交");
                                break;
                            case 3:
                                paymentMode = 3;
                                paymentText.setText("季交");
                                break;
                            case 6:
                                paymentMode = 6;
                                paymentText.setText("半年交");
                                break;
                            case 12:
                                paymentMode = 12;
                                paymentText.setText("年交");
                                break;
                            case 15:
                                paymentMode = 15;
                                paymentText.setText("不定期交");
                                break;
                        }
                    } else {
                        paymentText.setText("");
                    }

                    // 识别到保障期限是否为终身保障
                    if (ocrResult.getGuaranteedForLife().getBelieveVal() != -1) {
                        // Only "1" marks the policy as lifelong; any other found value keeps the
                        // not-lifelong state.
                        if (ocrResult.getGuaranteedForLife().getValue().equals("1")) {
                            guaranteedFlag = 1;
                            socialSecurityNoText.setTextColor(Color.parseColor("#999999"));
                            socialSecurityYesText.setTextColor(Color.parseColor("#17c3d2"));
                            socialSecurityNoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                            socialSecurityYesText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                            endTimeLayout.setVisibility(View.GONE);

                        }
                    }

                } else {
                    dismissLoadingDialog();
                    addLayout.setVisibility(View.GONE);
                }
            }
        });
    }
//个险性别。1:男，0：女
    private boolean tagsExpanded = false;
    /**
     * 验证车险保单输入
     */
    public boolean validateInput() {
        // Car form checks run in this order: plate, insurance types, insured name, premium, then
        // date order. Each failure shows a toast and returns false.
        if (TextUtils.isEmpty(carNumEdit.getText().toString())) {
            showToast("\u8f66\u724c\u53f7\u7801\u672a\u586b\u5199");
            return false;
        }
        if(TextUtils.isEmpty(carPolicyTypeText.getText().toString())){
            showToast("\u8bf7\u9009\u62e9\u9669\u79cd");
            return false;
        }
        if (TextUtils.isEmpty(carInsuredNameEdit.getText().toString())) {
            showToast("\u88ab\u4fdd\u4eba\u59d3\u540d\u672a\u586b\u5199");
            return false;
        }
        if (TextUtils.isEmpty(premiumEdit.getText().toString())) {
            showToast("\u4fdd\u8d39\u672a\u586b\u5199");
            return false;
        }
        // 验证合同期限：生效日应早于期满日
        String startStr = carContractStartText.getText().toString();
        String endStr = carContractEndText.getText().toString();
        // The date order is checked only when both texts look like yyyy-M-d. Equal dates fail
        // because the start must be earlier.
        if (startStr.matches("\\d{4}-\\d{1,2}-\\d{1,2}") && endStr.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate = format.parse(startStr);
                Date endDate = format.parse(endStr);
                if (startDate.getTime() >= endDate.getTime()) {
                    showToast("\u5408\u540c\u671f\u6ee1\u65e5\u5e94\u5728\u5408\u540c\u751f\u6548\u65e5\u4e4b\u540e");
                    return false;
                }
            } catch (ParseException e) {
                // 解析异常时不阻止提交
            }
        }

        // Company, dates and vehicle class are optional in this check.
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
        // Shows a bottom popup for choosing a photo source. Both choices open CropActivity with
        // tempPhotoFile.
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

                // The true flag with request 200, whose result path onActivityResult reads from
                // AppPreferences.
                Intent mIntent = CropActivity.newIntent(UploadPolicyActivity2.this, true, tempPhotoFile);
                startActivityForResult(mIntent, 200);

                popupWindow.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The false flag with request 100, whose result onActivityResult reads from
                // tempPhotoFile.
                Intent mIntent = CropActivity.newIntent(UploadPolicyActivity2.this, false, tempPhotoFile);
                startActivityForResult(mIntent, 100);

                popupWindow.dismiss();
            }
        });

        popupwindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // An empty background drawable is set together with the focus and outside-touch flags.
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
                setWindowAlpha(1f);
            }
        });
        //显示位置为底部，x轴偏移0，y轴偏移0
        popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 遮盖层
     *
     * @param alpha 透明度0.0f-1.0f
     */
    public void setWindowAlpha(float alpha) {
        // Dims or restores the whole activity window; popups use 0.5 while shown and 1 when
        // closed.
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
        // Handles a company list pick. The tag is the list position, which counts the header row,
        // so pos - 1 indexes companyNames and the id comes from companyIdMap. Both branches set
        // companyId; they differ only in which text shows the name.
        int pos = (Integer) view.getTag();
        switch (view.getId()) {
            case R.id.tvName://选择保险公司
                if (isPersonalPolicy) {
                    companyId = (int) companyIdMap.get(companyNames.get(pos - 1));
                    personCompanyText.setText(companyNames.get(pos - 1));
                    pickerPopup.dismiss();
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
        // Results are handled only for RESULT_OK; a cancelled screen changes nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Product pick: fills the product, company, companyId and policy type, and records
                // whether the company and type may still be changed.
                case 3://1、手动添加保单中   选取保险产品后处理
                    String productName = data.getStringExtra("productName");
                    String productId = data.getStringExtra("productId");
                    String companyName = data.getStringExtra("companyname");
                    // A missing company id gives -1.
                    companyId = data.getIntExtra("companyid", -1);
                    int policytype = data.getIntExtra("policytype", -1);
                    isOtherProduct = data.getBooleanExtra("isOther", false);

                    productNameText.setText(productName);
                    personCompanyText.setText(companyName);
                    if (policytype == 1) {
                        policyType = 1;
                        personPolicyTypeText.setText("\u91cd\u75be\u9669");
                    } else if (policytype == 2) {
                        policyType = 2;
                        personPolicyTypeText.setText("\u5bff\u9669");
                    } else if (policytype == 3) {
                        policyType = 3;
                        personPolicyTypeText.setText("\u533b\u7597\u9669");
                    } else if (policytype == 4) {
                        policyType = 4;
                        personPolicyTypeText.setText("\u610f\u5916\u9669");
                    } else if (policytype == 5) {
                        policyType = 5;
                        personPolicyTypeText.setText("\u5176\u4ed6");
                    } else {
                        policyType = 0;
                        personPolicyTypeText.setText("");
                    }
                    personPolicyTypeLayout.setClickable(true);
                    personCompanyLayout.setClickable(true);
                    break;
                case 1://拍照返回后
                    // Camera result: the path comes from AppPreferences and must point to a file
                    // with content.
                    String photoPath = AppPreferences.getInstance().getTakePhotoPath();
                    if (photoPath != null && FileUtils2.getFileSize(photoPath) > 0L) {
                        String url = "file://" + photoPath;
                        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(uploadPhotoImage);
                        maskLayout.setVisibility(View.VISIBLE);
                        // A new UploadFileEntity replaces the old one before compressAndUpload
                        // starts polling it.
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(photoPath);
                        compressAndUpload(photoPath);
                    }
                    break;

                case 2: //相册选取返回后
                    if (data != null) {
                        List<PhotoModel> photos = (List<PhotoModel>) data.getSerializableExtra("photos");
                        if (photos != null && !photos.isEmpty()) {
                            // Album result: only the first photo is used.
                            String path = photos.get(0).getOriginalPath();
                            String url = "file://" + path;
                            Glide.with(UploadPolicyActivity2.this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(uploadPhotoImage);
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
                        // Request 100 reads tempPhotoFile and needs it to exist and have content.
                        if (tempPhotoFile.exists()) {
                            String photoPaths = tempPhotoFile.getPath();
                            if (photoPaths != null && FileUtils2.getFileSize(photoPaths) > 0L) {
                                String url = "file://" + photoPaths;
                                Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(uploadPhotoImage);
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
                    String pickedPath = AppPreferences.getInstance().getTakeBaoDanPhotoPath();
                    Log.d("abcdef", "onActivityResult22200: "+pickedPath);
                    if (pickedPath != null && FileUtils2.getFileSize(pickedPath) > 0L) {
                        Glide.with(this).load(pickedPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(uploadPhotoImage);
                        maskLayout.setVisibility(View.VISIBLE);
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(pickedPath);
                        compressAndUpload(pickedPath);
                        Log.d("abcdef", "onActivityResult2222: "+pickedPath);
                    }
                    break;

                case 10011:
                    // Car type result: names are prefixed with "；\n" and codes with ",". For
                    // example, two types give ",1,3", cut to "1,3", and "；\nX；\nY", which is shown
                    // from the third character on while the prefixed form is kept in
                    // carInsTypeNames.
                    ArrayList<CarType> carInsTypeList = (ArrayList)data.getSerializableExtra("carInsTypeList");
                    // The codes are reset to empty first, so a missing list leaves them empty and
                    // the label unchanged.
                    carInsTypeCodes = "";
                    String carInsTypeNames = "";
                    if (carInsTypeList != null) {
                        for (int i = 0; i < carInsTypeList.size(); i++) {
                            CarType carType = carInsTypeList.get(i);
                            carInsTypeNames += "\uff1b\n" + carType.getName();
                            carInsTypeCodes += "," + carType.getValue();
                        }
                        this.carInsTypeNames = carInsTypeNames;
                        if (!TextUtils.isEmpty(carInsTypeNames)) {
                            carInsTypeNames = this.carInsTypeNames.substring(2, this.carInsTypeNames.length());
                        }
                        if (!TextUtils.isEmpty(carInsTypeCodes)) {
                            carInsTypeCodes = carInsTypeCodes.substring(1, carInsTypeCodes.length());
                        }
                        carPolicyTypeText.setText(carInsTypeNames);
                    }


                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Click dispatcher for every view connected in bindViews.
        switch (v.getId()) {
            case R.id.tv_addpolicy_personal://个险
                // The personal tab shows its layout and sends submits and company picks to the
                // personal form; the car tab does the reverse.
                isPersonalPolicy = true;
                personalTabText.setTextColor(Color.parseColor("#17c3d2"));
                carTabText.setTextColor(Color.parseColor("#999999"));

                personalTabText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carTabText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);

                personLayout.setVisibility(View.VISIBLE);
                carLayout.setVisibility(View.GONE);

                break;
            case R.id.tv_addpolicy_car://车险
                isPersonalPolicy = false;
                personalTabText.setTextColor(Color.parseColor("#999999"));
                carTabText.setTextColor(Color.parseColor("#17c3d2"));

                personalTabText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carTabText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);

                carLayout.setVisibility(View.VISIBLE);
                personLayout.setVisibility(View.GONE);
                break;

            case R.id.tvaddpolicy_bigcar:/**大车，车险*/
                // Vehicle classes 1, 2 and 3, matching the server values in loadEditPolicy.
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
                // Car insured gender 1 or 0; the personal form's buttons set genderCode the same
                // way.
                carGender = 1;
                carManText.setTextColor(Color.parseColor("#17c3d2"));
                carWomanText.setTextColor(Color.parseColor("#999999"));
                carManText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;

            case R.id.tv_addpolicy_car_woman://车险女
                carGender = 0;
                carManText.setTextColor(Color.parseColor("#999999"));
                carWomanText.setTextColor(Color.parseColor("#17c3d2"));
                carManText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;


            case R.id.img_add_policy_example:
                showExampleDialog();//保单示例
                break;
            case R.id.img_upload_photo://车险保单示例
                /**请求权限*/
                permissionHelper.requestPermissions(111, PERMISSIONS);
                // Permissions are requested first and then checked as they stand at that moment.
                // Until both storage read and camera are granted, the tap only logs, so the user
                // has to tap again after granting.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.d("aaaa", "onClick: 0000");
                }else {
                    Log.d("aaaa", "onClick: 000011111");
                    MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                    // With an image already set, the tap opens the viewer; otherwise it opens the
                    // photo source popup.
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
                // Once the permissions are held, the photo area always opens the source popup,
                // even when an image is already set.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.d("aaaa", "onClick: 0000");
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
                // Add mode: no old values, and order 1 preselected.
                showBeneficiaryPopup(null, 1, null, null);
                break;
            case R.id.img_person_money://14-1、保费---按钮
                showToast("\u586b\u5199\u4fdd\u969c\u671f\u95f4\u6309\u7ea6\u5b9a\u65b9\u5f0f\u7f34\u7eb3\u7684\u4fdd\u9669\u8d39");
                break;
            case R.id.rl_addpolicy_personal_born://12、被保人信息--->编辑---出生日期
                personalBornText.setTextColor(Color.parseColor("#333333"));
                showTimePicker();
                break;

            case R.id.rl_addpolicy_insured2://12、被保人信息--->编辑---与第一被保人关系
                insuredRelationText.setTextColor(Color.parseColor("#333333"));
                showRelationPopup2();
                break;

            //保险产品
            case R.id.rl_person_product_name: //3、选择保险产品
                productNameText.setTextColor(Color.parseColor("#333333"));
                // Request 0x03 is case 3 in onActivityResult.
                startActivityForResult(new Intent(UploadPolicyActivity2.this, ProductListActivity1.class), 0x03);
                break;

            //保险公司
            case R.id.rl_person_company://4、选择保险公司
                // A product whose result had isOther false blocks changes to its company and its
                // type.
                if (isOtherProduct) {
                    personCompanyText.setTextColor(Color.parseColor("#333333"));
                    showCompanyPopup();
                } else {
                    showToast("\u8be5\u4ea7\u54c1\u4e0d\u80fd\u4fee\u6539\u4fdd\u9669\u516c\u53f8");
                }
                break;

            case R.id.rl_person_policy_type://5、选择保险产品类型
                if (isOtherProduct) {
                    personPolicyTypeText.setTextColor(Color.parseColor("#333333"));
                    showPolicyTypePopup();
                } else {
                    showToast("\u8be5\u4ea7\u54c1\u4e0d\u80fd\u4fee\u6539\u4fdd\u969c\u7c7b\u578b");
                }
                break;

            case R.id.rl_person_payment://14-2、缴费方式
                showPaymentListPopup();
                break;

            case R.id.rl_person_time1://13、保障期限--->编辑---起始时间
                // Date picker types 3 and 4 write the personal start and end dates.
                showDatePicker(3);
                break;
            case R.id.rl_person_time2://13、保障期限--->编辑---结束时间
                showDatePicker(4);
                break;
            case R.id.tv_taglayout_expand://标签展开/收起
                // Only the flag changes.
                tagsExpanded = !tagsExpanded;
                break;
            case R.id.tv_addpolicy_personal_man://个险保单---男
                genderCode = 1;
                personalManText.setTextColor(Color.parseColor("#17c3d2"));
                personalWomanText.setTextColor(Color.parseColor("#999999"));
                personalManText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                personalWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;

            case R.id.tv_addpolicy_personal_woman://个险保单---女
                genderCode = 0;
                personalManText.setTextColor(Color.parseColor("#999999"));
                personalWomanText.setTextColor(Color.parseColor("#17c3d2"));
                personalManText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                personalWomanText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;

            case R.id.tv_addpolicy_personal_yes://终身责任保障:是
                // Lifelong hides the expiry row. submitPolicy then sends no expiry date and skips
                // the date check.
                guaranteedFlag = 1;
                socialSecurityNoText.setTextColor(Color.parseColor("#999999"));
                socialSecurityYesText.setTextColor(Color.parseColor("#17c3d2"));
                socialSecurityNoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                socialSecurityYesText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                endTimeLayout.setVisibility(View.GONE);
                break;

            case R.id.tv_addpolicy_personal_no://终身责任保障:否
                guaranteedFlag = 0;
                socialSecurityYesText.setTextColor(Color.parseColor("#999999"));
                socialSecurityNoText.setTextColor(Color.parseColor("#17c3d2"));
                socialSecurityYesText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                socialSecurityNoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                endTimeLayout.setVisibility(View.VISIBLE);
                break;



            case R.id.rl_car_policy_type://8、车险险种
                // The current names go back so the type screen can show them.
                Intent carInsIntent = new Intent(this, SelectedCarInsureTypeActivity1.class);
                carInsIntent.putExtra("carInsTypeJson", carInsTypeNames);
                startActivityForResult(carInsIntent, 10011);
                break;

            case R.id.rl_car_company://保险公司
                // Uses the same company picker; isPersonalPolicy is false on the car form, so the
                // pick goes to carCompanyText.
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
                    // lastClickTime is updated before the submit, so a submit that fails a check
                    // also starts the 2000 ms wait.
                    lastClickTime = System.currentTimeMillis();
                    if (isPersonalPolicy) {
                        submitPolicy();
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
        // Pan mode keeps the focused field visible without resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initTitleBar();
        // Views are bound before any request starts, so the callbacks find them.
        bindViews();
        //修改保单信息
        if (getIntent().getStringExtra("policyID") != null) {
            // Edit mode loads the stored policy.
            loadEditPolicy(getIntent().getStringExtra("policyID"));
        }

        // The company list and the insured list load in both modes.
        loadCompanyList();
        loadAddPersonList();

        MobclickAgent.onEvent(this, "pageview_InsPolicy_AddPolicyPage");

        // Created after the requests have started; only clicks use it.
        permissionHelper = new PermissionHelper(this);
        // The same file path is used for every crop request.
        tempPhotoFile = new File(getExternalFilesDir("img"), "temp.jpg");

    }

    @Override
    protected void onDestroy() {
        // Removes queued polls so refreshUploadProgress stops after the screen is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the answer to permissionHelper.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void emptyHook() {}
}
