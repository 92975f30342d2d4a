/*
 * Runs the add-or-edit policy form, with a personal tab and a car tab that share this activity's
 * fields and are read into a CommitPersonInfoEntity on submit. A picked or cropped photo is
 * rotated, re-encoded and written back to its file, then sent at the same time to file storage,
 * whose returned URL is required before any submit, and to OCR, whose result fills the personal
 * form. Popups collect the company, relation, payment mode and term, coverage type, add-on
 * products and beneficiaries, and they update shared state such as relationshipCode,
 * paymentModeCode, additionalInsuranceMap, beneficiaryMap and the three per-serial ratio sums.
 * With a "policyID" extra the saved policy is first replayed into the form, and submit then goes
 * to the edit call instead of an add call. Each popup dims the window to half alpha while it is
 * open and sets it back to full when it closes.
 */
package com.velvavex.agent.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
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
import com.velvavex.agent.event.StringBoxK;
import com.velvavex.agent.event.StringBoxL;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.view.citylist.adapter.CityListAdapter;
import com.velvavex.agent.view.citylist.adapter.HeaderAdapter;
import com.velvavex.agent.view.citylist.adapter.bean.CompanyItem;
import com.velvavex.agent.view.citylist.adapter.bean.IndexItem;
import com.velvavex.agent.view.citylist.decoration.IndexBarDataHelper;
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
import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import com.velvavex.agent.entity.PolicyCompanyListEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvavex.agent.entity.EditPolicyEntity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.util.ProgressTracker;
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
import android.util.TypedValue;
import android.view.View.OnClickListener;
import android.widget.PopupWindow.OnDismissListener;
import com.velvavex.agent.view.citylist.adapter.DividerDecoration;
import com.velvavex.agent.view.citylist.adapter.ItemViewHolder;
import java.util.regex.Pattern;
import android.view.Display;
import android.graphics.Bitmap;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.StringUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import android.util.Log;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import com.velvavex.agent.entity.CarType;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.FileUtils2;
import com.photoselector.model.PhotoModel;

/**
 * Acts as the click listener for every view wired in bindViews, and as CityListAdapter's tag
 * listener for taps on company rows in the index list. Both callbacks dispatch on the view id, so
 * a new clickable view needs both a setOnClickListener call in bindViews and a case in onClick.
 */
public class UploadPolicyArkActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {
    public static final int DEFAULT_TYPE = 3;
    private static final long CLICK_DELAY_MS = 500L;
    private static final int REQUEST_CODE_PERMISSIONS = 10011;
    /**
     * Request codes that onActivityResult handles for the plain photo flows. Code 1 reads the
     * camera photo path from AppPreferences, and code 2 reads the first PhotoModel from the
     * "photos" extra. The crop flows started from showPhotoPopup use 100 and 200 instead.
     */
    public static final int PHOTO_SOURCE_CAMERA = 1;
    public static final int PHOTO_SOURCE_ALBUM = 2;

    /**
     * Requested together in onClick before the photo source popup opens. Afterwards only
     * READ_EXTERNAL_STORAGE and CAMERA are checked, so those two grants decide whether the tap
     * goes on.
     */
    public static String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private ImageView backImage;
    private TextView titleText;
    private TextView confirmText;
    private LinearLayout carLayout;
    private EditText carNumEdit;
    private TextView carTypeOneOption, carTypeTwoOption, carTypeThreeOption;
    private EditText carTypeEdit, yearEdit, carInsuredNameEdit;
    private TextView carGenderMaleOption, carGenderFemaleOption;
    private RelativeLayout carCompanyLayout;
    private TextView carCompanyText;
    private RelativeLayout carContractStartLayout;
    private TextView carContractStartText;
    private RelativeLayout carContractEndLayout;
    private TextView carContractEndText;
    private RelativeLayout carPolicyTypeLayout;
    private TextView carPolicyTypeText;
    private EditText premiumEdit;
    private TagFlowLayout tagFlowLayout;

    private RelativeLayout relationLayout;
    private TextView relationText;
    private RelativeLayout insuredNameLayout;
    private EditText insuredNameEdit;
    private TextView genderMaleOption, genderFemaleOption;
    private RelativeLayout birthDayLayout;
    private TextView birthDayText;
    private RelativeLayout productNameLayout;
    private TextView productNameText;
    private RelativeLayout companyLayout;
    private TextView companyNameText;
    private RelativeLayout policyTypeLayout;
    private TextView policyTypeText;
    private RelativeLayout amountLayout;
    private ImageView amountTipImage;
    private EditText amountInput;
    private RelativeLayout paymentModeLayout;
    private TextView paymentModeText;
    private RelativeLayout payAmountLayout;
    private ImageView payAmountTipImage;
    private EditText payAmountInput;
    private RelativeLayout effectiveDateLayout;
    private TextView effectiveDateText;
    private TextView guaranteedYesOption, guaranteedNoOption;
    private RelativeLayout expireDateLayout;
    private TextView expireDateText;
    private LinearLayout additionalLayout;
    private LinearLayout extraInsuranceLayout;
    private LinearLayout peopleContainer;
    private LinearLayout personLayout;
    private TextView addPeopleText;

    /**
     * Set only by the two tab cases in onClick, which loadPolicyDetail also reaches through
     * performClick. The confirm button, the back popup, the company index list, the search results
     * and the manual company input all branch on it to pick the personal or the car fields.
     */
    private boolean isPersonalPolicy = true;
 //true 为个人保单，false 为车险保单
    private int carType;
    private int selectedPolicyTag = 0;
    /**
     * Coverage type sent as recType. Values 1 to 5 match the five options of showPolicyTypePopup,
     * and 0 means none. The popup, the product picker result, the edit load and the OCR result
     * each set it, always together with policyTypeText.
     */
    private int policyType = 0;
    private boolean isTagLayoutExpanded = true;
    /**
     * 1 when the policy covers for life, 0 otherwise. With 1 the expiry row is hidden, submit
     * sends a null expire date and the date-order check is skipped; with 0 the row is shown and
     * both dates are checked when filled.
     */
    private int guaranteedForLife = 0;
    /**
     * Stays -1 until a payment mode is picked, and submitPersonalInsurancePolicy refuses to send
     * while it is -1. The codes follow the list noted in loadPolicyDetail; the term popup can
     * switch it to 13 or 14 after a mode was chosen from the list.
     */
    private int paymentModeCode = -1;
    /**
     * Comma-separated car insurance type codes, for example "1,3", sent as carInsType. It is
     * filled from the type picker result under request 10011 or from a loaded car policy, and it
     * stays null when neither happened.
     */
    private String carInsTypeCodes;
    private String selectedText;
    /**
     * Saved insured persons from loadInsuredPersons. Tag positions in tagFlowLayout index straight
     * into this list, so it must be the same list the TagAdapter was built from.
     */
    private List<PolicyAddPersonInfoEntity> policyPersons = new ArrayList<>();
    /**
     * One CompanyItem per entry of companyNames, in the same order. The index list shows these, so
     * a row position minus the single header row points back into companyNames.
     */
    private List<CompanyItem> companyItems = new ArrayList<>();
    /**
     * Holds the current policy image. Its url starts as the local path and becomes the stored URL
     * on upload success. Either submit refuses to send while the url is empty, and the success and
     * fail flags end the progress loop.
     */
    private UploadFileEntity uploadFile = new UploadFileEntity();
    /**
     * Add-on products keyed by product name. Amounts are kept in units of ten thousand, as typed
     * or as converted on load, and submit multiplies them by 10000; e.g. "20" is sent as
     * "200000.00".
     */
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();
    /**
     * Beneficiaries keyed by name + serial + ratio, e.g. name "Li", serial 1 and ratio 50 give
     * "Li150". Each row's delete tag and the edit popup rebuild the same key to remove the right
     * entry.
     */
    private Map<String, SubmitPolicyInfoAddPeopleEntity> beneficiaryMap = new ArrayMap<>();
    /**
     * Car owner gender sent as the string "1" or "0"; the male option sets 1 and the female option
     * sets 0. The default of 1 stands until one is tapped.
     */
    private int carOwnerGender = 1;
    private int gender = 1;

    /**
     * Drives the upload progress loop in updateUploadProgress. It is bound to the main looper
     * because the loop writes to progressText, and its callbacks are cleared by each new upload
     * and by onDestroy.
     */
    private Handler handler = new Handler(BaseApplication.getAppContext().getMainLooper());
    private CameraHelper cameraHelper = CameraHelper.getInstance();

    private LinearLayout maskContainer;
    private RelativeLayout maskLayout;
    private LinearLayout imageUrlLayout;
    private TextView progressText;
    private LinearLayout retryLayout;
    private ImageView exampleImage;
    private RelativeLayout extraInsuredLayout;
    private PopupWindow companyInputPopup;
    private RelativeLayout emptyLayout;
    private LinearLayoutManager linearLayoutManager;
    private IndexBar indexBar;
    private TextView sideBarHint;
    private RecyclerView policyRecyclerView;
    private List<IndexItem> decorationItems;
    private IndexBarDataHelper indexDataHolder;
    private CityListAdapter companyAdapter;
    private HeaderAdapter listAdapter;
    /**
     * Company names in group order, A to Z and then the "*" group, filled by loadCompanies. A name
     * can appear twice here while companyIdMap keeps one id per name, the last one read.
     */
    private List<String> companyNames = new ArrayList<>();
    private Map<String, Integer> companyIdMap = new ArrayMap<>();
    private XListView companyListView;
    private ImageView noDataImage;
    private CompanySearchAdapter companySearchAdapter;
    private List<CompanyPopSearchEntity> companySearchResults;

    /**
     * Last non-empty text typed into the company search box. It is written only when the box has
     * text, so searchCompanies finds it empty only before the first search.
     */
    private String searchKeyword = "";
    private boolean isSubmitting = false;
    private PopupWindow paymentPopup;
    private TextView paymentTermText;
    /**
     * Insured relation code. 0 means not chosen and makes submit refuse; 2 is a custom relation
     * typed in showRelationPopup, 7 is the label "本人", and the other values come from the relation
     * list, the tags, the edit load or OCR.
     */
    private int relationshipCode = 0;
    /**
     * The entered term, read together with paymentModeCode: a number of periods for modes 12, 6,
     * 3, 1 and 15, an age for mode 13. It is 0 when nothing valid was entered or loaded.
     */
    private int paymentTermYears = 0;
    private ImageView statusIcon;
    private TextView statusText;
    private boolean ignoreInput = false;
    /**
     * Running ratio totals for beneficiary serials 1, 2 and 3. Each confirmed or loaded row adds
     * its ratio, and delete and edit take it off; the beneficiary popup refuses a value that would
     * push its serial past 100.
     */
    private int serial1RatioSum = 0, serial2RatioSum = 0, serial3RatioSum = 0;
    /**
     * Company id sent with a personal policy. The company index list and the product picker result
     * set it, the latter to -1 when its extra is missing; choosing a name from the search results
     * or typing one leaves it unchanged.
     */
    private int companyId = 0;
    /**
     * Built once by showBackConfirmPopup on the first back press and shown again on later presses.
     */
    private PopupWindow backPopup;
    private PopupWindow photoPopup;

    private PermissionHelper permissionHelper;
    File photoFile;
    private String imagePath;
    private OcrEntity ocrEntity;

    /**
     * 显示添加保险的view
     */
    private void addInsureView(final String name, final String amount) {
        // Inflates one add-on row and appends it after the existing rows. Nothing here touches
        // additionalInsuranceMap, so every caller puts the matching map entry itself before or
        // after calling.
        final View insuranceView = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_insure, null);

        TextView productNameText = (TextView) insuranceView.findViewById(R.id.tv_add_insure_productname);
        TextView amountText = (TextView) insuranceView.findViewById(R.id.tv_add_insure_money);
        ImageView deleteIcon = (ImageView) insuranceView.findViewById(R.id.img_fjianxian_add_delete);

        // The product name rides on the delete icon, which is handed to showDeleteProductPopup together
        // with the row.
        deleteIcon.setTag(name);


        // The row view and the icon are handed to the popup, which removes the row and, through
        // the icon's tag, the map entry only after the user confirms.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteProductPopup(insuranceView, v);
            }
        });
        productNameText.setText(name);
        // The amount is shown in ten-thousand units with the "万" suffix, e.g. "5.00" shows as
        // "5.00万".
        amountText.setText(amount + "万");
        extraInsuranceLayout.addView(insuranceView);
    }

    /**
     * 显示添加受益人的view
     */
    private void addPeopleView(final String name, final int serial, final String ratio) {

        // Inflates one beneficiary row and appends it to peopleContainer. The caller adds the map
        // entry and the ratio to the serial sum; this method only adds the view and the edit and
        // delete handlers.
        final View personView = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_people, null);
        TextView nameText = (TextView) personView.findViewById(R.id.tv_add_people_name);
        TextView ratioText = (TextView) personView.findViewById(R.id.tv_add_people_ratio);
        final TextView deletePerson = (TextView) personView.findViewById(R.id.tv_add_people_delete);
        final TextView editPerson = (TextView) personView.findViewById(R.id.tv_add_people_edit);
        // Editing first takes this row's ratio off its serial sum so the popup's 100 check does
        // not count the row twice. E.g. serial 1 holds 60 and 40; editing the 40 row lowers the
        // sum to 60, so entering 40 again passes with 60 + 40 = 100. Closing the popup without
        // confirming makes its dismiss listener add the ratio back.
        editPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (serial) {
                    case 1:
                        // An empty ratio string is skipped, since Integer.parseInt throws
                        // NumberFormatException on empty text.
                        if (!ratio.isEmpty()) {
                            serial1RatioSum = serial1RatioSum - Integer.parseInt(ratio);
                        }
                        break;

                    case 2:
                        if (!ratio.isEmpty()) {
                            serial2RatioSum = serial2RatioSum - Integer.parseInt(ratio);
                        }
                        break;
                    case 3:
                        if (!ratio.isEmpty()) {
                            serial3RatioSum = serial3RatioSum - Integer.parseInt(ratio);
                        }
                        break;
                }

                // The current name, serial and ratio prefill the popup, and the popup uses them
                // again to rebuild the old map key, so a confirmed edit replaces this row and its
                // entry.
                showBeneficiaryPopup(name, serial, ratio, personView);
            }
        });
        // The tag is the same name + serial + ratio key used in beneficiaryMap, e.g. "Li" with
        // serial 2 and ratio 30 gives "Li230".
        deletePerson.setTag(name + serial + ratio);
        deletePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting removes the row, the map entry and the ratio at once, with no
                // confirmation popup.
                peopleContainer.removeView(personView);
                beneficiaryMap.remove(v.getTag());
                switch (serial) {
                    case 1:
                        if (!ratio.isEmpty()) {
                            serial1RatioSum = serial1RatioSum - Integer.parseInt(ratio);
                        }
                        break;

                    case 2:
                        if (!ratio.isEmpty()) {
                            serial2RatioSum = serial2RatioSum - Integer.parseInt(ratio);
                        }
                        break;
                    case 3:
                        if (!ratio.isEmpty()) {
                            serial3RatioSum = serial3RatioSum - Integer.parseInt(ratio);
                        }
                        break;
                }
            }
        });
        // A serial outside 1 to 3 leaves the name label as inflated.
        if (serial == 1) {
            nameText.setText("第一顺位：" + name);
        } else if (serial == 2) {
            nameText.setText("第二顺位：" + name);
        } else if (serial == 3) {
            nameText.setText("第三顺位：" + name);
        }
        // The ratio is shown as a percentage, e.g. "30" becomes "30%".
        ratioText.setText(ratio + "%");
        peopleContainer.addView(personView);
    }

    /**
     * 提交车险保单
     */
    private void submitCarPolicy() {
        // The analytics event fires on every tap, before any check can stop the submit.
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");

        // The image URL is checked first; when it is empty no other field is looked at.
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
            return;
        }

        // validateInputs shows its own toast for the first empty field or a bad date order, so
        // this branch only builds and sends the request.
        if (validateInputs()) {
            CommitPersonInfoEntity personInfoEntity = new CommitPersonInfoEntity();
            // Type "1" marks a car policy in the request; the personal submit sends "0".
            personInfoEntity.setType("1");
            CommitPersonInfoEntity.PolicyMsgBean policyMsgBean = new CommitPersonInfoEntity.PolicyMsgBean();


            // The premium limit is checked only after validateInputs has confirmed the field is
            // not empty, so parseDouble never sees blank text here. E.g. 1000000 passes and
            // 1000000.01 is refused.
            if (Double.parseDouble(premiumEdit.getText().toString()) > 1000000) {
                showToast("保费超过限额，请输入1000000以下数字");
                return;
            }

            policyMsgBean.setPayAmount(premiumEdit.getText().toString());
            policyMsgBean.setUrl(uploadFile.getUrl());
            policyMsgBean.setCompanyName(carCompanyText.getText().toString());
            // Unset dates are sent as null rather than as empty strings.
            if (carContractStartText.getText().toString().isEmpty()) {
                policyMsgBean.setEffectiveDate(null);
            } else {
                policyMsgBean.setEffectiveDate(carContractStartText.getText().toString());
            }
            if (carContractEndText.getText().toString().isEmpty()) {
                policyMsgBean.setExpireDate(null);
            } else {
                policyMsgBean.setExpireDate(carContractEndText.getText().toString());
            }

            personInfoEntity.setPolicyMsg(policyMsgBean);

            CommitPersonInfoEntity.InsuredMsgBean insuredMsgBean = new CommitPersonInfoEntity.InsuredMsgBean();
            insuredMsgBean.setName(carInsuredNameEdit.getText().toString());
            // Gender is sent as text, "1" or "0".
            insuredMsgBean.setGender(carOwnerGender + "");
            personInfoEntity.setInsuredMsg(insuredMsgBean);

            CommitPersonInfoEntity.CarMsgBean carMsgBean = new CommitPersonInfoEntity.CarMsgBean();
            carMsgBean.setVehicleModel(carTypeEdit.getText().toString());
            carMsgBean.setLicensePlates(carNumEdit.getText().toString());
            // carType stays 0 when no vehicle type was tapped, and is then sent as "0".
            carMsgBean.setType(carType + "");
            carMsgBean.setUsedYear(yearEdit.getText().toString());
            carMsgBean.setCarInsType(carInsTypeCodes);
            personInfoEntity.setCarMsg(carMsgBean);

            // Without a "policyID" extra the policy is added; with one, the id is set on the
            // entity and the request goes to the edit call instead.
            if (getIntent().getStringExtra("policyID") == null) {
                requestAddCarPolicy(personInfoEntity);
            } else {
                personInfoEntity.setPolicyId(getIntent().getStringExtra("policyID"));
                requestEditPolicy(personInfoEntity);
            }
        }

    }

    /**
     * 提交个人保单
     */
    private void submitPersonalInsurancePolicy() {
        // The checks below run in form order and stop at the first failure with a toast: image
        // URL, relation, insured name, product, company, coverage type, sum insured, payment mode,
        // premium, then date order.
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
            return;
        }

        // Only the code counts here; relationText can show a label while relationshipCode is still
        // 0.
        if (relationshipCode == 0) {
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
        if (companyNameText.getText().toString().isEmpty()) {
            showToast("请选择保险公司");
            return;
        }
        if (policyTypeText.getText().toString().isEmpty()) {
            showToast("请选择保障类型");
            return;
        }

        if (amountInput.getText().toString().isEmpty()) {
            showToast("请输入保额");
            return;
        }

        // -1 is the unchosen state; 0 is a valid mode and passes.
        if (paymentModeCode == -1) {
            showToast("请选择交费方式");
            return;
        }

        if (payAmountInput.getText().toString().isEmpty()) {
            showToast("请输入保费");
            return;
        }

        // Date order is checked only when the policy is not for life and both dates are filled and
        // look like yyyy-M-d. E.g. 2020-05-01 to 2020-05-01 is refused because equal times meet
        // the >= test, while 2020-05-01 to 2021-05-01 passes. A ParseException lets the submit
        // continue.
        if (guaranteedForLife == 0) {
            if (!(expireDateText.getText().toString().isEmpty() || effectiveDateText.getText().toString().isEmpty())) {
                if (effectiveDateText.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}") && expireDateText.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date effectiveDate = simpleDateFormat.parse(effectiveDateText.getText().toString());
                        Date expireDate = simpleDateFormat.parse(expireDateText.getText().toString());
                        if (effectiveDate.getTime() >= expireDate.getTime()) {
                            showToast("合同期满日应在合同生效日之后");
                            return;
                        }

                    } catch (ParseException e) {
                    }
                }
            }
        }

        // The request is built from the form; the premium limit is checked partway through, and
        // returning there simply drops the partly built entity.
        CommitPersonInfoEntity commitPersonInfoEntity = new CommitPersonInfoEntity();
        CommitPersonInfoEntity.PolicyMsgBean policyMsgBean = new CommitPersonInfoEntity.PolicyMsgBean();
        CommitPersonInfoEntity.InsuredMsgBean insuredMsgBean = new CommitPersonInfoEntity.InsuredMsgBean();

        // Type "0" marks a personal policy in the request.
        commitPersonInfoEntity.setType("0");

        insuredMsgBean.setName(insuredNameEdit.getText().toString());
        // Relation and gender are sent as strings of their codes, e.g. relation 9 becomes "9".
        insuredMsgBean.setRelationship(relationshipCode + "");
        insuredMsgBean.setGender(gender + "");
        // An empty birthday is sent as null.
        if (birthDayText.getText().toString().isEmpty()) {
            insuredMsgBean.setBirthDay(null);
        } else {
            insuredMsgBean.setBirthDay(birthDayText.getText().toString());
        }

        commitPersonInfoEntity.setInsuredMsg(insuredMsgBean);

        policyMsgBean.setName(productNameText.getText().toString());
        policyMsgBean.setCompanyName(companyNameText.getText().toString());
        policyMsgBean.setRecType(policyType);
        // companyId is whatever the last company or product pick set; it is not looked up from the
        // text in companyNameText.
        policyMsgBean.setCompanyId(companyId);


        // E.g. a premium of "1000000" passes and "1000001" is refused with a toast, so nothing is
        // sent.
        if (Double.parseDouble(payAmountInput.getText().toString()) > 1000000) {
            showToast("保费超过限额，请输入1000000以下数字");
            return;
        }


        policyMsgBean.setPayAmount(payAmountInput.getText().toString());
        DecimalFormat df = new DecimalFormat("0.00");

        // The sum insured is typed in ten-thousand units and sent in full with two decimals: "50"
        // becomes "500000.00" and "1.5" becomes "15000.00". The field was already required above,
        // so this branch is always taken.
        if (!amountInput.getText().toString().isEmpty()) {
            policyMsgBean.setAmount(df.format(Double.parseDouble(amountInput.getText().toString()) * 10000).toString());
        }
        policyMsgBean.setUrl(uploadFile.getUrl());
        // paymentTermYears is sent for every mode; it is 0 unless a term was entered or loaded.
        policyMsgBean.setPaymentMode(paymentModeCode);
        policyMsgBean.setPaymentTerm(paymentTermYears);
        policyMsgBean.setGuaranteedForLife(guaranteedForLife);

        if (effectiveDateText.getText().toString().isEmpty()) {
            policyMsgBean.setEffectiveDate(null);
        } else {
            policyMsgBean.setEffectiveDate(effectiveDateText.getText().toString());
        }
        // A for-life policy sends a null expire date whatever the expiry field shows.
        if (guaranteedForLife == 0) {
            if (expireDateText.getText().toString().isEmpty()) {
                policyMsgBean.setExpireDate(null);
            } else {
                policyMsgBean.setExpireDate(expireDateText.getText().toString());
            }
        } else {
            policyMsgBean.setExpireDate(null);
        }

        // Each add-on becomes an AdditionalsBean with a 1-based index in the map's iteration order
        // and its amount converted like the sum insured, so "20" becomes "200000.00". An empty
        // amount leaves the bean's amount unset.
        List<CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean> additionalList = new ArrayList<>();
        Set<String> additionalKeys = additionalInsuranceMap.keySet();

        int index = 0;
        for (String key : additionalKeys) {
            index++;
            CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean additionalsBean = new CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean();
            if (!additionalInsuranceMap.get(key).getAmount().isEmpty()) {
                additionalsBean.setAmount(df.format(Double.parseDouble(additionalInsuranceMap.get(key).getAmount()) * 10000).toString());
            }

            additionalsBean.setName(additionalInsuranceMap.get(key).getName());
            additionalsBean.setIndex(index + "");
            additionalList.add(additionalsBean);
        }
        policyMsgBean.setAdditionals(additionalList);


        // Beneficiaries are copied field by field from beneficiaryMap; the map keys themselves are
        // not sent.
        List<CommitPersonInfoEntity.PolicyMsgBean.AddbeneficiarysBean> beneficiaryList = new ArrayList<>();
        Set<String> beneficiaryKeys = beneficiaryMap.keySet();
        for (String key : beneficiaryKeys) {
            CommitPersonInfoEntity.PolicyMsgBean.AddbeneficiarysBean addbeneficiarysBean = new CommitPersonInfoEntity.PolicyMsgBean.AddbeneficiarysBean();
            addbeneficiarysBean.setName(beneficiaryMap.get(key).getName());
            addbeneficiarysBean.setBenefit(beneficiaryMap.get(key).getBenefit());
            addbeneficiarysBean.setSerial(beneficiaryMap.get(key).getSerial());
            beneficiaryList.add(addbeneficiarysBean);
        }

        policyMsgBean.setAddbeneficiarys(beneficiaryList);

        commitPersonInfoEntity.setPolicyMsg(policyMsgBean);

        // A new personal policy goes through submitPolicy with the entity; an edit goes through
        // the same requestEditPolicy as a car edit.
        if (getIntent().getStringExtra("policyID") == null) {
            submitPolicy(commitPersonInfoEntity);
        } else {
            commitPersonInfoEntity.setPolicyId(getIntent().getStringExtra("policyID"));
            requestEditPolicy(commitPersonInfoEntity);
        }

    }

    /**
     * 搜索保险公司
     */
    private void searchCompanies(final String newText) {


        // Each keystroke with text starts a new search request. Each status-1 response replaces
        // the adapter data, the list adapter and the item listener, so the latest response to
        // arrive wins.
        AgentApi.searchProductCompanies(newText, new ResponseCallback<SimpleJsonEntity<List<CompanyPopSearchEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorText) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CompanyPopSearchEntity>> responseBody) {
                // A null body or a status other than 1 leaves the previous results on screen with
                // no message; only transport failures show a toast.
                if (responseBody != null && responseBody.getStatus() == 1) {
                    companySearchResults = responseBody.getList();

                    // The keyword is passed along with the results so the adapter has both.
                    companySearchAdapter.setData(companySearchResults, newText);
                    companyListView.setAdapter(companySearchAdapter);

                    // Results and the no-data image stay hidden until a keyword has been typed.
                    // After that, an empty or null result shows the no-data image instead of the
                    // list.
                    if (searchKeyword.isEmpty()) {
                        noDataImage.setVisibility(View.GONE);
                        companyListView.setVisibility(View.GONE);
                    } else {
                        if (companySearchResults != null && companySearchResults.size() > 0) {
                            companyListView.setVisibility(View.VISIBLE);
                            noDataImage.setVisibility(View.GONE);
                        } else {
                            noDataImage.setVisibility(View.VISIBLE);
                            companyListView.setVisibility(View.GONE);
                        }
                    }

                    // The listener reads companySearchResults when tapped, so it uses the results
                    // of the latest response. List position p maps to result p - 1, e.g. position
                    // 1 picks the first result.
                    companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // isPersonalPolicy decides which form receives the chosen company: the
                            // personal form or the car form.
                            if (isPersonalPolicy) {
                                companyNameText.setText(companySearchResults.get(position - 1).getCompanyName());
                            } else {
                                carCompanyText.setText(companySearchResults.get(position - 1).getCompanyName());
                            }

                            companyInputPopup.dismiss();
                            setWindowAlpha(1f);
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求增加保单
     */
    private void requestAddCarPolicy(CommitPersonInfoEntity commitPersonInfoEntity) {
        // Posts the entity with submitPersonInfo; this is the add path for car policies.
        AgentApi.submitPersonInfo(commitPersonInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseBody) {
                // Status 1 reports success, notifies other listeners and closes the screen; any
                // other status shows the server message and keeps the form for another try.
                if (responseBody != null && responseBody.getStatus() == 1) {

                    showToast("操作成功");
                    // StringBoxK("ok") goes to EventBus subscribers and the local broadcast
                    // carries the close action for the image upload page; finish() comes last,
                    // after both are sent.
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                    finish();
                } else if (responseBody != null) {
                    showToast(responseBody.getMessage());
                }
            }

            // A transport failure shows a toast, and the screen stays open.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorText) {
                showToast("提交失败，请重试");
            }
        });
    }

    /**
     * 请求编辑保单
     */
    private void requestEditPolicy(CommitPersonInfoEntity commitPersonInfoEntity) {
        // Used for both policy types whenever the screen was opened with a "policyID" extra.
        AgentApi.editUserPolicy(commitPersonInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseBody) {
                if (responseBody != null && responseBody.getStatus() == 1) {
                    showToast("编辑成功");
                    // An edit posts both StringBoxK and StringBoxL, and unlike an add it sends no
                    // close broadcast.
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    EventBus.getDefault().post(new StringBoxL("ok"));
                    finish();
                } else if (responseBody != null && responseBody.getMessage() != null) {
                    showToast(responseBody.getMessage());
                }
            }

            // A transport failure on edit shows a toast, and the screen stays open.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorText) {
                showToast("编辑失败，请重试");
            }
        });
    }

    private RelativeLayout contentLayout;

    private TextView bigCarText;
    private TextView personTabView;

    private ImageView clearImage;

    /**
     * 用于发送至服务端录入
     */
    private void submitPolicy(CommitPersonInfoEntity commitPersonInfoEntity) {
        // Posts a new personal policy with submitUserPolicy; success and failure are handled the
        // same way as in requestAddCarPolicy.
        AgentApi.submitUserPolicy(commitPersonInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if(response!=null&&response.getStatus() == 1){
                    showToast("操作成功");
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                    finish();
                }else if (response != null) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                showToast("提交失败，请重试");
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd string to epoch millis. On any exception it logs and returns the current
     * time, so an unparseable date becomes today. The formatter is lenient, so "2020-13-01" rolls
     * over to 2021-01-01. Paired with formatDate(long) this normalises server dates, e.g.
     * "2020-1-5" comes back as "2020-01-05".
     */
    public static long parseDateToMillis(String birthday) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(birthday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /***
     * 显示部分截图的例子
     */
    private void showExampleDialog() {
        // Shows the example image in a full-screen dialog; a tap on the image dismisses it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_img_example, null);
        dialog.setContentView(view);
        dialog.show();
        ImageView img = (ImageView) view.findViewById(R.id.img_dialog_example);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Formats a Date as yyyy-MM-dd in the default locale and time zone; the static
     * formatDate(long) overload does the same for millis.
     */
    private String formatDate(Date date) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * The title bar's back button opens the leave-or-save popup instead of finishing straight
     * away.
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

    // 加载保险公司列表
    private void loadCompanyList() {
        // Fetches companies grouped by initial and hands them to loadCompanies, which fills
        // companyNames, companyIdMap and companyItems. Both callbacks close the loading dialog.
        AgentApi.getProductCompanyPolicies(new ResponseCallback<SimpleJsonEntity<PolicyCompanyListEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyCompanyListEntity> list) {
                dismissLoadingDialog();
                if (list!=null&&list.getStatus() == 1) {
                    // loadCompanies appends, so each successful response adds to the lists already
                    // held.
                    loadCompanies(list.getList());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }
        });

    }

    private static final long CLICK_DELAY = 500L;
    private ImageView uploadPhotoImage;
    private TextView carFemaleText;
    private TextView carTabView;
    private String carInsTypeJson;
    private TextView femaleButton;
    private RelativeLayout insuredLayout;
    private RelativeLayout policyTypeLayoutCar;

    /**
     * 加载保单详情
     */
    private void loadPolicyDetail(String policyCode){
        // Loads a saved policy and replays it into the form. Type 1 fills the car tab and type 0
        // the personal tab, mostly through performClick, so selection state and styling are set
        // the same way as by a user tap.
        AgentApi.getPolicyEditResult(policyCode, new ResponseCallback<SimpleJsonEntity<EditPolicyEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<EditPolicyEntity> jsonEntity) {
                dismissLoadingDialog();
                if (jsonEntity != null){
                    if (jsonEntity.getStatus() == 1){

                        // The saved image URL becomes uploadFile's url, which lets submit pass its
                        // image check without a new upload.
                        imageUrlLayout.setVisibility(View.VISIBLE);
                        uploadFile.setUrl(jsonEntity.getResult().getPolicyMsg().getUrl());
                        // Disk and memory caching are both skipped, so the image is fetched fresh
                        // each time.
                        Glide.with(UploadPolicyArkActivity.this)
                                .load(jsonEntity.getResult().getPolicyMsg().getUrl())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(uploadPhotoImage);
                        //保单类型：0非车险，1车险
                        if (jsonEntity.getResult().getPolicyMsg().getType() == 1){
                            // performClick runs onClick for the car tab, which sets
                            // isPersonalPolicy to false and swaps the visible layout. Removing the
                            // personal tab's listener afterwards stops an edited car policy from
                            // being switched to the personal form.
                            carTabView.performClick();
                            personTabView.setOnClickListener(null);
                            //释义：车牌号
                            if (jsonEntity.getResult().getCarMsg() != null){
                                carNumEdit.setText(jsonEntity.getResult().getCarMsg().getLicensePlates() + "");
                                //释义：车辆类型
                                if (jsonEntity.getResult().getCarMsg().getType() == 1){
                                    // Vehicle types 1, 2 and 3 are selected through their click
                                    // handlers, which also set carType; any other value leaves
                                    // carType at 0.
                                    bigCarText.performClick();
                                }else if (jsonEntity.getResult().getCarMsg().getType() == 2){
                                    carTypeTwoOption.performClick();
                                }else if (jsonEntity.getResult().getCarMsg().getType() == 3){
                                    carTypeThreeOption.performClick();
                                }
                                yearEdit.setText(jsonEntity.getResult().getCarMsg().getUsedYear());
                                carTypeEdit.setText(jsonEntity.getResult().getCarMsg().getVehicleModel());
                            }
                            if (jsonEntity.getResult().getInsuredMsg() != null){
                                carInsuredNameEdit.setText(jsonEntity.getResult().getInsuredMsg().getName());
                                if (jsonEntity.getResult().getInsuredMsg().getGender() == 1){
                                    carGenderMaleOption.performClick();
                                }else if (jsonEntity.getResult().getInsuredMsg().getGender() == 0){
                                    carFemaleText.performClick();
                                }
                            }
                            if (jsonEntity.getResult().getPolicyMsg() != null){
                                String carInsTypeJson = "";
                                premiumEdit.setText(jsonEntity.getResult().getPolicyMsg().getPayAmount() + "");
                                //车险险别类型代码，以逗号分隔
                                String carInsTypeCode = jsonEntity.getResult().getPolicyMsg().getCarInsType();
                                carContractStartText.setText(jsonEntity.getResult().getPolicyMsg().getEffectiveDate());
                                carContractEndText.setText(jsonEntity.getResult().getPolicyMsg().getExpireDate());
                                carCompanyText.setText(jsonEntity.getResult().getPolicyMsg().getCompanyName());
                                // Codes are turned into names with getCarInsTypeCn. E.g. "1,3"
                                // builds "；\n" + name of 1 + "；\n" + name of 3. The field keeps
                                // this prefixed text to hand back to the type picker, while the
                                // display drops the first two characters. A code that is not a
                                // number is skipped.
                                if (carInsTypeCode != null){
                                    String [] codes = carInsTypeCode.split(",");
                                    for (int i = 0; i < codes.length; i ++){
                                        try {
                                            carInsTypeJson += "；" + "\n" +
                                                    jsonEntity.getResult().getPolicyMsg().getCarInsTypeCn(Integer.parseInt(codes[i]));
                                        }catch (NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                    UploadPolicyArkActivity.this.carInsTypeJson = carInsTypeJson;
                                    if (!TextUtils.isEmpty(carInsTypeJson)){
                                        carInsTypeJson = carInsTypeJson.substring(2, carInsTypeJson.length());
                                    }
                                    UploadPolicyArkActivity.this.carInsTypeCodes = carInsTypeCode;
                                    carPolicyTypeText.setText(carInsTypeJson);

                                }

                            }
                        }else if (jsonEntity.getResult().getPolicyMsg().getType() == 0){
                            // The mirror of the car branch: the car tab loses its listener and the
                            // personal tab is selected by its own click.
                            carTabView.setOnClickListener(null);
                            personTabView.performClick();
                            if (jsonEntity.getResult().getInsuredMsg() != null) {
                                if (jsonEntity.getResult().getInsuredMsg().getName() != null) {
                                    insuredNameEdit.setText(jsonEntity.getResult().getInsuredMsg().getName());
                                }

                                // Gender 1 and 0 go through the gender buttons' clicks, which set
                                // gender along with the styling; any other value leaves the
                                // default of 1.
                                if (jsonEntity.getResult().getInsuredMsg().getGender() == 1) {
                                    genderMaleOption.performClick();
                                }else if (jsonEntity.getResult().getInsuredMsg().getGender() == 0){
                                    femaleButton.performClick();
                                }
                                // A null birthday leaves the field alone, an empty one clears it,
                                // and any other value is normalised to yyyy-MM-dd through
                                // parseDateToMillis.
                                if (jsonEntity.getResult().getInsuredMsg().getBirthDay() != null) {
                                    if (TextUtils.isEmpty(jsonEntity.getResult().getInsuredMsg().getBirthDay())) {
                                        birthDayText.setText("");
                                    } else {
                                        birthDayText.setText(formatDate(parseDateToMillis(jsonEntity.getResult().getInsuredMsg().getBirthDay())));
                                    }
                                }
                                // Maps getRelationship2 to a code and a label. Only 7 makes the
                                // relation row unclickable, while every other listed value makes
                                // it clickable; an unlisted value leaves relationshipCode and the
                                // label unchanged.
                                switch (jsonEntity.getResult().getInsuredMsg().getRelationship2()){
                                    case 2:
                                        relationshipCode = 2;
                                        relationText.setText("其他");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 3:
                                        relationshipCode = 3;
                                        relationText.setText("三宝");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 4:
                                        relationshipCode = 4;
                                        relationText.setText("大宝");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 5:
                                        relationshipCode = 5;
                                        relationText.setText("父亲");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 6:
                                        relationshipCode = 6;
                                        relationText.setText("母亲");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 7:
                                        relationshipCode = 7;
                                        relationText.setText("本人");
                                        insuredLayout.setClickable(false);
                                        break;
                                    case 8:
                                        relationshipCode = 8;
                                        relationText.setText("二宝");
                                        insuredLayout.setClickable(true);
                                        break;
                                    case 9:
                                        relationshipCode = 9;
                                        relationText.setText("配偶");
                                        insuredLayout.setClickable(true);
                                        break;
                                }
                            }

                            if (jsonEntity.getResult().getPolicyMsg() != null) {
                                // A null recType leaves the coverage type alone; a value outside 1
                                // to 5 clears it to 0 with an empty label.
                                if (jsonEntity.getResult().getPolicyMsg().getRecType() != null) {
                                    if (jsonEntity.getResult().getPolicyMsg().getRecType() == 1) {
                                        policyType = 1;
                                        policyTypeText.setText("重疾险");
                                    } else if (jsonEntity.getResult().getPolicyMsg().getRecType() == 2) {
                                        policyType = 2;
                                        policyTypeText.setText("寿险");
                                    } else if (jsonEntity.getResult().getPolicyMsg().getRecType() == 3) {
                                        policyType = 3;
                                        policyTypeText.setText("医疗险");
                                    } else if (jsonEntity.getResult().getPolicyMsg().getRecType() == 4) {
                                        policyType = 4;
                                        policyTypeText.setText("意外险");
                                    } else if (jsonEntity.getResult().getPolicyMsg().getRecType() == 5) {
                                        policyType = 5;
                                        policyTypeText.setText("其他");
                                    } else {
                                        policyType = 0;
                                        policyTypeText.setText("");
                                    }
                                }

                                if (jsonEntity.getResult().getPolicyMsg().getMajorProductName() != null) {
                                    productNameText.setText(jsonEntity.getResult().getPolicyMsg().getMajorProductName());
                                }

                                if (jsonEntity.getResult().getPolicyMsg().getCompanyName() != null) {
                                    companyNameText.setText(jsonEntity.getResult().getPolicyMsg().getCompanyName());
                                }

                                DecimalFormat decimalFormat = new DecimalFormat("0.00");

                                // The sum insured comes back in full and is shown in ten-thousand
                                // units: 500000 becomes "50.00" and 15000 becomes "1.50".
                                amountInput.setText(decimalFormat.format(jsonEntity.getResult().getPolicyMsg().getAmount() / 10000.0).toString());
                                // The premium is cast to int before display, dropping the
                                // decimals: 1234.56 shows as "1234".
                                payAmountInput.setText((int) jsonEntity.getResult().getPolicyMsg().getPayAmount() + "");

                                //缴费方式：0一次性交清，1月交，3季交，6半年交，12年交，13岁交（交至哪一岁），14交至终身，15不定期缴

                                if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 12) {
                                    // Each mode sets paymentModeCode, its label and the term line.
                                    // Modes 12, 6 and 3 show "交N年", mode 1 shows "交N个月" and mode
                                    // 13 shows "交至N岁"; a null term shows 0 and sets
                                    // paymentTermYears to 0. Modes 0 and 14 clear the term text
                                    // and leave paymentTermYears as it was.
                                    paymentModeCode = 12;
                                    paymentModeText.setText("年交");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        paymentTermText.setText(new StringBuilder()
                                                .append("交")
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm())
                                                .append("年").toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("交0年");
                                        paymentTermYears = 0;
                                    }
                                }else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 6) {
                                    paymentModeCode = 6;

                                    paymentModeText.setText("半年交");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        paymentTermText.setText(new StringBuilder()
                                                .append("交")
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm())
                                                .append("年").toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("交0年");
                                        paymentTermYears = 0;
                                    }
                                } else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 3) {
                                    paymentModeCode = 3;
                                    paymentModeText.setText("季交");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        paymentTermText.setText(new StringBuilder()
                                                .append("交")
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm())
                                                .append("年").toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("交0年");
                                        paymentTermYears = 0;
                                    }
                                } else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 1) {
                                    paymentModeCode = 1;
                                    paymentModeText.setText("月交");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        paymentTermText.setText(new StringBuilder()
                                                .append("交")
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm())
                                                .append("个月").toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("交0个月");
                                        paymentTermYears = 0;
                                    }
                                } else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 0) {
                                    paymentModeCode = 0;
                                    paymentModeText.setText("一次性交清");
                                    paymentTermText.setText("");
                                }  else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 15) {
                                    paymentModeCode = 15;
                                    paymentModeText.setText("不定期缴");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        // Mode 15 shows the bare term number with no unit text.
                                        paymentTermText.setText(new StringBuilder()
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm()).toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("");
                                        paymentTermYears = 0;
                                    }
                                } else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 13) {
                                    paymentModeCode = 13;
                                    paymentModeText.setText("岁交");
                                    if (jsonEntity.getResult().getPolicyMsg().getPaymentTerm() != null) {
                                        paymentTermText.setText(new StringBuilder()
                                                .append("交至")
                                                .append(jsonEntity.getResult().getPolicyMsg().getPaymentTerm())
                                                .append("岁").toString());
                                        paymentTermYears = jsonEntity.getResult().getPolicyMsg().getPaymentTerm();
                                    } else {
                                        paymentTermText.setText("交至0岁");
                                        paymentTermYears = 0;
                                    }
                                } else if (jsonEntity.getResult().getPolicyMsg().getPaymentMode() == 14) {
                                    paymentModeCode = 14;
                                    paymentModeText.setText("交至终身");
                                    paymentTermText.setText("");
                                }


                                // The guaranteed-for-life answer is set through the yes and no
                                // clicks, which set guaranteedForLife and the expiry row's
                                // visibility.
                                if (jsonEntity.getResult().getPolicyMsg().getGuaranteedForLife() == 1) {
                                    guaranteedYesOption.performClick();
                                    extraInsuredLayout.setVisibility(View.GONE);
                                } else if (jsonEntity.getResult().getPolicyMsg().getGuaranteedForLife() == 0){
                                    guaranteedNoOption.performClick();
                                    extraInsuredLayout.setVisibility(View.VISIBLE);
                                }

                                // A null effective date leaves the field alone, an empty one
                                // writes the prompt as the field's text, and any other value is
                                // normalised through parseDateToMillis.
                                if (jsonEntity.getResult().getPolicyMsg().getEffectiveDate() != null) {
                                    if (TextUtils.isEmpty(jsonEntity.getResult().getPolicyMsg().getEffectiveDate())) {
                                        effectiveDateText.setText("请选择合同生效日期");
                                    } else {
                                        effectiveDateText.setText(formatDate(parseDateToMillis(jsonEntity.getResult().getPolicyMsg().getEffectiveDate())));
                                    }
                                }

                                // A missing or empty expiry date only sets a hint, so the field's
                                // text stays empty.
                                if (jsonEntity.getResult().getPolicyMsg().getExpireDate() != null && !jsonEntity.getResult().getPolicyMsg().getExpireDate().isEmpty()) {
                                    expireDateText.setText(formatDate(parseDateToMillis(jsonEntity.getResult().getPolicyMsg().getExpireDate())));
                                }else {
                                    expireDateText.setHint("请选择合同期满日期");
                                }
                            }

                            //附加保险
                            List<EditPolicyEntity.AdditionalsBean> additionalsBeanList = jsonEntity.getResult().getAdditionals();
                            // Each saved add-on is stored and drawn with its amount converted to
                            // ten-thousand units, e.g. 200000 becomes "20.00".
                            if (additionalsBeanList != null && additionalsBeanList.size() > 0){
                                for (int i = 0; i < additionalsBeanList.size(); i ++){
                                    EditPolicyEntity.AdditionalsBean additionalsBean = additionalsBeanList.get(i);
                                    SubmitPolicyInfoAddInsuceEntity addInsuceEntity = new SubmitPolicyInfoAddInsuceEntity();
                                    addInsuceEntity.setName(additionalsBean.getName());
                                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                    addInsuceEntity.setAmount(decimalFormat.format(additionalsBean.getAmount() / 10000.0).toString());
                                    // Entries are keyed by product name, so a repeated name
                                    // replaces the earlier map entry while addInsureView
                                    // still runs once per item.
                                    additionalInsuranceMap.put(additionalsBean.getName(), addInsuceEntity);
                                    addInsureView(additionalsBean.getName(), decimalFormat.format(additionalsBean.getAmount() / 10000.0).toString());
                                }
                            }

                            //受益人
                            List<EditPolicyEntity.AddbeneficiarysBean> addbeneficiarysBeanList = jsonEntity.getResult().getAddbeneficiarys();

                            // Beneficiaries without a serial are skipped entirely. The others get
                            // the same key the popup builds, add their benefit to the matching
                            // serial sum (a serial outside 1 to 3 adds to none) and get a row.
                            if (addbeneficiarysBeanList != null && addbeneficiarysBeanList.size() > 0){
                                for (int j = 0; j < addbeneficiarysBeanList.size();j ++){
                                    if (addbeneficiarysBeanList.get(j).getSerial() != null){
                                        EditPolicyEntity.AddbeneficiarysBean addbeneficiarysBean = addbeneficiarysBeanList.get(j);
                                        SubmitPolicyInfoAddPeopleEntity addPeopleEntity = new SubmitPolicyInfoAddPeopleEntity();
                                        addPeopleEntity.setName(addbeneficiarysBean.getName());
                                        addPeopleEntity.setSerial(addbeneficiarysBean.getSerial());
                                        addPeopleEntity.setBenefit(addbeneficiarysBean.getBenefit());
                                        beneficiaryMap.put(addbeneficiarysBean.getName() + addbeneficiarysBean.getSerial() + addbeneficiarysBean.getBenefit(), addPeopleEntity);

                                        switch (addbeneficiarysBean.getSerial()){
                                            case 1:
                                                serial1RatioSum += addbeneficiarysBean.getBenefit();
                                                break;
                                            case 2:
                                                serial2RatioSum += addbeneficiarysBean.getBenefit();
                                                break;
                                            case 3:
                                                serial3RatioSum += addbeneficiarysBean.getBenefit();
                                                break;
                                        }
                                        addPeopleView(addbeneficiarysBean.getName(), addbeneficiarysBean.getSerial(), addbeneficiarysBean.getBenefit() + "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
    private RelativeLayout rootLayout;
//常用联系人标签
    private TextView amountText;
            //个人险种保单类型
    private RelativeLayout coverageLayout;
               //个人险种保障额度

    private RelativeLayout paymentLayout;
           //个人险种交费期限
    private RelativeLayout moneyLayout;
         //个人险种缴费
    private ImageView arrowImage;
            //个人险种缴费金额
    private RelativeLayout time1Layout;
            //个人险种保单失效时间
    private LinearLayout addExtraInsuranceLayout;
//增加险种
    private ImageView coverageImage;
  //个人险种其他项添加布局
    private LinearLayout addPersonExtraInsuranceLayout;
//被保人关系代表的值

    /**
     * 获取所有已加入的被保人
     */
    private void loadInsuredPersons() {
        // Loads the user's saved insured persons and shows them as tags; tapping a tag fills the
        // relation, name and gender of the personal form.
        AgentApi.getUserSimpleInfoList(new ResponseCallback<SimpleJsonEntity<List<PolicyAddPersonInfoEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PolicyAddPersonInfoEntity>> responseEntity) {
                dismissLoadingDialog();
                if (responseEntity != null && responseEntity.getStatus() == 1) {
                    // The list is replaced, not merged, so tag positions match the adapter built
                    // right after.
                    policyPersons = responseEntity.getResult();
                    // 填充常用联系人
                    tagFlowLayout.setAdapter(new TagAdapter<PolicyAddPersonInfoEntity>(policyPersons) {
                        @Override
                        public View getView(FlowLayout parent, int position, PolicyAddPersonInfoEntity entity) {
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
                            // A null relationship shows "未知" but keeps the previous
                            // relationshipCode; a code outside the listed cases changes neither
                            // the text nor the code.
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
                            // Gender is a string here: "1" selects male and anything else female.
                            // The styling matches the gender buttons in onClick but is set
                            // directly instead of through performClick.
                            if (policyPersons.get(position).getGender().equals("1")) {
                                gender = 1;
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
                            // Relation 7 locks and greys the relation row, the name field and both
                            // gender buttons; any other relation unlocks them and restores the
                            // dark text colour.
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
                            return true;
                        }
                    });
                    //选择时回调Set
                    tagFlowLayout.setOnTagSelectListener(new TagFlowLayout.OnTagSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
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
        // Finds every view and wires its clicks to onClick. It has to run before anything that
        // fills the form, since the edit load, the OCR result and the popups all write into these
        // fields.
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
        yearEdit = (EditText) findViewById(R.id.et_addpolicy_year);
        carInsuredNameEdit = (EditText) findViewById(R.id.et_addpolicy_insuredname); //被保险人
        carGenderMaleOption = (TextView) findViewById(R.id.tv_addpolicy_car_man);  //车主性别选男
        carGenderMaleOption.setOnClickListener(this);
        carFemaleText = (TextView) findViewById(R.id.tv_addpolicy_car_woman);  //车主性别选女
        carFemaleText.setOnClickListener(this);
        carCompanyLayout = (RelativeLayout) findViewById(R.id.rl_car_company);    //车险公司名称
        carCompanyLayout.setOnClickListener(this);
        carCompanyText = (TextView) findViewById(R.id.tv_car_company);
        // contentLayout is the car start-date row; its click reaches onClick as
        // rl_car_contract_timestart.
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
        // The company and coverage type rows start clickable; onClick then decides from
        // isOtherProduct whether their popups open.
        companyLayout.setClickable(true);

        companyNameText = (TextView) findViewById(R.id.tv_person_company);
        policyTypeLayout = (RelativeLayout) findViewById(R.id.rl_person_policy_type);   //保单类型布局
        policyTypeLayout.setOnClickListener(this);
        policyTypeLayout.setClickable(true);
        policyTypeText = (TextView) findViewById(R.id.tv_person_policy_type);
        coverageLayout = (RelativeLayout) findViewById(R.id.rl_person_coverage); //保障额度 布局
        coverageImage = (ImageView) findViewById(R.id.img_person_coverage);
        coverageImage.setOnClickListener(this);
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
        // The mask, progress text, retry layout and status icon form the upload overlay that
        // compressAndUpload and uploadImage show and hide.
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
                // Clearing the field with setText("") fires this watcher again with empty text,
                // which the isEmpty check lets through. E.g. "10000" stays and "10001" is cleared
                // with a toast.
                if (!s.toString().isEmpty()) {
                    if (Double.parseDouble(s.toString()) > 10000) {
                        showToast("保额超过限额，请输入10000以下数字");
                        amountInput.setText("");
                    }
                }
            }
        });
        // Same pattern for years of use: values above 100 are cleared, e.g. "101", while "100"
        // stays.
        yearEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    if (Double.parseDouble(s.toString()) > 100) {
                        showToast("超过限额，请输入100以下数字");
                        yearEdit.setText("");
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
        // Opens the screen for a new policy with an image already uploaded; onCreate reads
        // "imageUrl" from these extras to show that image and take its URL.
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
        // Opens the screen in edit mode: onCreate loads the policy by this id, and both submit
        // paths then send to requestEditPolicy.
        Intent intent = new Intent(context, UploadPolicyArkActivity.class);
        intent.putExtra("policyID", policyID);
        context.startActivity(intent);
    }

    /**
     * 格式化时间戳
     * @param timeString
     * @return  yyyy-MM-dd */
    public static String formatDate(long timeString) {
        // Formats millis as yyyy-MM-dd in the device's default time zone, so the same instant can
        // give a different day in another zone.
        Date date = new Date(timeString);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * 设置上传百分比显示
     */
    private void updateUploadProgress() {
        if (null == uploadFile) return;
        // The percentage advances and the loop reposts itself every 500 ms while the upload is
        // neither succeeded nor failed. After either outcome the last shown value stays on screen.
        if (!uploadFile.isUploadSuccess() && !uploadFile.isUploadFail()) {
            // The key is uploadFile's url plus "image"; while an upload runs, that url is still
            // the local file path set in onActivityResult.
            int percentage = ProgressTracker.getInstance().nextProgress(uploadFile.getUrl() + "image");
            progressText.setText(percentage + "%");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateUploadProgress();
                }
            }, 500);
        }
    }
    /**
     * Company index popup, built once by showCompanyPopup; the manual company input also dismisses
     * it when confirmed.
     */
    private PopupWindow dropdownPopup;

    private ImageView iv_back;
    private RelativeLayout uploadInfoBtn;
    private TextView carTabInfo;
    private TextView carTypeText;



    /**
     * Flattens every group of the entity into companyNames, A to Z and then the "*" group, in that
     * order, and maps each name to its id. entity must not be null. A null group is skipped and an
     * empty one adds nothing.
     */
    private void loadCompanies(PolicyCompanyListEntity entity) {
        if (entity.getA() != null) {
            for (int i = 0; i < entity.getA().size(); i++) {
                companyNames.add(entity.getA().get(i).getCompanyName());
                companyIdMap.put(entity.getA().get(i).getCompanyName(), entity.getA().get(i).getCompanyId());
            }
        }
        if (entity.getB() != null) {
            for (int i = 0; i < entity.getB().size(); i++) {
                companyNames.add(entity.getB().get(i).getCompanyName());
                companyIdMap.put(entity.getB().get(i).getCompanyName(), entity.getB().get(i).getCompanyId());
            }
        }
        if (entity.getC() != null) {
            for (int i = 0; i < entity.getC().size(); i++) {
                companyNames.add(entity.getC().get(i).getCompanyName());
                companyIdMap.put(entity.getC().get(i).getCompanyName(), entity.getC().get(i).getCompanyId());
            }
        }
        if (entity.getD() != null) {
            for (int i = 0; i < entity.getD().size(); i++) {
                companyNames.add(entity.getD().get(i).getCompanyName());
                companyIdMap.put(entity.getD().get(i).getCompanyName(), entity.getD().get(i).getCompanyId());
            }
        }
        if (entity.getE() != null) {
            for (int i = 0; i < entity.getE().size(); i++) {
                companyNames.add(entity.getE().get(i).getCompanyName());
                companyIdMap.put(entity.getE().get(i).getCompanyName(), entity.getE().get(i).getCompanyId());
            }
        }
        if (entity.getF() != null) {
            for (int i = 0; i < entity.getF().size(); i++) {
                companyNames.add(entity.getF().get(i).getCompanyName());
                companyIdMap.put(entity.getF().get(i).getCompanyName(), entity.getF().get(i).getCompanyId());
            }
        }
        if (entity.getG() != null) {
            for (int i = 0; i < entity.getG().size(); i++) {
                companyNames.add(entity.getG().get(i).getCompanyName());
                companyIdMap.put(entity.getG().get(i).getCompanyName(), entity.getG().get(i).getCompanyId());
            }
        }
        if (entity.getH() != null) {
            for (int i = 0; i < entity.getH().size(); i++) {
                companyNames.add(entity.getH().get(i).getCompanyName());
                companyIdMap.put(entity.getH().get(i).getCompanyName(), entity.getH().get(i).getCompanyId());
            }
        }
        if (entity.getI() != null) {
            for (int i = 0; i < entity.getI().size(); i++) {
                companyNames.add(entity.getI().get(i).getCompanyName());
                companyIdMap.put(entity.getI().get(i).getCompanyName(), entity.getI().get(i).getCompanyId());
            }
        }
        if (entity.getJ() != null) {
            for (int i = 0; i < entity.getJ().size(); i++) {
                companyNames.add(entity.getJ().get(i).getCompanyName());
                companyIdMap.put(entity.getJ().get(i).getCompanyName(), entity.getJ().get(i).getCompanyId());
            }
        }
        if (entity.getK() != null) {
            for (int i = 0; i < entity.getK().size(); i++) {
                companyNames.add(entity.getK().get(i).getCompanyName());
                companyIdMap.put(entity.getK().get(i).getCompanyName(), entity.getK().get(i).getCompanyId());
            }
        }
        if (entity.getL() != null) {
            for (int i = 0; i < entity.getL().size(); i++) {
                companyNames.add(entity.getL().get(i).getCompanyName());
                companyIdMap.put(entity.getL().get(i).getCompanyName(), entity.getL().get(i).getCompanyId());
            }
        }
        if (entity.getM() != null) {
            for (int i = 0; i < entity.getM().size(); i++) {
                companyNames.add(entity.getM().get(i).getCompanyName());
                companyIdMap.put(entity.getM().get(i).getCompanyName(), entity.getM().get(i).getCompanyId());
            }
        }
        if (entity.getN() != null) {
            for (int i = 0; i < entity.getN().size(); i++) {
                companyNames.add(entity.getN().get(i).getCompanyName());
                companyIdMap.put(entity.getN().get(i).getCompanyName(), entity.getN().get(i).getCompanyId());
            }
        }
        if (entity.getO() != null) {
            for (int i = 0; i < entity.getO().size(); i++) {
                companyNames.add(entity.getO().get(i).getCompanyName());
                companyIdMap.put(entity.getO().get(i).getCompanyName(), entity.getO().get(i).getCompanyId());
            }
        }
        if (entity.getP() != null) {
            for (int i = 0; i < entity.getP().size(); i++) {
                companyNames.add(entity.getP().get(i).getCompanyName());
                companyIdMap.put(entity.getP().get(i).getCompanyName(), entity.getP().get(i).getCompanyId());
            }
        }
        if (entity.getQ() != null) {
            for (int i = 0; i < entity.getQ().size(); i++) {
                companyNames.add(entity.getQ().get(i).getCompanyName());
                companyIdMap.put(entity.getQ().get(i).getCompanyName(), entity.getQ().get(i).getCompanyId());
            }
        }
        if (entity.getR() != null) {
            for (int i = 0; i < entity.getR().size(); i++) {
                companyNames.add(entity.getR().get(i).getCompanyName());
                companyIdMap.put(entity.getR().get(i).getCompanyName(), entity.getR().get(i).getCompanyId());
            }
        }
        if (entity.getS() != null) {
            for (int i = 0; i < entity.getS().size(); i++) {
                companyNames.add(entity.getS().get(i).getCompanyName());
                companyIdMap.put(entity.getS().get(i).getCompanyName(), entity.getS().get(i).getCompanyId());
            }
        }
        if (entity.getT() != null) {
            for (int i = 0; i < entity.getT().size(); i++) {
                companyNames.add(entity.getT().get(i).getCompanyName());
                companyIdMap.put(entity.getT().get(i).getCompanyName(), entity.getT().get(i).getCompanyId());
            }
        }
        if (entity.getU() != null) {
            for (int i = 0; i < entity.getU().size(); i++) {
                companyNames.add(entity.getU().get(i).getCompanyName());
                companyIdMap.put(entity.getU().get(i).getCompanyName(), entity.getU().get(i).getCompanyId());
            }
        }
        if (entity.getV() != null) {
            for (int i = 0; i < entity.getV().size(); i++) {
                companyNames.add(entity.getV().get(i).getCompanyName());
                companyIdMap.put(entity.getV().get(i).getCompanyName(), entity.getV().get(i).getCompanyId());
            }
        }
        if (entity.getW() != null) {
            for (int i = 0; i < entity.getW().size(); i++) {
                companyNames.add(entity.getW().get(i).getCompanyName());
                companyIdMap.put(entity.getW().get(i).getCompanyName(), entity.getW().get(i).getCompanyId());
            }
        }
        if (entity.getX() != null) {
            for (int i = 0; i < entity.getX().size(); i++) {
                companyNames.add(entity.getX().get(i).getCompanyName());
                companyIdMap.put(entity.getX().get(i).getCompanyName(), entity.getX().get(i).getCompanyId());
            }
        }
        if (entity.getY() != null) {
            for (int i = 0; i < entity.getY().size(); i++) {
                companyNames.add(entity.getY().get(i).getCompanyName());
                companyIdMap.put(entity.getY().get(i).getCompanyName(), entity.getY().get(i).getCompanyId());
            }
        }
        if (entity.getZ() != null) {
            for (int i = 0; i < entity.getZ().size(); i++) {
                companyNames.add(entity.getZ().get(i).getCompanyName());
                companyIdMap.put(entity.getZ().get(i).getCompanyName(), entity.getZ().get(i).getCompanyId());
            }
        }
        if (entity.getCompanyGroupWildcard() != null) {
            for (int i = 0; i < entity.getCompanyGroupWildcard().size(); i++) {
                companyNames.add(entity.getCompanyGroupWildcard().get(i).getCompanyName());
                companyIdMap.put(entity.getCompanyGroupWildcard().get(i).getCompanyName(), entity.getCompanyGroupWildcard().get(i).getCompanyId());
            }
        }

        // companyItems mirrors companyNames one to one and in the same order; click() relies on
        // this to map a tapped row back to a name.
        for (int j = 0; j < companyNames.size(); j++) {
            CompanyItem cityItem = new CompanyItem();
            cityItem.setName(companyNames.get(j));
            companyItems.add(cityItem);
        }
    }


    /**
     * Pushes the items into the list adapter and the same items into the section-title decoration
     * and the index bar, so the titles and the side index follow the rows.
     */
    private void refreshIndexList(List<CompanyItem> data) {
        companyAdapter.setData(data);
        listAdapter.notifyDataSetChanged();


        // decorationItems is only ever appended to, so each call stacks data on top of earlier
        // entries.
        // It has no initializer here, so it must be assigned before this runs or addAll throws
        // NullPointerException.
        decorationItems.addAll(data);
        indexBar.setSourceData(decorationItems)
                .invalidate();
        indexDataHolder.setSourceData(decorationItems);
    }


    /**
     * 时间选择器
     */
    private void showTimePicker() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // The formatted string is thrown away. The call is kept because formatting sets the
        // formatter's calendar to the current time, and getCalendar() passes that calendar to
        // setRangDate below.
        format.format(new Date());
        // Picks the insured birthday as year, month and day only, and writes the choice to
        // birthDayText as yyyy-MM-dd.
        BasePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthDayText.setText(formatDate(date));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setCancelColor(Color.parseColor("#A3A5A8"))
                .setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18)
                .setRangDate(null, format.getCalendar())
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWindowAlpha(1.0f);
                    }
                })
                .build();
        pvTime.show();
        Dialog dialog = pvTime.getDialog();

        if (dialog != null) {

            // Full width, content height, bottom gravity and zero side margins make the view from
            // getDialogContainerLayout() stretch across the bottom edge. These are applied only when
            // a dialog is returned.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * 公司名称输入弹窗
     */
    private void showCompanyInputPopup() {


        // Shows a full-screen popup for typing a company name by hand. Confirm writes it to the
        // company field of the active tab and closes both this popup and the company list it was
        // opened from; companyId is not changed.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_company_policy, null);
        view.measure(0, 0);
        final EditText et_input_name = view.findViewById(R.id.et_company_pop);
        final ImageView clearImage = view.findViewById(R.id.img_tv_delete);

        et_input_name.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().length() > 0) {
                            clearImage.setVisibility(View.VISIBLE);
                        } else {
                            clearImage.setVisibility(View.GONE);
                        }
                    }
                });

        //清空输入
        clearImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_input_name.setText("");
                        clearImage.setVisibility(View.GONE);
                    }
                });

        //取消
        view.findViewById(R.id.tv_company_pop_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setWindowAlpha(1.0f);
                        companyInputPopup.dismiss();
                        toggleKeyboard();
                    }
                });
        //确定
        view.findViewById(R.id.tv_company_pop_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty name keeps the popup open with a toast.
                        if (et_input_name.getText().toString().length() == 0) {
                            showToast("请输入公司名称");
                        } else {
                            // isPersonalPolicy decides which field gets the name: companyNameText
                            // when true, carCompanyText when false.
                            if (isPersonalPolicy) {
                                companyNameText.setText(et_input_name.getText().toString());
                            } else {
                                carCompanyText.setText(et_input_name.getText().toString());
                            }

                            // dropdownPopup is dismissed too, because this popup is opened from
                            // the header row of that list.
                            dropdownPopup.dismiss();
                            setWindowAlpha(1.0f);
                            companyInputPopup.dismiss();
                            toggleKeyboard();
                        }

                    }
                });

        companyInputPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The window is dimmed before showing; the dismiss listener restores it however the popup
        // closes.
        setWindowAlpha(0.5f);
        companyInputPopup.setFocusable(true);

        companyInputPopup.setOutsideTouchable(false);

        companyInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        companyInputPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);


    }
    /**
     * Builds the company popup once and reuses it on later opens. It holds an A-to-Z index list
     * with a header row that opens the manual input popup, and a search box that swaps the index
     * list for a list of search results.
     */
    private void showCompanyPopup() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        if(dropdownPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.layout_popupwindow_policylist, null);
            policyRecyclerView = (RecyclerView) view.findViewById(R.id.rv_policy_list);
            final FrameLayout companyLayout = view.findViewById(R.id.fl_layout_company);
            indexBar = (IndexBar) view.findViewById(R.id.indexBar_policy);
            sideBarHint =  (TextView) view.findViewById(R.id.tvSideBarHint_policy);
            companyListView =  (XListView) view.findViewById(R.id.lv_company_pop);
            ImageView close = (ImageView) view.findViewById(R.id.img_pop_company_head_close);

            final EditText search = (EditText) view.findViewById(R.id.et_company_pop_head_search);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setWindowAlpha(1f);
                    dropdownPopup.dismiss();
                }
            });

            // Pull-to-refresh and load-more are both switched off; the search list is a plain
            // result list.
            companyListView.setPullRefreshEnable(false);
            companyListView.setPullLoadEnable(false);

            noDataImage =  (ImageView) view.findViewById(R.id.img_company_pop_nodata);
            policyRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this));
            view.measure(0, 0);

            dropdownPopup = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            search.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing hides the index list and starts a search; clearing the box brings the
                    // index list back and hides both the results and the no-data image.
                    if(s.toString().length() > 0) {
                        searchKeyword = s.toString();
                        companyLayout.setVisibility(View.GONE);
                        searchCompanies(s.toString());
                    } else {
                        companyLayout.setVisibility(View.VISIBLE);
                        companyListView.setVisibility(View.GONE);
                        noDataImage.setVisibility(View.GONE);
                    }
                }
            });
            // companySearchResults is still null when the adapter is created; searchCompanies
            // supplies data later through setData.
            companySearchAdapter = new CompanySearchAdapter(this,companySearchResults, searchKeyword);

            decorationItems = new ArrayList<>();
            companyAdapter = new CityListAdapter(this, R.layout.meituan_item_select_city, companyItems, this);
            // The header adapter wraps companyAdapter; only the header inflated from
            // layout_upload_company_list_head1 gets a click, which opens showCompanyInputPopup.
            listAdapter = new HeaderAdapter(companyAdapter) {
                @Override
                protected void onBindHeaderHolder(ItemViewHolder itemHolder, int pos, int layoutId, Object object) {
                    if (layoutId == R.layout.layout_upload_company_list_head1) {
                        itemHolder.setOnClickListener(R.id.rl_company_list_other, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCompanyInputPopup();
                            }
                        });
                    }
                }
            };

            // One header row sits above the companies, which is why click() subtracts one from a
            // row position.
            listAdapter.setHeaderView(0, R.layout.layout_upload_company_list_head1, null);
            policyRecyclerView.setAdapter(listAdapter);
            // Section titles are 25dp tall with 14sp text; the header view count is passed to both
            // the decoration and the index bar so they know one row sits above the companies.
            policyRecyclerView.addItemDecoration(indexDataHolder = new IndexBarDataHelper(this, decorationItems)
                    .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, getResources().getDisplayMetrics()))
                    .setTitleBgColor(Color.parseColor("#F3F4F5"))
                    .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, getResources().getDisplayMetrics()))
                    .setTitleFontColor(Color.parseColor("#999999"))
                    .setHeaderViewCount(listAdapter.getHeaderViewCount()));
            policyRecyclerView.addItemDecoration(new DividerDecoration(this, 1) );
            indexBar.setPressedShowTextView(sideBarHint).setNeedRealIndex(true).setLayoutManager(linearLayoutManager).setHeaderViewCount(listAdapter.getHeaderViewCount());

            //初始化index设置

            refreshIndexList(companyItems);
        }
        // Dimming and the dismiss listener are applied on every open, including reuse of the popup
        // built earlier.
        setWindowAlpha(0.5f);
        dropdownPopup.setFocusable(true);
        dropdownPopup.setOutsideTouchable(false);
        dropdownPopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        dropdownPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0 , 0);
    }
    private EditText licensePlatesEdit;
    private TextView detailText;
    private EditText usedYearEdit;
    /**
     * 填写附加险信息弹出框
     */
    private void showAddInsurancePopup() {

        // Shows a popup for one add-on product, with a name and a sum insured in ten-thousand
        // units.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popupwindow_fujiaxian_policy, null);
        PopupWindow popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final EditText productNameEdit = (EditText) view.findViewById(R.id.et_fujiaxian_pop_productname);
        final EditText moneyEdit = (EditText) view.findViewById(R.id.et_fujiaxian_pop_money);
        final ImageView delete = view.findViewById(R.id.img_fujiaxian_pop_delete);

        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                productNameEdit.setText("");
            }
        });


            productNameEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().length() > 0) {
                        delete.setVisibility(View.VISIBLE);
                    } else {
                        delete.setVisibility(View.GONE);
                    }
                }
            });
        TextView clear = view.findViewById(R.id.tv_fujiaxian_pop_clear);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyEdit.setText("");
                productNameEdit.setText("");
                delete.setVisibility(View.GONE);
            }
        });

        TextView confirm = (TextView) view.findViewById(R.id.tv_fujiaxian_pop_confirm);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: name, amount, then the 10000 limit. E.g. "10000" is
                // accepted and "10000.5" is refused with a toast.
                if(productNameEdit.getText().toString().isEmpty()) {
                    showToast("请输入产品名称");
                } else if(moneyEdit.getText().toString().isEmpty()) {
                    showToast("请输入保额");
                } else if(Double.parseDouble(moneyEdit.getText().toString()) > 10000) {
                    showToast("保额超过限额，请输入10000以下数字");
                } else {
                    popupWindow.dismiss();
                    setWindowAlpha(1f);
                    SubmitPolicyInfoAddInsuceEntity addInfo = new SubmitPolicyInfoAddInsuceEntity();
                    addInfo.setName(productNameEdit.getText().toString());
                    addInfo.setAmount(moneyEdit.getText().toString());
                    // Keyed by product name, so adding a name that is already present replaces its
                    // entity while another row is still appended.
                    additionalInsuranceMap.put(productNameEdit.getText().toString(), addInfo);
                    addInsureView(productNameEdit.getText().toString(), moneyEdit.getText().toString());
                    toggleKeyboard();

                }
            }
        });
        ImageView close = (ImageView) view.findViewById(R.id.img_fujiaxian_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
                toggleKeyboard();
            }
        });
        view.measure(0, 0);
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0 , 0);
    }
    private TextView summaryText;

    /**
     * Adds or edits a beneficiary. With deleteName null it adds a new entry; otherwise it edits
     * itemView, whose ratio the caller has already taken off its serial sum. deleteSerial picks
     * the serial that starts selected.
     */
    private void showBeneficiaryPopup(final String deleteName, final int deleteSerial, final String deleteRatio, final View itemView) {
        // Single-element arrays let the anonymous listeners change the chosen serial and the
        // confirmed flag.
        final int[] serial = {deleteSerial};
        // Set only when a confirm succeeds; the dismiss listener reads it to decide whether to
        // give an edited row's ratio back.
        final boolean[] confirmed = {false};
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);//初始化手机屏幕
        wm.getDefaultDisplay().getWidth();//获取屏幕宽度
        int param = ViewGroup.LayoutParams.WRAP_CONTENT;//ViewGroup的LayoutParams用于大小的确定，但并不是控件的属性
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popupwindow_shouyiren_policy, null);//初始化popupwindow布局
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                param);
        // The popup asks for the soft keyboard and resizes with it, so the input fields stay
        // visible while typing.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText etPeopleName = (EditText) popupView.findViewById(R.id.et_pop_add_shouyiren_name);
        final EditText etIncomeRatio = (EditText) popupView.findViewById(R.id.et_pop_add_shouyiren_ratio);
        final ImageView imgDelPeopleName = (ImageView) popupView.findViewById(R.id.img_pop_add_shouyiren_delete);
        final ImageView imgDelRatio = (ImageView) popupView.findViewById(R.id.img_pop_add_shouyiren_delete1);
        final TextView tv1 = (TextView) popupView.findViewById(R.id.tv_pop_add_shouyiren_1);
        final TextView tv2 = (TextView) popupView.findViewById(R.id.tv_pop_add_shouyiren_2);
        final TextView tv3 = (TextView) popupView.findViewById(R.id.tv_pop_add_shouyiren_3);

        // For an edit, both fields start with the row's current values.
        if (deleteName != null) {
            etPeopleName.setText(deleteName);
        }
        if (deleteRatio != null) {
            etIncomeRatio.setText(deleteRatio);
        }

        // Highlights the starting serial; a value outside 1 to 3 leaves all three unhighlighted
        // while serial[0] keeps that value, and confirm then matches no case.
        if (deleteSerial == 1) {
            tv1.setTextColor(Color.parseColor("#17C3D2"));
            tv2.setTextColor(Color.parseColor("#999999"));
            tv3.setTextColor(Color.parseColor("#999999"));
            tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (deleteSerial == 2) {
            tv1.setTextColor(Color.parseColor("#999999"));
            tv2.setTextColor(Color.parseColor("#17C3D2"));
            tv3.setTextColor(Color.parseColor("#999999"));
            tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (deleteSerial == 3) {
            tv1.setTextColor(Color.parseColor("#999999"));
            tv2.setTextColor(Color.parseColor("#999999"));
            tv3.setTextColor(Color.parseColor("#17C3D2"));
            tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
        }

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serial[0] = 1;
                tv1.setTextColor(Color.parseColor("#17C3D2"));
                tv2.setTextColor(Color.parseColor("#999999"));
                tv3.setTextColor(Color.parseColor("#999999"));
                tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serial[0] = 2;
                tv1.setTextColor(Color.parseColor("#999999"));
                tv2.setTextColor(Color.parseColor("#17C3D2"));
                tv3.setTextColor(Color.parseColor("#999999"));
                tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serial[0] = 3;
                tv1.setTextColor(Color.parseColor("#999999"));
                tv2.setTextColor(Color.parseColor("#999999"));
                tv3.setTextColor(Color.parseColor("#17C3D2"));
                tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            }
        });
        imgDelRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etIncomeRatio.setText("");
            }
        });

        etIncomeRatio.addTextChangedListener(new TextWatcher() {
            // Last two-digit value of at least 10, kept so a third digit can be undone.
            private String lastText = "";

            // Records the text before a change when it is exactly two digits and at least 10, e.g.
            // "99" before another digit is typed.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                String number = charSequence.toString();
                if (!number.isEmpty() && number.length() == 2) {
                    int num = Integer.parseInt(number);
                    if (num >= 10) {
                        lastText = number;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = s.toString();
                if (!TextUtils.isEmpty(number)) {
                    // The pattern allows 0 to 100. Text longer than two characters that fails it,
                    // such as "999" or "101", is restored to the last remembered two-digit value;
                    // any failing text also shows the range toast.
                    if (!pattern.matcher(number).find() && !"".equals(number)) {
                        if (number.length() > 2) {
                            etIncomeRatio.setText(lastText);
                            // lastText is two characters long, or empty when nothing was
                            // remembered; the cursor goes to its end.
                            etIncomeRatio.setSelection(lastText.length());
                        }
                        showToast("请输入范围在1-100之间的整数");
                    }
                }
            }

            // Accepts "100", "10" to "99", and any single digit including "0"; a zero is caught in
            // afterTextChanged instead.
            private Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    imgDelRatio.setVisibility(View.VISIBLE);
                    // Zero is cleared with the same toast, e.g. "0" is cleared while "5" stays.
                    int ratio = Integer.parseInt(editable.toString());
                    if (ratio <= 0) {
                        etIncomeRatio.setText("");
                        showToast("请输入范围在1-100之间的整数");
                    }
                } else {
                    imgDelRatio.setVisibility(View.GONE);
                }
            }
        });

        imgDelPeopleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPeopleName.setText("");
            }
        });
        etPeopleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    imgDelPeopleName.setVisibility(View.VISIBLE);
                } else {
                    imgDelPeopleName.setVisibility(View.GONE);
                }
            }
        });
        //清除功能
        popupView.findViewById(R.id.tv_pop_add_shouyiren_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties both fields and goes back to serial 1, the same state as a fresh
                // add.
                etPeopleName.setText("");
                etIncomeRatio.setText("");
                imgDelPeopleName.setVisibility(View.GONE);
                imgDelRatio.setVisibility(View.GONE);
                serial[0] = 1;
                tv1.setTextColor(Color.parseColor("#17C3D2"));
                tv2.setTextColor(Color.parseColor("#999999"));
                tv3.setTextColor(Color.parseColor("#999999"));
                tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });
        // Confirm needs a name and a ratio, and the chosen serial's sum plus the new ratio must
        // stay at or below 100. E.g. serial 2 holds 70: a new 30 gives 100 and passes, 31 gives
        // 101 and is refused. On success an edit first drops its old row and key, then the new
        // entry, ratio and row are added.
        popupView.findViewById(R.id.tv_pop_add_shouyiren_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etPeopleName.getText().toString().isEmpty()) {
                    showToast("请输入受益人姓名");
                } else if (etIncomeRatio.getText().toString().isEmpty()) {
                    showToast("请输入收益比例");
                } else {
                    switch (serial[0]) {
                        case 1:
                            if (!etIncomeRatio.getText().toString().isEmpty()) {
                                if (serial1RatioSum + Integer.parseInt(etIncomeRatio.getText().toString()) <= 100) {
                                    // Marked before dismiss, because dismiss runs the listener
                                    // that reads this flag.
                                    confirmed[0] = true;
                                    popupWindow.dismiss();
                                    setWindowAlpha(1f);
                                    SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                    entity.setName(etPeopleName.getText().toString());
                                    entity.setSerial(serial[0]);
                                    entity.setBenefit(Integer.parseInt(etIncomeRatio.getText().toString()));
                                    // Removal uses the original name, serial and ratio, which form
                                    // the same key addPeopleView put on the delete tag.
                                    if (deleteName != null) {
                                        peopleContainer.removeView(itemView);
                                        beneficiaryMap.remove(deleteName + deleteSerial + deleteRatio);
                                    }
                                    beneficiaryMap.put(etPeopleName.getText().toString() + serial[0] + etIncomeRatio.getText().toString(), entity);
                                    serial1RatioSum = serial1RatioSum + Integer.parseInt(etIncomeRatio.getText().toString());
                                    addPeopleView(etPeopleName.getText().toString(), serial[0], etIncomeRatio.getText().toString());
                                    toggleKeyboard();
                                } else {
                                    showToast("同顺位比例总和应≤100%，请修改");
                                }
                            }
                            break;
                        case 2:
                            if (!etIncomeRatio.getText().toString().isEmpty()) {
                                if (serial2RatioSum + Integer.parseInt(etIncomeRatio.getText().toString()) <= 100) {
                                    confirmed[0] = true;
                                    popupWindow.dismiss();
                                    setWindowAlpha(1f);
                                    SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                    entity.setName(etPeopleName.getText().toString());
                                    entity.setSerial(serial[0]);
                                    entity.setBenefit(Integer.parseInt(etIncomeRatio.getText().toString()));
                                    if (deleteName != null) {
                                        peopleContainer.removeView(itemView);
                                        beneficiaryMap.remove(deleteName + deleteSerial + deleteRatio);
                                    }
                                    beneficiaryMap.put(etPeopleName.getText().toString() + serial[0] + etIncomeRatio.getText().toString(), entity);
                                    serial2RatioSum = serial2RatioSum + Integer.parseInt(etIncomeRatio.getText().toString());
                                    addPeopleView(etPeopleName.getText().toString(), serial[0], etIncomeRatio.getText().toString());
                                    toggleKeyboard();
                                } else {
                                    showToast("同顺位比例总和应≤100%，请修改");
                                }
                            }
                            break;
                        case 3:
                            if (!etIncomeRatio.getText().toString().isEmpty()) {
                                if (serial3RatioSum + Integer.parseInt(etIncomeRatio.getText().toString()) <= 100) {
                                    confirmed[0] = true;
                                    popupWindow.dismiss();
                                    setWindowAlpha(1f);
                                    SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                    entity.setName(etPeopleName.getText().toString());
                                    entity.setSerial(serial[0]);
                                    entity.setBenefit(Integer.parseInt(etIncomeRatio.getText().toString()));
                                    if (deleteName != null) {
                                        peopleContainer.removeView(itemView);
                                        beneficiaryMap.remove(deleteName + deleteSerial + deleteRatio);
                                    }
                                    beneficiaryMap.put(etPeopleName.getText().toString() + serial[0] + etIncomeRatio.getText().toString(), entity);
                                    serial3RatioSum = serial3RatioSum + Integer.parseInt(etIncomeRatio.getText().toString());
                                    addPeopleView(etPeopleName.getText().toString(), serial[0], etIncomeRatio.getText().toString());
                                    toggleKeyboard();
                                } else {
                                    showToast("同顺位比例总和应≤100%，请修改");
                                }
                            }
                            break;
                    }
                }
            }
        });
        // Closing without confirming leaves the map and rows as they were; for an edit the dismiss
        // listener gives the ratio back.
        popupView.findViewById(R.id.img_pop_add_shouyiren_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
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
                setWindowAlpha(1f);
                // An edit closed without confirming gives the row's share back to its total.
                if (!confirmed[0] && deleteName != null && !deleteRatio.isEmpty()) {
                    switch (deleteSerial) {
                        case 1:
                            serial1RatioSum = serial1RatioSum + Integer.parseInt(deleteRatio);
                            break;
                        case 2:
                            serial2RatioSum = serial2RatioSum + Integer.parseInt(deleteRatio);
                            break;
                        case 3:
                            serial3RatioSum = serial3RatioSum + Integer.parseInt(deleteRatio);
                            break;
                    }
                }
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 投保人与被保人关系
     */
    private void showRelationPopup() {
        // 获取屏幕宽高
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Lets the user type a custom relation for relationText; the relation list sets
        // relationshipCode to 2 before opening this.
        wm.getDefaultDisplay().getWidth();
        int param = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 加载布局
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popupwindow_relation_policy, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                param);
        final EditText editText = (EditText) popupView.findViewById(R.id.et_pop_otherrelation);
        popupView.findViewById(R.id.img_pop_otherrelation_delter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        // Cancel closes without changing the label, while relationshipCode stays at 2.
        popupView.findViewById(R.id.tv_pop_otherrelation_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Confirm writes the typed text as the label, including empty text.
        popupView.findViewById(R.id.tv_pop_otherrelation_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
                relationText.setText(editText.getText().toString());
            }
        });
        // No dismiss listener is set, so full alpha comes back through the cancel and confirm
        // buttons.
        popupView.measure(0, 0);
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 缴费频率
     */
    private void showPaymentPopup() {
        // Shows the payment frequency list. Yearly, half-yearly, quarterly and monthly open the
        // term popup with all three options; irregular opens it with only the first; single
        // payment closes the list without asking for a term.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        int param = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.pop_payment_list_layout, null);
        paymentPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                param);
        popupView.findViewById(R.id.tv_pop_payment_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeCode = 12;
                paymentModeText.setText("年交");
                // The term popup dismisses this list itself before it opens.
                showPaymentPopup(false);
            }
        });
        popupView.findViewById(R.id.tv_pop_payment_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentModeCode = 6;
                paymentModeText.setText("半年交");
                showPaymentPopup(false);
            }
        });
        popupView.findViewById(R.id.tv_pop_payment_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeCode = 3;
                paymentModeText.setText("季交");
                showPaymentPopup(false);
            }
        });
        popupView.findViewById(R.id.tv_pop_payment_4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeCode = 1;
                paymentModeText.setText("月交");
                showPaymentPopup(false);
            }
        });
        popupView.findViewById(R.id.tv_pop_payment_5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeCode = 0;
                paymentModeText.setText("一次交清");
                // Single payment leaves paymentTermYears and the term text as they were.
                paymentPopup.dismiss();
                setWindowAlpha(1);
            }
        });
        popupView.findViewById(R.id.tv_pop_payment_6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeCode = 15;
                paymentModeText.setText("不定期交");
                // Passing true hides the age and for-life options of the term popup.
                showPaymentPopup(true);
            }
        });
        popupView.findViewById(R.id.img_pop_payment_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentPopup.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupView.measure(0, 0);
        setWindowAlpha(0.5f);
        paymentPopup.setFocusable(true);
        paymentPopup.setOutsideTouchable(false);
        paymentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        paymentPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    private TextView infoText;

    /**
     * Asks for the payment term: option 1 a number of periods, option 2 an age to pay until (mode
     * 13), option 3 for life (mode 14). isHuJiao hides options 2 and 3, and the back arrow returns
     * to the frequency list.
     */
    private void showPaymentPopup(boolean isHuJiao) {

        // Option 1 starts selected, and option 2's field starts locked just below.
        final int[] selected_flag = new int[] {1};

        // Dismissing the list first runs its dismiss listener, which sets full alpha; dimming
        // again right after keeps the screen dim for this popup.
        paymentPopup.dismiss();
        setWindowAlpha(0.5f);

        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();

        display.getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = layoutInflater.inflate(R.layout.pop_payment_layout, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final ImageView img_btn_1 = (ImageView) contentView.findViewById(R.id.img_btn_pop_payment_1);
        final ImageView img_btn_2 = (ImageView) contentView.findViewById(R.id.img_btn_pop_payment_2);
        final ImageView img_btn_3 = (ImageView) contentView.findViewById(R.id.img_btn_pop_payment_3);

        final EditText et_tv_1 = (EditText) contentView.findViewById(R.id.et_pop_payment_1);
        final EditText et_tv_2 = (EditText) contentView.findViewById(R.id.et_pop_payment_2);

        RelativeLayout rl_btn_2 = (RelativeLayout) contentView.findViewById(R.id.rl_btn_pop_payment_2);
        RelativeLayout rl_btn_3 = (RelativeLayout) contentView.findViewById(R.id.rl_btn_pop_payment_3);


        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setOutsideTouchable(false);

        et_tv_2.setFocusableInTouchMode(false);
        et_tv_2.setClickable(false);
        et_tv_2.setFocusable(false);

        contentView.findViewById(R.id.img_pop_payment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showPaymentPopup();
            }
        });
        if (isHuJiao){
            rl_btn_2.setVisibility(View.GONE);
            rl_btn_3.setVisibility(View.GONE);
        }else {
            rl_btn_2.setVisibility(View.VISIBLE);
            rl_btn_3.setVisibility(View.VISIBLE);
        }
        // Each option button moves the highlight, unlocks only its own field and empties the field
        // it leaves, so confirm reads just the selected one.
        img_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_flag[0] = 1;
                img_btn_1.setImageResource(R.drawable.blue_selece_icon);
                img_btn_2.setImageResource(R.drawable.gray_selece_icon);
                img_btn_3.setImageResource(R.drawable.gray_selece_icon);
                et_tv_1.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et_tv_2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et_tv_2.setText("");
                et_tv_1.setFocusableInTouchMode(true);
                et_tv_1.setClickable(true);
                et_tv_1.setFocusable(true);
                et_tv_2.setFocusableInTouchMode(false);
                et_tv_2.setClickable(false);
                et_tv_2.setFocusable(false);
                et_tv_1.setTextColor(Color.WHITE);
                et_tv_2.setTextColor(Color.parseColor("#999999"));
            }
        });

        img_btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_flag[0] = 2;
                et_tv_1.setFocusableInTouchMode(false);
                et_tv_1.setClickable(false);
                et_tv_1.setFocusable(false);
                et_tv_2.setFocusableInTouchMode(true);
                et_tv_2.setClickable(true);
                et_tv_2.setFocusable(true);
                img_btn_1.setImageResource(R.drawable.gray_selece_icon);
                img_btn_2.setImageResource(R.drawable.blue_selece_icon);
                img_btn_3.setImageResource(R.drawable.gray_selece_icon);
                et_tv_1.setText("");
                et_tv_1.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et_tv_2.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et_tv_1.setTextColor(Color.parseColor("#999999"));
                et_tv_2.setTextColor(Color.WHITE);
            }
        });

        img_btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_flag[0] = 3;
                et_tv_1.setFocusableInTouchMode(false);
                et_tv_1.setClickable(false);
                et_tv_1.setFocusable(false);
                et_tv_2.setFocusableInTouchMode(false);
                et_tv_2.setClickable(false);
                et_tv_2.setFocusable(false);
                img_btn_1.setImageResource(R.drawable.gray_selece_icon);
                img_btn_2.setImageResource(R.drawable.gray_selece_icon);
                img_btn_3.setImageResource(R.drawable.blue_selece_icon);
                et_tv_1.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et_tv_2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et_tv_1.setTextColor(Color.parseColor("#999999"));
                et_tv_2.setTextColor(Color.parseColor("#999999"));
                et_tv_1.setText("");
                et_tv_2.setText("");
            }
        });

        // Clear returns to option 1 with both fields empty, the same state as on open.
        contentView.findViewById(R.id.tv_payment_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_flag[0] = 1;
                img_btn_1.setImageResource(R.drawable.blue_selece_icon);
                img_btn_2.setImageResource(R.drawable.gray_selece_icon);
                img_btn_3.setImageResource(R.drawable.gray_selece_icon);
                et_tv_1.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et_tv_2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et_tv_1.setText("");
                et_tv_2.setText("");
                et_tv_1.setFocusableInTouchMode(true);
                et_tv_1.setClickable(true);
                et_tv_1.setFocusable(true);
                et_tv_2.setFocusableInTouchMode(false);
                et_tv_2.setClickable(false);
                et_tv_2.setFocusable(false);
                et_tv_1.setTextColor(Color.WHITE);
                et_tv_2.setTextColor(Color.parseColor("#999999"));
            }
        });

        contentView.findViewById(R.id.tv_payment_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_flag[0] == 1) {
                    // Empty input is checked first, so parseInt is never reached on it. The term
                    // must be 1 to 150: "150" passes, while "0" and "151" show the toast and set
                    // paymentTermYears to 0 with the popup still open.
                    if (et_tv_1.getText().toString().isEmpty() || Integer.parseInt(et_tv_1.getText().toString()) > 150 || Integer.parseInt(et_tv_1.getText().toString()) <= 0) {
                        showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                        paymentTermYears = 0;
                    } else {
                        paymentTermYears = Integer.parseInt(et_tv_1.getText().toString());
                        paymentTermText.setText("交" + paymentTermYears + "年");
                        popupWindow.dismiss();
                        setWindowAlpha(1.0f);
                    }
                } else if (selected_flag[0] == 2) {
                    // Option 2 sets mode 13 before checking the age; e.g. "65" then shows "交至65岁".
                    paymentModeCode = 13;
                    if (et_tv_2.getText().toString().isEmpty() || Integer.parseInt(et_tv_2.getText().toString()) > 150 || Integer.parseInt(et_tv_2.getText().toString()) <= 0) {
                        showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                        paymentTermYears = 0;
                    } else {
                        paymentTermYears = Integer.parseInt(et_tv_2.getText().toString());
                        paymentTermText.setText("交至" + paymentTermYears + "岁");
                        popupWindow.dismiss();
                        setWindowAlpha(1.0f);
                    }
                } else if (selected_flag[0] == 3) {
                    // Option 3 needs no input and leaves paymentTermYears as it was.
                    paymentModeCode = 14;
                    paymentTermText.setText("交至终身");
                    popupWindow.dismiss();
                    setWindowAlpha(1.0f);
                }
            }
        });
        contentView.measure(0, 0);

        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Bottom list of the five coverage types; each option sets policyType to 1 to 5 with its label
     * and closes the list.
     */
    private void showPolicyTypePopup() {

        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();

        display.getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = layoutInflater.inflate(R.layout.pop_policy_type_list_layout, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 1;
                policyTypeText.setText("重疾险");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 2;
                policyTypeText.setText("寿险");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 3;
                policyTypeText.setText("医疗险");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 4;
                policyTypeText.setText("意外险");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 5;
                policyTypeText.setText("其他");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.measure(0, 0);

        // 在底部显示
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks before deleting an add-on row. view is the row and tag is its delete icon, whose tag
     * holds the product name used as the map key.
     */
    private void showDeleteProductPopup(final View view, final View tag) {
        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();
        display.getWidth();
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popupwindow_product_edit_fujiaxian_delete, null);
        contentView.measure(0, 0);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.findViewById(R.id.tv_product_eidt_back_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        contentView.findViewById(R.id.tv_product_eidt_back_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extraInsuranceLayout.removeView(view);
                // The entry is removed by the name stored on the icon, so a row shown twice for
                // one name removes the shared entry on the first delete.
                additionalInsuranceMap.remove(tag.getTag());
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Leave-or-save popup, built on first use and reused. Its cancel button drops the form and
     * finishes; its confirm button runs the submit of the active tab, which finishes the screen
     * only on server success.
     */
    private void showBackConfirmPopup() {
        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();
        display.getWidth();
        if (backPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.popupwindow_product_edit_back, null);
            contentView.measure(0, 0);
            backPopup = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentView.findViewById(R.id.tv_product_eidt_back_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backPopup.dismiss();
                    setWindowAlpha(1.0f);
                    finish();
                }
            });
            contentView.findViewById(R.id.tv_product_eidt_back_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backPopup.dismiss();
                    setWindowAlpha(1.0f);
                    // Confirm submits the personal or the car policy depending on
                    // isPersonalPolicy; the screen is not finished here.
                    if (isPersonalPolicy) {
                        submitPersonalInsurancePolicy();
                    } else {
                        submitCarPolicy();
                    }
                }
            });
        }
        setWindowAlpha(0.5f);
        backPopup.setFocusable(true);
        backPopup.setOutsideTouchable(false);
        backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        backPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Bottom list of relations with fixed codes: "本人" 7, "父亲" 5, "母亲" 6, "配偶" 9, "大宝" 4, "二宝" 8
     * and "三宝" 3. The add item sets 2 and opens the custom relation popup.
     */
    private void showRelationPopup2() {

        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();

        display.getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.layout_relation_pop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.tv_pop_relation_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 7;
                relationText.setText("本人");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 5;
                relationText.setText("父亲");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 6;
                relationText.setText("母亲");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 9;
                relationText.setText("配偶");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 4;
                relationText.setText("大宝");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 8;
                relationText.setText("二宝");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 3;
                relationText.setText("三宝");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_7_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires this popup's listener, which sets full alpha, and
                // showRelationPopup then dims the window again.
                relationshipCode = 2;
                popupWindow.dismiss();
                showRelationPopup();
            }
        });

        contentView.findViewById(R.id.img_pop_relation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.measure(0, 0);

        // 在底部显示
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    private TextView carNumberText;

    /**
     * Shared date picker: dateType 1 and 2 fill the car start and end dates, 3 and 4 the personal
     * effective and expire dates, and any other value ignores the choice. No range is set here,
     * unlike the birthday picker.
     */
    private void showDatePicker(final int dateType) {
        BasePickerView pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                switch (dateType) {
                    case 1:
                        carContractStartText.setText(formatDate(date));
                        break;
                    case 2:
                        carContractEndText.setText(formatDate(date));
                        break;
                    case 3:
                        effectiveDateText.setText(formatDate(date));
                        break;
                    case 4:
                        expireDateText.setText(formatDate(date));
                        break;
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                }).setCancelColor(Color.parseColor("#A3A5A8")).setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false).addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWindowAlpha(1.0F);
                    }
                }).build();
        pickerView.show();
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1F);
            }
        }
    }

    /**
     * Posts a picture-based policy with addUserPolicy2. Status 1 shows a toast, broadcasts the
     * close action and finishes; other statuses and failures show nothing.
     */
    private void submitPolicy(final SubmitPicturePolicyInfoEntity param) {
        AgentApi.addUserPolicy2(param, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    showToast("操作成功");
                    LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
                    Intent closeIntent = new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE");
                    mLocalBroadcastManager.sendBroadcast(closeIntent);
                    finish();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Re-encodes the picked image and starts both uploads. The image is decoded, rotated by its
     * EXIF tag and compressed as a quality-100 JPEG, and the bytes overwrite the original file, so
     * OCR reads the same rotated image that goes to storage. A blank path does nothing.
     */
    private void compressAndUpload(String path) {
        if (StringUtil.isBlank(path)) {
            return;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = ImageUtils.decodeFileForDisplay(path);
        Bitmap rotatedBitmap = ImageUtils.rotateByExif(path, bitmap);
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(os.toByteArray());

        // Both bitmaps are recycled once their bytes are in os; the input stream and the file
        // write use that byte copy.
        ImageUtils.recycleBitmap(bitmap);
        ImageUtils.recycleBitmap(rotatedBitmap);
        File file = new File(path);
        try {
            // Write failures are only logged; the uploads still start, and OCR then reads whatever
            // the file holds.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(os.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        progressText.setVisibility(View.VISIBLE);
        // The storage upload and OCR run side by side and each updates the screen on its own; only
        // the storage result sets uploadFile's URL and ends the progress loop.
        uploadImage(inputStream);
        uploadPolicyImage(file);
        // Removing all handler callbacks cancels a loop left from an earlier upload before a new
        // one starts, so a single loop runs at a time.
        handler.removeCallbacksAndMessages(null);
        updateUploadProgress();
    }

    private void uploadImage(final ByteArrayInputStream inputStream) {
        AgentApi.uploadFile(inputStream, "policy-images/", 1, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<UploadFileEntity> uploadFileEntitySimpleJsonEntity) {
                // A usable result needs status 1 and a result object; anything else counts as a
                // failure and shows the retry layout.
                if (uploadFileEntitySimpleJsonEntity != null && uploadFileEntitySimpleJsonEntity.getStatus() == 1
                        && uploadFileEntitySimpleJsonEntity.getResult() != null) {
                    uploadFile.setUrl(uploadFileEntitySimpleJsonEntity.getResult().getUrl());
                    // The success flag ends the progress loop at its next tick, and the last
                    // percentage stays in progressText.
                    uploadFile.setUploadSuccess(true);

                    maskLayout.setVisibility(View.GONE);
                    imageUrlLayout.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.GONE);
                } else {
                    // The fail flag also ends the progress loop, and the mask with the retry
                    // layout stays over the image.
                    uploadFile.setUploadFail(true);
                    maskLayout.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.GONE);
                    imageUrlLayout.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                uploadFile.setUploadFail(true);
                maskLayout.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.GONE);
                imageUrlLayout.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
            }
        });
    }
    private OcrEntity ocrResult;
    /** Uploads the policy image for OCR and fills the form from the recognised fields. A believe value of 2 marks an uncertain field (shown in orange). **/
    private void uploadPolicyImage(File file) {
        // Sends the image file for OCR. Only a status-1 response with a result is used, and a
        // failure is only logged.
        AgentApi.uploadImageOcr(file, new ResponseCallback<SimpleJsonEntity<OcrEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                Log.d("abcdefg","errorResponse: 111");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OcrEntity> response) {
                Log.d("abcdefg","onSuccess: 333");
                if(response != null && response.getStatus() == 1 && response.getResult() != null){
                    ocrResult = response.getResult();
                    // relationship to the insured
                    if(ocrResult.getInsuredMsg().getRelationship().getBelieveVal() != -1){
                        relationText.setTextColor(Color.parseColor("#FF8C00"));
                        int relationshipCode = Integer.parseInt(ocrResult.getInsuredMsg().getRelationship().getValue());
                        switch (relationshipCode){
                            case 2:
                                relationText.setText("\u5176\u4ed6");
                                UploadPolicyArkActivity.this.relationshipCode = 2;
                                break;
                            case 3:
                                relationText.setText("\u4e09\u5b9d");
                                UploadPolicyArkActivity.this.relationshipCode = 3;
                                break;
                            case 4:
                                relationText.setText("\u5927\u5b9d");
                                UploadPolicyArkActivity.this.relationshipCode = 4;
                                break;
                            case 5:
                                relationText.setText("\u7236\u4eb2");
                                UploadPolicyArkActivity.this.relationshipCode = 5;
                                break;
                            case 6:
                                relationText.setText("\u6bcd\u4eb2");
                                UploadPolicyArkActivity.this.relationshipCode = 6;
                                break;
                            case 7:
                                relationText.setText("\u672c\u4eba");
                                UploadPolicyArkActivity.this.relationshipCode = 7;
                                break;
                            case 8:
                                relationText.setText("\u4e8c\u5b9d");
                                UploadPolicyArkActivity.this.relationshipCode = 8;
                                break;
                            case 9:
                                relationText.setText("\u914d\u5076");
                                UploadPolicyArkActivity.this.relationshipCode = 9;
                                break;
                        }
                    }
                    // insured name
                    if (ocrResult.getInsuredMsg().getName().getBelieveVal() != -1) {
                        // The fields below share one rule: confidence -1 leaves the field alone, 2
                        // writes it in orange, and any other value writes it in the normal dark
                        // grey.
                        if(ocrResult.getInsuredMsg().getName().getBelieveVal() == 2){
                            insuredNameEdit.setText(ocrResult.getInsuredMsg().getName().getValue());
                            insuredNameEdit.setTextColor(Color.parseColor("#FF8C00"));
                        }else{
                            insuredNameEdit.setText(ocrResult.getInsuredMsg().getName().getValue());
                            insuredNameEdit.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    // insured birthday
                    if (ocrResult.getInsuredMsg().getBirthDay().getBelieveVal() != -1) {
                        if(ocrResult.getInsuredMsg().getBirthDay().getBelieveVal() == 2){
                            Log.d("abcdefg", "onSuccess: \u751f\u65e5"+ocrResult.getInsuredMsg().getBirthDay().getBelieveVal());
                            birthDayText.setText(ocrResult.getInsuredMsg().getBirthDay().getValue());
                            birthDayText.setTextColor(Color.parseColor("#FF8C00"));
                        }else{
                            Log.d("abcdefg", "onSuccess: \u751f\u65e51"+ocrResult.getInsuredMsg().getBirthDay().getBelieveVal());
                            birthDayText.setText(ocrResult.getInsuredMsg().getBirthDay().getValue());
                            birthDayText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    // Gender value "1" selects male and any other value female; confidence does
                    // not change the styling.
                    if (ocrResult.getInsuredMsg().getGender().getBelieveVal() != -1) {
                        if(ocrResult.getInsuredMsg().getGender().getValue().equals("1")){
                            gender = 1;
                            genderMaleOption.setTextColor(Color.parseColor("#17c3d2"));
                            femaleButton.setTextColor(Color.parseColor("#999999"));
                            genderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                            femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                        }else{
                            gender = 0;
                            genderMaleOption.setTextColor(Color.parseColor("#999999"));
                            femaleButton.setTextColor(Color.parseColor("#17c3d2"));
                            genderMaleOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                            femaleButton.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                        }
                    }
                    // policy details
                    if (ocrResult.getPolicyMsg().getName().getBelieveVal() != -1) {
                        // A readable product name also makes the company row clickable.
                        companyLayout.setClickable(true);
                        productNameText.setText(ocrResult.getPolicyMsg().getName().getValue());
                        if (ocrResult.getPolicyMsg().getName().getBelieveVal() == 2) {
                            productNameText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            productNameText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    if (ocrResult.getPolicyMsg().getCompanyName().getBelieveVal() != -1) {
                        companyNameText.setText(ocrResult.getPolicyMsg().getCompanyName().getValue());
                        if (ocrResult.getPolicyMsg().getCompanyName().getBelieveVal() == 2) {
                            companyNameText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            companyNameText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    if (ocrResult.getPolicyMsg().getPayAmount().getBelieveVal() != -1) {
                        payAmountInput.setText(ocrResult.getPolicyMsg().getPayAmount().getValue() + "");
                        if (ocrResult.getPolicyMsg().getPayAmount().getBelieveVal() == 2) {
                            payAmountInput.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            payAmountInput.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    // sum insured is shown in units of ten thousand
                    if(ocrResult.getPolicyMsg().getAmount().getBelieveVal() != -1){
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        // The amount is a full figure turned into ten-thousand units, e.g.
                        // "500000" shows as "50.00".
                        amountInput.setText(decimalFormat.format(Double.parseDouble(ocrResult.getPolicyMsg().getAmount().getValue())/10000).toString());
                        if (ocrResult.getPolicyMsg().getAmount().getBelieveVal() == 2) {
                            amountInput.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            amountInput.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    // Both dates come from the top level of the OCR result, not from its policy
                    // part.
                    if (ocrResult.getEffectiveDate().getBelieveVal() != -1) {
                        effectiveDateText.setText(ocrResult.getEffectiveDate().getValue());
                        if (ocrResult.getEffectiveDate().getBelieveVal() == 2) {
                            effectiveDateText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            effectiveDateText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    if (ocrResult.getExpireDate().getBelieveVal() != -1) {
                        expireDateText.setText(ocrResult.getExpireDate().getValue());
                        if (ocrResult.getExpireDate().getBelieveVal() == 2) {
                            expireDateText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            expireDateText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    // Type values "1" to "5" set policyType and its label; anything else clears
                    // both, and the row is made clickable afterwards.
                    if (ocrResult.getPolicyMsg().getRecType().getBelieveVal() != -1) {
                        if(ocrResult.getPolicyMsg().getRecType().getValue().equals("1")){
                            policyType = 1;
                            policyTypeText.setText("\u91cd\u75be\u9669");
                        }else if(ocrResult.getPolicyMsg().getRecType().getValue().equals("2")){
                            policyType = 2;
                            policyTypeText.setText("\u5bff\u9669");
                        }else if(ocrResult.getPolicyMsg().getRecType().getValue().equals("3")){
                            policyType = 3;
                            policyTypeText.setText("\u533b\u7597\u9669");
                        }else if(ocrResult.getPolicyMsg().getRecType().getValue().equals("4")){
                            policyType = 4;
                            policyTypeText.setText("\u610f\u5916\u9669");
                        }else if(ocrResult.getPolicyMsg().getRecType().getValue().equals("5")){
                            policyType = 5;
                            policyTypeText.setText("\u5176\u4ed6");
                        }else{
                            policyType = 0;
                            policyTypeText.setText("");
                        }
                        policyTypeLayout.setClickable(true);
                        if (ocrResult.getPolicyMsg().getRecType().getBelieveVal() == 2) {
                            policyTypeText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            policyTypeText.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                    // additional insurance items
                    if(ocrResult.getAdditionals() != null && ocrResult.getAdditionals().size() > 0){
                        for (int i = 0; i < ocrResult.getAdditionals().size(); i++) {
                            SubmitPolicyInfoAddInsuceEntity additionalInsuranceEntity = new SubmitPolicyInfoAddInsuceEntity();
                            // A name with confidence -1 is not set on the entity, yet the raw name
                            // value is still used as the map key and the row label.
                            if(ocrResult.getAdditionals().get(i).getName().getBelieveVal() != -1){
                                additionalInsuranceEntity.setName(ocrResult.getAdditionals().get(i).getName().getValue());
                            }
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            additionalInsuranceEntity.setAmount(decimalFormat.format(Double.parseDouble(ocrResult.getAdditionals().get(i).getAmount().getValue())/10000).toString());
                            // Keyed by name, so two additionals with the same name keep only the
                            // later entity while both still get a row from
                            // addInsureView.
                            additionalInsuranceMap.put(ocrResult.getAdditionals().get(i).getName().getValue(), additionalInsuranceEntity);
                            addInsureView(ocrResult.getAdditionals().get(i).getName().getValue(),decimalFormat.format(Double.parseDouble(ocrResult.getAdditionals().get(i).getAmount().getValue())/10000).toString());
                        }
                    }
                    // beneficiaries, keyed by name + serial + benefit
                    if(ocrResult.getAddbeneficiarys() != null && ocrResult.getAddbeneficiarys().size() > 0){
                        for (int i = 0; i < ocrResult.getAddbeneficiarys().size(); i++) {
                            SubmitPolicyInfoAddPeopleEntity beneficiaryEntity = new SubmitPolicyInfoAddPeopleEntity();
                            beneficiaryEntity.setName(ocrResult.getAddbeneficiarys().get(i).getName().getValue());
                            // Serial and benefit are parsed as ints and form the same name +
                            // serial + benefit key the popup uses, e.g. "Li", "1" and "50" give
                            // "Li150".
                            beneficiaryEntity.setSerial(Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getSerial().getValue()));
                            beneficiaryEntity.setBenefit(Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue()));
                            beneficiaryMap.put(ocrResult.getAddbeneficiarys().get(i).getName().getValue()+
                                            Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getSerial().getValue())+
                                            Integer.parseInt(ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue())
                                    , beneficiaryEntity);
                            // Each benefit joins its serial's running sum, so later popup checks
                            // count OCR rows toward the 100 limit.
                            switch (beneficiaryEntity.getSerial()) {
                                case 1:
                                    serial1RatioSum += beneficiaryEntity.getBenefit();
                                    break;
                                case 2:
                                    serial2RatioSum += beneficiaryEntity.getBenefit();
                                    break;
                                case 3:
                                    serial3RatioSum += beneficiaryEntity.getBenefit();
                                    break;
                            }
                            addPeopleView(ocrResult.getAddbeneficiarys().get(i).getName().getValue(),Integer.parseInt( ocrResult.getAddbeneficiarys().get(i).getSerial().getValue()), ocrResult.getAddbeneficiarys().get(i).getBenefit().getValue());
                        }
                    }
                    // payment mode; 14 switches the option off and hides the layout
                    if (ocrResult.getPaymentMode().getBelieveVal() != -1) {
                        if (ocrResult.getPaymentMode().getBelieveVal() == 2) {
                            paymentModeText.setTextColor(Color.parseColor("#FF8C00"));
                        } else {
                            paymentModeText.setTextColor(Color.parseColor("#333333"));
                        }
                        // Any readable payment mode first resets guaranteed-for-life to no and
                        // shows the expiry row. Value 14 then flips it to yes and hides the row,
                        // leaving paymentModeCode unchanged; a value not listed, such as 13, only
                        // does the reset.
                        guaranteedForLife = 0;
                        guaranteedYesOption.setTextColor(Color.parseColor("#999999"));
                        guaranteedNoOption.setTextColor(Color.parseColor("#17c3d2"));
                        guaranteedYesOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                        guaranteedNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                        extraInsuredLayout.setVisibility(View.VISIBLE);
                        switch (ocrResult.getPaymentMode().getValue()){
                            case 0:
                                paymentModeCode = 0;
                                paymentModeText.setText("\u4e00\u6b21\u4ea4\u6e05");
                                break;
                            case 1:
                                paymentModeCode = 1;
                                paymentModeText.setText("\u6708\u4ea4");
                                break;
                            case 3:
                                paymentModeCode = 3;
                                paymentModeText.setText("\u5b63\u4ea4");
                                break;
                            case 6:
                                paymentModeCode = 6;
                                paymentModeText.setText("\u534a\u5e74\u4ea4");
                                break;
                            case 12:
                                paymentModeCode = 12;
                                paymentModeText.setText("\u5e74\u4ea4");
                                break;
                            case 14:
                                guaranteedForLife = 1;
                                guaranteedNoOption.setTextColor(Color.parseColor("#999999"));
                                guaranteedYesOption.setTextColor(Color.parseColor("#17c3d2"));
                                guaranteedNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                                guaranteedYesOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                                extraInsuredLayout.setVisibility(View.GONE);
                                break;
                            case 15:
                                paymentModeCode = 15;
                                paymentModeText.setText("\u4e0d\u5b9a\u671f\u4ea4");
                                break;
                        }
                    }
                }
            }
        });
    }
    private String carInsType;
    private boolean isOtherProduct = true;
    private ImageView iconImage;

    private String imageUrl;
    File tempPhotoFile;

    /**
     * 验证车险输入信息是否合理
     *
     * @return boolean
     */
    public boolean validateInputs() {
        // Checks plate, insurance types, insured name and premium in that order, toasting the
        // first empty one. Then, when both dates look like yyyy-M-d, the start must come before
        // the end: 2021-03-01 to 2022-03-01 passes and equal dates fail. A date in another form,
        // or a ParseException, skips the order check.
        if (TextUtils.isEmpty(carNumEdit.getText().toString())) {
            showToast("车牌号码未填写");
            return false;

        } else if (TextUtils.isEmpty(carPolicyTypeText.getText().toString())) {
            showToast("请选择险种");
            return false;

        } else if (TextUtils.isEmpty(carInsuredNameEdit.getText().toString())) {
            showToast("被保人姓名未填写");
            return false;

        } else if (TextUtils.isEmpty(premiumEdit.getText().toString())) {
            showToast("保费未填写");
            return false;

        } else {
            String dateStart = carContractStartText.getText().toString();
            String dateEnd = carContractEndText.getText().toString();

            String regex = "\\d{4}-\\d{1,2}-\\d{1,2}";
            if (dateStart.matches(regex) && dateEnd.matches(regex)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date effectiveDate = formatter.parse(dateStart);
                    Date expireDate = formatter.parse(dateEnd);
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
        // Bottom popup with two sources. Each starts CropActivity with tempPhotoFile, one with
        // true under request 200 and the other with false under request 100, then closes;
        // onActivityResult picks the result up by those codes.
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
                // Request 200's result path is read from AppPreferences in onActivityResult, not
                // from tempPhotoFile.
                startActivityForResult(CropActivity.newIntent(UploadPolicyArkActivity.this,true,tempPhotoFile),200);
                window.dismiss();

            }
        });
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 100's result is read back from tempPhotoFile.
                startActivityForResult(CropActivity.newIntent(UploadPolicyArkActivity.this,false,tempPhotoFile),100);
                window.dismiss();

            }
        });

        popview.measure(0, 0);
        window.setBackgroundDrawable(new BitmapDrawable());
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
     * Sets the activity window's alpha: 0.5 dims the screen behind a popup and 1 restores it.
     * Every popup here calls it when opening and again on its close paths.
     */
    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void click(View view) {
        // The tag holds the row position, and one is subtracted to index companyNames, e.g. tag 1
        // picks companyNames[0]; the id is then looked up in companyIdMap by that name.
        int position = (Integer) view.getTag();
        switch (view.getId()) {
            // 公司标签
            case R.id.tvName:
                // isPersonalPolicy is true while the personal tab is shown and false on the car
                // tab, so the chosen company goes to the form that is visible.
                if (isPersonalPolicy) {
                    // Both branches set companyId; only the text field that shows the name
                    // differs.
                    companyId = companyIdMap.get(companyNames.get(position-1));
                    companyNameText.setText(companyNames.get(position-1));
                    dropdownPopup.dismiss();
                    setWindowAlpha(1f);
                } else {
                    companyId = companyIdMap.get(companyNames.get(position-1));
                    carCompanyText.setText(companyNames.get(position-1));
                    dropdownPopup.dismiss();
                    setWindowAlpha(1f);
                }
                break;
        }
    }

    /**
     * Results are handled only with RESULT_OK, and each request code has its own source for the
     * image path or data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_SOURCE_CAMERA:
                    // Camera result: the path comes from AppPreferences, and a missing or empty
                    // file is ignored.
                    String takenPath = AppPreferences.getInstance().getTakePhotoPath();

                    if(takenPath != null && FileUtils2.getFileSize(takenPath)>0){
                        String url = "file://"+takenPath;
                        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(uploadPhotoImage);
                        emptyLayout.setVisibility(View.VISIBLE);
                        // A new UploadFileEntity clears the success and fail flags so the progress
                        // loop can run for this upload; its url starts as the local path.
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(takenPath);
                        compressAndUpload(takenPath);
                    }
                    break;

                case PHOTO_SOURCE_ALBUM:
                    if (data != null) {
                        List<PhotoModel> photoIList = (List<PhotoModel>) data.getSerializableExtra("photos");
                        if (photoIList != null && !photoIList.isEmpty()) {
                            // Only the first selected photo is used.
                            String photoPath = photoIList.get(0).getOriginalPath();
                            String url = "file://"+photoPath;
                            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(uploadPhotoImage);
                            emptyLayout.setVisibility(View.VISIBLE);
                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(photoPath);
                            compressAndUpload(uploadFile.getUrl());
                        }
                    }
                    break;
                // Product picker result. A missing "companyid" gives -1, and a missing "isOther"
                // counts as false, which makes the company and coverage type rows show a toast
                // instead of opening their popups.
                case 3:
                    String product = data.getStringExtra("productName");
                    String productid = data.getStringExtra("productId");
                    String companyname = data.getStringExtra("companyname");
                    companyId = data.getIntExtra("companyid", -1);
                    int policytype = data.getIntExtra("policytype", -1);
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

                    policyTypeLayout.setClickable(true);
                    companyLayout.setClickable(true);
                    break;
                case 10011:

                    String carInsTypeNames = "";
                    String carInsTypeValues = "";
                    ArrayList<CarType> carInsTypeList = (ArrayList<CarType>) data.getSerializableExtra("carInsTypeList");
                    carInsType = "";
                    if (carInsTypeList != null) {
                        for (int i = 0; i < carInsTypeList.size(); i++) {
                            CarType carInsTypeItem = carInsTypeList.get(i);
                            // Names are joined with "；\n" and codes with ",". E.g. items (A, 1)
                            // and (B, 3) give "；\nA；\nB" and ",1,3". The prefixed names are kept
                            // in carInsTypeJson for the next picker launch, while the display
                            // drops two characters and the codes drop the leading comma, giving
                            // "A；\nB" and "1,3".
                            carInsTypeNames = carInsTypeNames + "；\n" + carInsTypeItem.getName();
                            carInsTypeValues += "," + carInsTypeItem.getValue();
                        }

                        carInsTypeJson = carInsTypeNames;
                        if (!TextUtils.isEmpty(carInsTypeNames)) {
                            carInsTypeNames = carInsTypeNames.substring(2, carInsTypeNames.length());
                        }
                        carInsType = carInsTypeValues;
                        if (!TextUtils.isEmpty(carInsType)) {
                            carInsType = carInsType.substring(1, carInsType.length());
                        }
                        carPolicyTypeText.setText(carInsTypeNames);
                        carInsTypeCodes = carInsType;
                    }

                    break;
                // Crop result for request 100, read back from tempPhotoFile; a missing or empty
                // file is ignored.
                case 100:
                    Log.d("abcdef", "onActivityResult11100: "+tempPhotoFile.getPath());
                    if (requestCode == 100 && tempPhotoFile.exists()) {
                        String cameraPath = tempPhotoFile.getPath();
                        if(cameraPath != null && FileUtils2.getFileSize(cameraPath)>0){
                            String url = "file://"+cameraPath;
                            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(uploadPhotoImage);
                            emptyLayout.setVisibility(View.VISIBLE);
                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(cameraPath);
                            compressAndUpload(cameraPath);
                            Log.d("abcdef", "onActivityResult111: "+cameraPath);
                        }
                    }
                break;
                case 200:
                    String pickedPath =AppPreferences.getInstance().getTakeBaoDanPhotoPath();
                    Log.d("abcdef", "onActivityResult22200: "+pickedPath);
                    if(pickedPath != null && FileUtils2.getFileSize(pickedPath)>0){
                        Glide.with(this).load(pickedPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(uploadPhotoImage);
                        emptyLayout.setVisibility(View.VISIBLE);
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(pickedPath);
                        compressAndUpload(pickedPath);
                        Log.d("abcdef", "onActivityResult2222: "+pickedPath);
                    }
                break;

            }
        }


    }





    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_upload_photo:
                // Permissions are requested on every tap. If read storage or camera is still not
                // granted, the tap ends here and the user taps again after granting.
                permissionHelper.requestPermissions(111, requiredPermissions);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager
                        .PERMISSION_GRANTED||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED) {
                    Log.d("aaaa", "onClick: 0000");
                    return;
                }
                Log.d("aaaa", "onClick: 000011111");
                MobclickAgent.onEvent(UploadPolicyArkActivity.this, "InsPolicy_InsPolicySamplePage_Upload");
                // Once an image URL exists, tapping the image opens it in the viewer instead of
                // the picker; the upload row below always opens the picker.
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
            // The confirm button submits the form of the visible tab.
            case R.id.tv_add_policy_confirm:
                if (isPersonalPolicy) {
                    submitPersonalInsurancePolicy();
                } else {
                    submitCarPolicy();
                }

                break;
            case R.id.add_extra_insurance:
                showAddInsurancePopup();
                break;
            // Each vehicle type option sets carType to 1, 2 or 3 and highlights itself while
            // greying the other two.
            case R.id.tvaddpolicy_bigcar:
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
            // Opens the beneficiary popup for a new entry, starting on serial 1.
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
            // The previous selection goes out as carInsTypeJson, and the result comes back under
            // request 10011.
            case R.id.rl_car_policy_type:
                Intent intent = new Intent(UploadPolicyArkActivity.this, SelectedCarInsureTypeActivity1.class);
                intent.putExtra("carInsTypeJson", carInsTypeJson);
                startActivityForResult(intent, 10011);
                break;
            // Only flips the flag; no layout is changed here.
            case R.id.tv_taglayout_expand:
                isTagLayoutExpanded = !isTagLayoutExpanded;
                break;
            // The tab cases are also reached by performClick from loadPolicyDetail, which then
            // removes the other tab's listener.
            case R.id.tv_addpolicy_car:
                isPersonalPolicy = false;
                personTabView.setTextColor(Color.parseColor("#999999"));
                carTabView.setTextColor(Color.parseColor("#17c3d2"));
                personTabView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                carTabView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carLayout.setVisibility(View.VISIBLE);
                personLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_addpolicy_personal:
                isPersonalPolicy = true;
                personTabView.setTextColor(Color.parseColor("#17c3d2"));
                carTabView.setTextColor(Color.parseColor("#999999"));
                personTabView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                carTabView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                personLayout.setVisibility(View.VISIBLE);
                carLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_addpolicy_car_man:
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
            // isOtherProduct starts true and only the product picker result changes it; when it is
            // false the company cannot be changed here.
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
                Intent productListIntent = new Intent(this, ProductListActivity1.class);
                startActivityForResult(productListIntent, 3);

                break;
            }
            // Yes hides the expiry row; submit then sends a null expire date and skips the date
            // check.
            case R.id.tv_addpolicy_personal_yes:
                guaranteedForLife = 1;
                guaranteedNoOption.setTextColor(Color.parseColor("#999999"));
                guaranteedYesOption.setTextColor(Color.parseColor("#17c3d2"));
                guaranteedNoOption.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                guaranteedYesOption.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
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
            // Opens the birthday picker, whose latest selectable date is the moment it opens.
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

    /**
     * Sets up the form, then loads the saved policy in edit mode. With an "imageUrl" extra it
     * shows that image and takes its URL as already uploaded. The company list and insured persons
     * are fetched on every create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_policy1);
        // Pan mode moves the window so the focused field stays above the keyboard instead of
        // resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initTitleBar();
        // bindViews has to run before the loads so their callbacks find the views.
        bindViews();
        if (getIntent().getStringExtra("policyID") != null) {
            loadPolicyDetail(getIntent().getStringExtra("policyID"));
        }
        if (getIntent().getStringExtra("imageUrl") != null) {
            imageUrl = getIntent().getStringExtra("imageUrl");
            uploadFile = new UploadFileEntity();
            uploadFile.setUrl(imageUrl);
            imageUrlLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(uploadPhotoImage);
        }
        loadCompanyList();
        loadInsuredPersons();
        MobclickAgent.onEvent(this, "pageview_InsPolicy_AddPolicyPage");

        // The permission helper and temp file are created last; taps and popups first use them
        // after onCreate returns.
        permissionHelper = new PermissionHelper(this);
        // tempPhotoFile lives in the app's external "img" files folder and is reused for every
        // crop.
        tempPhotoFile = new File(getExternalFilesDir("img"), "temp.jpg");
    }

    @Override
    protected void onDestroy() {
        // Stops the progress loop so it no longer posts once the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Results go straight to PermissionHelper; no picker opens from here, so the user taps the
     * image again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void doNothing() {}
}
