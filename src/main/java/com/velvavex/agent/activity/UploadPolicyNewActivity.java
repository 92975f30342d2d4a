/*
 * Collects one personal insurance policy record on a single form and sends it to the server. The
 * user photographs or picks a policy image. It is compressed and uploaded, and it is also sent to
 * a recognition endpoint whose answer prefills the form; when the intent carries a policyID, a
 * saved record is loaded instead. Bottom and centre popups pick the company, risk type,
 * certificate types, relation, pay mode, payment term, coverage term, beneficiaries and riders,
 * and each writes both a visible label and a code field that submission later reads.
 * submitPolicyForm checks the fields in a fixed order and passes the built entity to
 * commitPersonInfoNew, which edits or creates depending on policyId. Popups dim the window through
 * setWindowAlpha and restore it when dismissed.
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.adapter.PolicyCompanySearchAdapter;
import com.velvavex.agent.entity.BenefitsEntity;
import com.velvavex.agent.entity.CommitPersonInfoNewEntity;
import com.velvavex.agent.entity.PolicyAddPersonInfoEntity;
import com.velvavex.agent.entity.PolicyCompanyListNewEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddPeopleEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.ServiceManager;
import com.velvavex.agent.util.UploadHelper;
import com.velvavex.agent.view.citylist.adapter.CityListAdapter;
import com.velvavex.agent.view.citylist.adapter.ItemViewHolder;
import com.velvavex.agent.view.citylist.adapter.HeaderAdapter;
import com.velvavex.agent.view.citylist.adapter.DividerDecoration;
import com.velvavex.agent.view.citylist.adapter.bean.CompanyItem;
import com.velvavex.agent.view.citylist.adapter.bean.IndexItem;
import com.velvavex.agent.view.citylist.decoration.IndexBarDataHelper;
import com.velvavex.agent.view.custom.XListView;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.indexlib.IndexBar.widget.IndexBar;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CommitPersonInfoEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.StringBoxK;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow.OnDismissListener;
import android.graphics.Bitmap;
import android.os.Environment;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.ImageUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.velvavex.agent.event.StringBoxL;
import com.velvavex.agent.util.IdCardUtil;
import com.velvavex.agent.util.StringValidator;
import java.text.ParseException;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import com.velvavex.agent.entity.CarType;
import com.velvavex.agent.entity.ChanpinEntity2;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ProgressTracker;
import com.photoselector.model.PhotoModel;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import com.velvavex.agent.util.PermissionHelper;

/**
 * As View.OnClickListener, this activity is registered by initViews on most form rows, and onClick
 * picks the action by view id. As CityListAdapter.TagSelectListener, it receives taps on company
 * rows of the indexed list through click(View).
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener,
        CityListAdapter.TagSelectListener {
    public static final int typeTwo = 2;
    /**
     * Request code for ProductListActivity1. Under this code, onActivityResult reads productName,
     * productId, companyname, companyid, policytype and isOther from the result intent.
     */
    public static final int REQUEST_PRODUCT_LIST = 3;
    private static final long CLICK_DEBOUNCE_MS = 500L;
    /**
     * Request code for SelectedCarInsureTypeActivity1. Its result carries carInsTypeList, which
     * onActivityResult joins into a label string and a comma-separated value string.
     */
    private static final int REQUEST_CODE = 10011;
    public static final int REQUEST_CODE_PICK = 1;
    /**
     * Passed to permissionHelper.requestPermissions with request code 111 each time the upload
     * strip or the photo is tapped. The photo picker then opens only if storage read and camera
     * are already granted at that moment.
     */
    public static String[] REQUIRED_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private RelativeLayout policyTypeLayout;
    private String benefitSex;
    private UploadHelper uploadHelper;
    private TextView tv_person_policy_type;
    private String productId;
    File photoFile;
    private RelativeLayout companyLayout;
    private CommitPersonInfoNewEntity commitPersonInfo;
    private TextView companyLabel;
    private String productName;
    private EditText tv_person_product_id;
    private RelativeLayout holderSectionLayout;
    private TagFlowLayout tag_layout_policy;
    private RelativeLayout idTypeLayout;
    private RelativeLayout regionLayout;
    private TextView tv_addpolicy_personal_born_tou;
    private TextView idTypeText;
    private EditText tv_addpolicy_insured_name_tou;
    private RelativeLayout rowEffectTime;
    private EditText tv_addpolicy_insured_name_idcard_tou;
    private EditText tv_addpolicy_insured_name_phone_tou;
    private TextView tv_addpolicy_personal_man_tou;
    private RelativeLayout rowIdNumber;
    private TextView tv_addpolicy_personal_woman_tou;
    private RelativeLayout rl_add;
    private TextView tv_addpolicy_insured2_zhengjianleixing_tou;
    private RelativeLayout applicationDateLayout;
    private RelativeLayout effectiveDateLayout;
    private EditText tv_addpolicy_insured_name_email_tou;
    private LinearLayout ll_photo_upload_up;
    private TextView regionText;
    private RelativeLayout insuredPayTimeLayout;
    private TextView regionLabel;
    private TextView effectTimeLabel;
    private LinearLayout extra_insurance_layout_person;
    private RelativeLayout idTypeHeadLayout;
    private ImageView arrowImage;
    private TextView tv_addpolicy_personal_born;
    private TextView priceName;
    private LinearLayout extra_insurance_layout;
    private EditText tv_addpolicy_insured_name;
    private RelativeLayout personalBornHeadLayout;
    private PopupWindow companyListPopup;
    private EditText insuredPhoneEdit;
    private TextView tv_person_company;
    private RelativeLayout rl_parent;
    private EditText certNumEdit;
    private RelativeLayout benefitCertCardLayout;
    private RelativeLayout carTimeStartLayout;
    /**
     * Holder certificate type. It is 0 until chosen, then 1 to 10 from showIdTypePopup or from a
     * loaded or recognised record. submitPolicyForm refuses 0 and runs the IdCardUtil format check
     * only for 1. Choosing the self relation copies this value into insuredCertTypeCode.
     */
    private int holderCertTypeCode = 0;
    private TextView priceContext;
    private LinearLayoutManager layoutManager;
    /**
     * Insured certificate type, using the same 0 to 10 codes as holderCertTypeCode. It is set by
     * showInsuredIdTypePopup, by the self relation or by a loaded or recognised record, and 0
     * stops submission.
     */
    private int insuredCertTypeCode = 0;
    private RelativeLayout carTimeEndLayout;
    private IndexBar indexBar;
    private TextView insurancePeriodName;
    private ImageView img_add_policy_example;
    private TextView sideBarHintText;
    private RelativeLayout carPolicyTypeLayout;
    private EditText et_person_coverage;
    private RecyclerView companyRecyclerView;
    private String beneficiarySex;
    private RelativeLayout carCompanyLayout;
    private List<IndexItem> indexItems;
    private TextView insurancePeriodText;
    private IndexBarDataHelper indexDecoration;
    private RelativeLayout addInfoLayout;
    private CityListAdapter cityAdapter;
    private ImageView img_upload_photo;
    private HeaderAdapter sectionAdapter;
    private RelativeLayout content_view;
    private EditText et_person_money;
    private TextView noticeText;
    private RelativeLayout occupationNameLayout;
    private String companyCode;
    private TextView confirmText;
    private XListView companyListView;
    private String policyType;
    private RelativeLayout additionalInfoLayout;
    private View noDataText;
    private TextView tv_addpolicy_personal_no;
    private PolicyCompanySearchAdapter companyAdapter;
    private TextView moneyName;
    private List<PolicyCompanyListNewEntity> companyList;
    private ImageView backImage;
    private TextView moneyContext;
    private CommitPersonInfoNewEntity commitInfoEntity;
    private TextView titleText;
    private RelativeLayout containerLayout;
    private EditText companySearchInput;
    private TextView coveragePeriodName;
    private TextView tv_person_payment_baozhangqijian;
    private PopupWindow confirmPopup;
    private FrameLayout companyFrameLayout;
    private LinearLayout noticeLayout;
    private LinearLayout addExtraInsuranceButton;
    private PopupWindow backPopupWindow;
    private EditText et_addpolicy_year;
    private LinearLayout addPersonExtraInsuranceButton;
    private TextView tv_person_product_name;
    private TextView no_tv;
    private TextView tv_car_policy_type;
    private LinearLayout emptyLayout;
    private TextView repaymentText;
    private TextView tvaddpolicy_smallcar;
    private LinearLayout bottomButtonsLayout;
    private String beneInsuredRel;
    private TextView tvaddpolicy_bigcar;
    private TextView tvaddpolicy_othercar;
    private EditText et_addpolicy_carnum;
    private ImageView enterImg;
    private EditText addpolicy_cartype;
    private int fileCount;
    private TextView errorText;
    private String beneCertTypeCode;
    private EditText occupationNameEdit;
    private TextView tv_car_company;
    private String occupationCode;
    private TextView tv_addpolicy_car_man;
    private RelativeLayout paymentLayout;
    private String occupationName;
    private RelativeLayout insuredPeriodLayout;
    private PopupWindow policyPopup;
    private TextView tv_addpolicy_car_woman;
    private PopupWindow customCompanyPopup;
    /**
     * Purchase channel chosen with the two buttons at the top of the form: true after
     * tv_addpolicy_personal, false after tv_addpolicy_car, and null before either.
     * submitPolicyForm refuses null and sends the value as the policy's insnail flag. Recognised
     * and loaded records set it by replaying the matching button click.
     */
    private Boolean companyNameFlag = null;
    /**
     * Pay mode code, -1 until chosen: 1 single payment, 2 yearly, 3 quarterly, 4 monthly, 5
     * half-yearly, 6 irregular. The options of showPaymentTypePopup set these codes, and records
     * are decoded with the same table. submitPolicyForm refuses -1.
     */
    private int payType = -1;
    /**
     * Coverage term kind, -1 until chosen. 1 means insTermNum years, 2 means cover up to age
     * insTermNum, and 3 means whole life. submitPolicyForm refuses -1 and sends 0 as the term
     * number for kind 3.
     */
    private int insTermType = -1;
    /**
     * Set from the isOther extra of the product list result, defaulting to false when the extra is
     * absent.
     */
    private boolean isOtherPolicy = true;
    private int loadedPriority1Sum = 0;
    /**
     * Coverage term number read together with insTermType. For whole life showPaymentPopup stores
     * 105 here so the expiry year can be derived. An entry rejected by the range check resets it
     * to 0.
     */
    private int insTermNum = 0;
    /**
     * Payment term kind: -1 until set, 1 for paymentTermNum years, 2 for paying up to age
     * paymentTermNum. submitPolicyForm sends it without a check, so -1 is sent when no term was
     * ever chosen.
     */
    private int paymentTermType = -1;
    /**
     * Payment term number. The single-payment option sets it to 0, and so does an entry rejected
     * by the range check in showPaymentDetailPopup.
     */
    private int paymentTermNum = 0;
    private List<PolicyAddPersonInfoEntity> personInfoList = new ArrayList<>();
    private List<CompanyItem> companyIndexItems = new ArrayList<>();
    private UploadFileEntity uploadFileEntity = new UploadFileEntity();
    private Map<String, SubmitPolicyInfoAddInsuceEntity> insuranceMap = new ArrayMap<>();
    private Map<String, SubmitPolicyInfoAddPeopleEntity> peopleMap = new ArrayMap<>();
    private int holderCertType = 1;
    private int insuredCertType = 1;
    private Handler handler = new Handler(BaseApplication.getInstance().getMainLooper());
    private ServiceManager service = ServiceManager.getInstance();
    private List<String> imagePaths = new ArrayList<>();
    private Map<String, Integer> imageIndexMap = new ArrayMap<>();
    private String keyword = "";
    private boolean searchActive = false;
    private int policyImageCount = 0;
    private int insuredImageCount = 0;
    private int holderImageCount = 0;
    private boolean tagExpanded = false;
    private int holderGender = 0;
    private int insuredGender = 0;
    private int beneficiaryGender = 0;
    /**
     * Relation of the insured to the holder. 0 until chosen, then 1 self, 2 husband, 3 wife, 4
     * father, 5 mother, 6 son, 7 daughter, 8 other, as set in showRelationPopup2 or read from a
     * loaded record. 0 stops submission, and 1 makes submitPolicyForm require matching holder and
     * insured details.
     */
    private int relType = 0;
    /**
     * Time of the last accepted submit tap. onClick ignores submit taps that come within 2000 ms
     * of it.
     */
    private long lastClickTime = 0L;
    private int holderCertIndex = 0;
    private int insuredCertIndex = 0;
    private int beneficiaryCertIndex = 0;
    private int loadedPriority3Sum = 0;
    private int benefitIndex = 0;
    private int maxLength = 0;
    /**
     * Beneficiaries sent with the insured. The beneficiary popup adds and edits entries and row
     * deletion removes them. Recognised and loaded records replace the whole list with the list
     * object from the server record.
     */
    private List<BenefitsEntity> benefitsList = new ArrayList<>();
    private List<View> benefitViewList = new ArrayList<>();
    private int benefitCount = 0;
    private int insuranceCount = 0;
    private int extraInsuranceCount = 0;
    private List<PolicyCompanyListNewEntity> selectedCompanyList = new ArrayList<>();

    // Feeds the company entries to the list adapter, the index bar and the section titles.
    private void refreshCompanyIndex(List<CompanyItem> list) {
        cityAdapter.setData(list);
        sectionAdapter.notifyDataSetChanged();
        // indexItems is a separate list read by the index bar and the title decoration. addAll
        // copies the entries that companyIndexItems holds when the popup is first built, so
        // companies that fillCompanyNames adds afterwards are not passed to the bar here.
        indexItems.addAll(list);
        indexBar.setSourceData(indexItems).invalidate();
        indexDecoration.setSourceData(indexItems);
    }

    /**
     * Lets the user pick an effective date and writes it, formatted by formatDate, into
     * tv_addpolicy_personal_born_tou.
     */
    private void showEffectTimePicker() {
        DateFormat format = new SimpleDateFormat("HH:mm:ss");
        // Formatting the current time sets the formatter's calendar to now. getCalendar() below
        // hands that calendar to setRangDate as the end of the range, so no day after today can be
        // picked. The formatted text itself is discarded.
        format.format(new Date());
        // The six flags passed to setType show year, month and day and hide hour, minute and
        // second. A pick is written as yyyy-MM-dd through formatDate. onClick opens this picker
        // from rl_addpolicy_personal_born_tou, so the result is the holder's birth date, which
        // submitPolicyForm requires.
        com.bigkoo.pickerview.view.BasePickerView pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                UploadPolicyNewActivity.this.tv_addpolicy_personal_born_tou.setText(UploadPolicyNewActivity.this.formatDate(date));
            }
        }).setTimeSelectChangeListener(new com.bigkoo.pickerview.listener.OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {}
        }).setCancelColor(Color.parseColor("#A3A5A8")).setSubmitColor(Color.parseColor("#16C1D2")).setContentTextSize(18).setRangDate(null, format.getCalendar())
                .setType(new boolean[]{true, true, true, false, false, false}).isDialog(true).addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel resets the window to full opacity. A confirmed pick does not touch the
                // alpha.
                UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
            }
        }).build();
        pickerView.show();
        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {
            // The picker spans the full width at the foot of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            // When the picker has a dialog, its window is pinned to the bottom with the slide
            // animation and a light 0.1 dim. A missing window skips this styling, and a missing
            // dialog skips the container layout change as well.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(com.velvavex.agent.R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.1F);
            }
        }
    }

    /**
     * Same as showEffectTimePicker, but the result goes to tv_addpolicy_personal_born and
     * isDialog() is passed false instead of true.
     */
    private void showInsuredBirthdayPicker() {
        DateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.format(new Date());
        // Opened from rl_addpolicy_personal_born, so the pick goes to the insured's birth date.
        // The 18-character watcher on the insured certificate number in initViews can later
        // overwrite it.
        com.bigkoo.pickerview.view.BasePickerView pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                UploadPolicyNewActivity.this.tv_addpolicy_personal_born.setText(UploadPolicyNewActivity.this.formatDate(date));
            }
        }).setTimeSelectChangeListener(new com.bigkoo.pickerview.listener.OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {}
        }).setCancelColor(Color.parseColor("#A3A5A8")).setSubmitColor(Color.parseColor("#16C1D2")).setContentTextSize(18).setRangDate(null, format.getCalendar())
                .setType(new boolean[]{true, true, true, false, false, false}).isDialog(false).addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
            }
        }).build();
        pickerView.show();
        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(com.velvavex.agent.R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.1F);
            }
        }
    }

    // Popup in which the user types a company name that is not in the list.
    private void showCustomCompanyPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The layout is inflated on every call, so each opening starts with an empty name field
        // and new listeners. The popup is kept in customCompanyPopup so that its cancel and
        // confirm handlers can dismiss it.
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(com.velvavex.agent.R.layout.popupwindow_company_policy, null);
        view.measure(0, 0);
        EditText companyInput = (EditText) view.findViewById(com.velvavex.agent.R.id.et_company_pop);
        ImageView deleteImage = (ImageView) view.findViewById(com.velvavex.agent.R.id.img_tv_delete);
        companyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while there is text to clear.
                if (editable.toString().length() > 0) {
                    deleteImage.setVisibility(View.VISIBLE);
                } else {
                    deleteImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                companyInput.setText("");
                deleteImage.setVisibility(View.GONE);
            }
        });
        view.findViewById(com.velvavex.agent.R.id.tv_company_pop_cancel)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
                UploadPolicyNewActivity.this.customCompanyPopup.dismiss();
                UploadPolicyNewActivity.this.toggleKeyboard();
            }
        });
        view.findViewById(com.velvavex.agent.R.id.tv_company_pop_confirm)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // An empty name shows a toast and leaves both popups open. Otherwise the text goes
                // to tv_person_company unchanged and companyCode is not touched, so a code from an
                // earlier list pick stays in place.
                if (companyInput.getText().toString().length() == 0) {
                    UploadPolicyNewActivity.this.showToast("\u8bf7\u8f93\u5165\u516c\u53f8\u540d\u79f0");
                } else {
                    // true and false both send the name to tv_person_company.
                    // The purchase channel may not be chosen yet (null).
                    if (Boolean.TRUE.equals(UploadPolicyNewActivity.this.companyNameFlag)) {
                        UploadPolicyNewActivity.this.tv_person_company.setText(companyInput.getText().toString());
                    } else {
                        UploadPolicyNewActivity.this.tv_person_company.setText(companyInput.getText().toString());
                    }
                    // This popup is opened only from the header row of the company list popup, so
                    // companyListPopup has already been built when this runs. Both are closed so
                    // the form is visible again.
                    UploadPolicyNewActivity.this.companyListPopup.dismiss();
                    UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
                    UploadPolicyNewActivity.this.customCompanyPopup.dismiss();
                    UploadPolicyNewActivity.this.toggleKeyboard();
                }
            }
        });
        // The popup fills the screen, so touches cannot reach the form behind it.
        customCompanyPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setWindowAlpha(0.5F);
        customCompanyPopup.setFocusable(true);
        customCompanyPopup.setOutsideTouchable(false);
        // The keyboard is allowed, and the content resizes instead of being covered.
        customCompanyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        customCompanyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        customCompanyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
            }
        });
        customCompanyPopup.showAtLocation(rl_parent, Gravity.CENTER, 0, 0);
    }

    // Builds the indexed company list popup once, then shows it from the bottom.
    private void showCompanyListPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The list popup, its adapters and the search watcher are built once and then reused, so
        // the search text, the index and the result list keep their state between openings. Later
        // calls only reapply the window options and install a new dismiss listener.
        if (companyListPopup == null) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(com.velvavex.agent.R.layout.layout_popupwindow_policylist, null);
            companyRecyclerView = (RecyclerView) view.findViewById(com.velvavex.agent.R.id.rv_policy_list);
            companyFrameLayout = (FrameLayout) view.findViewById(com.velvavex.agent.R.id.fl_layout_company);
            indexBar = (IndexBar) view.findViewById(com.velvavex.agent.R.id.indexBar_policy);
            sideBarHintText = (TextView) view.findViewById(com.velvavex.agent.R.id.tvSideBarHint_policy);
            companyListView = (XListView) view.findViewById(com.velvavex.agent.R.id.lv_company_pop);
            ImageView closeImage = (ImageView) view.findViewById(com.velvavex.agent.R.id.img_pop_company_head_close);
            companySearchInput = (EditText) view.findViewById(com.velvavex.agent.R.id.et_company_pop_head_search);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
                    UploadPolicyNewActivity.this.companyListPopup.dismiss();
                    // Clearing the search text fires the watcher below, which puts the indexed
                    // list back for the next opening.
                    UploadPolicyNewActivity.this.companySearchInput.setText("");
                }
            });
            // Pull-to-load and pull-to-refresh are turned off; the result list is filled only by
            // searchCompanies.
            companyListView.setPullLoadEnable(false);
            companyListView.setPullRefreshEnable(false);
            noDataText = view.findViewById(com.velvavex.agent.R.id.img_company_pop_nodata);
            // The layout manager is kept in a field because indexBar is given the same instance
            // during setup below.
            companyRecyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
            view.measure(0, 0);
            companyListPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            companySearchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // A non-empty query hides the indexed list and runs a server search whose
                    // results fill companyListView. Clearing the field brings the indexed list
                    // back and hides both the results and the no-data image. keyword keeps the
                    // last non-empty query after the field is cleared, and the search callback
                    // reads it.
                    if (editable.toString().length() > 0) {
                        UploadPolicyNewActivity.this.keyword = editable.toString();
                        UploadPolicyNewActivity.this.companyFrameLayout.setVisibility(View.GONE);
                        UploadPolicyNewActivity.this.companyListView.setVisibility(View.VISIBLE);
                        // A request goes out on every change of the text, so typing "ab" sends one
                        // search for "a" and one for "ab". Each callback replaces companyList with
                        // its own result.
                        UploadPolicyNewActivity.this.searchCompanies(editable.toString());
                        Log.d("abcdefg", "afterTextChanged:1 ");
                    } else if (editable.toString().length() == 0) {
                        Log.d("abcdefg", "afterTextChanged:2 ");
                        UploadPolicyNewActivity.this.companyFrameLayout.setVisibility(View.VISIBLE);
                        UploadPolicyNewActivity.this.companyListView.setVisibility(View.GONE);
                        UploadPolicyNewActivity.this.noDataText.setVisibility(View.GONE);
                    } else {
                        Log.d("abcdefg", "afterTextChanged:3 ");
                        UploadPolicyNewActivity.this.companyFrameLayout.setVisibility(View.VISIBLE);
                        UploadPolicyNewActivity.this.companyListView.setVisibility(View.GONE);
                        UploadPolicyNewActivity.this.noDataText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
            });
            // companyList may still be null here. searchCompanies later passes each result list
            // and its keyword to setData.
            companyAdapter = new PolicyCompanySearchAdapter(this, companyList, keyword);
            indexItems = new ArrayList<>();
            // The indexed adapter reads companyIndexItems, which loadPolicyCompanies fills with
            // short names, and reports taps to this activity through click(View).
            CityListAdapter adapter = cityAdapter = new CityListAdapter(this,
                    com.velvavex.agent.R.layout.meituan_item_select_city, companyIndexItems, this);
            (sectionAdapter = new HeaderAdapter(adapter) {
                @Override
                protected void onBindHeaderHolder(ItemViewHolder holder, int position, int layoutId, Object data) {
                    if (layoutId == com.velvavex.agent.R.layout.layout_upload_company_list_head1) {
                        holder.setOnClickListener(com.velvavex.agent.R.id.rl_company_list_other, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UploadPolicyNewActivity.this.showCustomCompanyPopup();
                            }
                        });
                    }
                }
            }).setHeaderView(0, com.velvavex.agent.R.layout.layout_upload_company_list_head1, null);
            companyRecyclerView.setAdapter(sectionAdapter);
            // At a density of 3.0, 25 dp gives 75 px and 14 sp gives 42 px.
            companyRecyclerView.addItemDecoration(indexDecoration = new IndexBarDataHelper(this, indexItems)
                    .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, getResources().getDisplayMetrics()))
                    .setTitleBgColor(Color.parseColor("#F3F4F5"))
                    .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F, getResources().getDisplayMetrics()))
                    .setTitleFontColor(Color.parseColor("#999999")).setHeaderViewCount(sectionAdapter.getHeaderViewCount()));
            companyRecyclerView.addItemDecoration(new DividerDecoration(this, 1));
            indexBar.setPressedShowTextView(sideBarHintText).setNeedRealIndex(true).setLayoutManager(layoutManager)
                    .setHeaderViewCount(sectionAdapter.getHeaderViewCount());
            // Loads the index once, when the popup is first built.
            refreshCompanyIndex(companyIndexItems);
        }
        setWindowAlpha(0.5F);
        companyListPopup.setFocusable(true);
        companyListPopup.setOutsideTouchable(false);
        companyListPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        companyListPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A new dismiss listener replaces the previous one on every opening. It restores the
        // opacity that was lowered just above.
        companyListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
            }
        });
        companyListPopup.showAtLocation(rl_parent, Gravity.BOTTOM, 0, 0);
    }
    private ImageView img_upload_delete;
    /**
     * The policy image record. Its URL is empty when no image is attached, holds the local path
     * right after a pick, and is replaced by a server URL when the upload or recognition succeeds.
     * onActivityResult creates a new object for each new image, which resets the success and
     * failure flags that refreshUploadProgress polls.
     */
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private TextView progress_textview;
    /**
     * Riders keyed by product name. A second rider with a name already present replaces the map
     * entry while another row is still added to extra_insurance_layout. Deleting a row removes the
     * entry stored under that name.
     */
    private Map<String, SubmitPolicyInfoAddInsuceEntity> insuranceItems = new ArrayMap<>();
    private RelativeLayout containerLayout3;
    private TextView tv_addpolicy_personal;
    private TextView insuredTextView;
    private TextView tv_addpolicy_insured2;
    private View dividerView;
    /**
     * Set in onCreate from the policyID extra. When non-null, commitPersonInfoNew edits instead of
     * creating, submitPolicyForm sends it as the policy code, and typing a policy number no longer
     * queries the server.
     */
    private String policyId;
//保单id

    /**
     * 显示删除提示弹窗
     */
    private void showDeleteTipPopup() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.popupwindow_delete_tip_policy_p, null);

        contentView.measure(0, 0);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View confirmText = contentView.findViewById(R.id.tv_product_pop_confirm);
        // Confirming removes the image. The URL is emptied, so submission asks for an image again;
        // the placeholder is restored and the upload strip is hidden. The next tap on
        // img_upload_photo then opens the picker, because that handler opens the viewer only while
        // a URL is set.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                uploadFile.setUrl("");
                progress_textview.setVisibility(View.GONE);
                img_upload_delete.setVisibility(View.GONE);
                img_upload_photo.setImageResource(R.drawable.policy_photo_click);
                ll_photo_upload_up.setVisibility(View.GONE);

                // Dismissal fires the dismiss listener registered below, which restores the window
                // opacity. The cancel path also resets it directly.
                popupWindow.dismiss();
            }
        });

        View cancelText = contentView.findViewById(R.id.tv_product_pop_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rl_parent, Gravity.CENTER, 0, 0);
    }


    /**
     * Sends the older CommitPersonInfoEntity form for a new record. Status 1 counts as success: a
     * toast, a StringBoxK event, the close-page broadcast, then finish. Any other status shows the
     * server message, and a null response or a network failure changes nothing on screen.
     */
    private void commitPersonInfo(CommitPersonInfoEntity personInfoEntity) {
        AgentApi.submitPersonInfo(personInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseJson) {
                if (responseJson != null && responseJson.getStatus() == 1) {
                    showToast("操作成功");
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    // The same action string is broadcast after a successful create or edit in
                    // commitPersonInfoNew and after submitPolicy, so one receiver registered for
                    // it hears all of them.
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                    finish();
                } else if (responseJson != null) {
                    showToast(responseJson.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * Popup for adding a rider with a product name and an amount. The amount is in units of ten
     * thousand, as the suffix that addInsureItem puts on the row shows. The layout is inflated
     * fresh on each opening.
     */
    private void showAddInsurancePopup() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.popupwindow_fujiaxian_policy, null);

        final PopupWindow followPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText productNameEdit = (EditText) contentView.findViewById(R.id.et_fujiaxian_pop_productname);

        final EditText moneyEdit = (EditText) contentView.findViewById(R.id.et_fujiaxian_pop_money);


        final ImageView clearIcon = (ImageView) contentView.findViewById(R.id.img_fujiaxian_pop_delete);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productNameEdit.setText("");
            }
        });

        // 设置文本输入框监听
        productNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
        // Clear empties both fields and hides the name's clear icon, leaving the popup open.
        View clearText = contentView.findViewById(R.id.tv_fujiaxian_pop_clear);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyEdit.setText("");
                productNameEdit.setText("");
                clearIcon.setVisibility(View.GONE);
            }
        });
        View confirmText = contentView.findViewById(R.id.tv_fujiaxian_pop_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a name, then an amount, then an amount of at most 10000.
                // The amount is parsed as a double, so 10000 passes, while 10000.5 is refused with
                // a toast and the popup stays open.
                if (productNameEdit.getText().toString().isEmpty()) {
                    showToast("请输入产品名称");
                } else if (moneyEdit.getText().toString().isEmpty()) {
                    showToast("请输入保额");
                } else if (Double.parseDouble(moneyEdit.getText().toString()) > 10000) {
                    showToast("保额超过限额，请输入10000以下数字");
                } else {
                    followPopWindow.dismiss();
                    setWindowAlpha(1f);
                    // The rider is stored in insuranceItems under its product name and then shown
                    // as a row whose delete icon carries that name as its tag.
                    SubmitPolicyInfoAddInsuceEntity addInsuceEntity = new SubmitPolicyInfoAddInsuceEntity();
                    addInsuceEntity.setName(productNameEdit.getText().toString());
                    addInsuceEntity.setAmount(moneyEdit.getText().toString());
                    insuranceItems.put(productNameEdit.getText().toString(), addInsuceEntity);
                    addInsureItem(productNameEdit.getText().toString(), moneyEdit.getText().toString());
                }
            }
        });
        View closePopWindow = contentView.findViewById(R.id.img_fujiaxian_close);
        closePopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followPopWindow.dismiss();
                setWindowAlpha(1f);
                // Closing without confirming adds nothing to the rider list.
            }
        });

        contentView.measure(0, 0);

        setWindowAlpha(0.5f);
        followPopWindow.setFocusable(true);
        followPopWindow.setOutsideTouchable(false);
        followPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        followPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        followPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        followPopWindow.showAtLocation(rl_parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 提交保单新的接口
     */
    private void commitPersonInfoNew(CommitPersonInfoNewEntity personInfoEntityNew) {
        // A non-null policyId means the page was opened for a saved record, so the edit endpoint
        // is used; otherwise a new record is created. Both callbacks treat code 0000 as success:
        // they post StringBoxK, send the close-page broadcast and finish. Any other code shows the
        // server message, and failures are silent.
        if (policyId != null) {
            AgentApi.editInsurancePolicy(personInfoEntityNew, new ResponseCallback<SimpleJsonArkEntity<CommitPersonInfoNewEntity>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommitPersonInfoNewEntity> ark) {
                    if (ark != null && ark.getCode().equals("0000")) {
                        showToast("操作成功");
                        EventBus.getDefault().post(new StringBoxK("ok"));
                        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                        finish();
                    } else if (ark != null) {
                        showToast(ark.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                }
            });
        } else {
            AgentApi.uploadPolicyPicture(personInfoEntityNew, new ResponseCallback<SimpleJsonArkEntity<CommitPersonInfoNewEntity>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommitPersonInfoNewEntity> ark) {
                    if (ark != null && ark.getCode().equals("0000")) {
                        showToast("操作成功");
                        EventBus.getDefault().post(new StringBoxK("ok"));
                        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                        finish();
                    } else if (ark != null) {
                        showToast(ark.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                }
            });
        }
    }
    private TextView policyNumView;
    private TextView birthdayView;
    private TextView certTypeView;
    private RelativeLayout titleLayout;
    /**
     * Beneficiary certificate code picked in showBeneficiaryIdTypePopup. While it is 0 the saved
     * BenefitsEntity gets no code. Because it lives on the activity, a code picked in one
     * beneficiary popup is still set when the next one opens.
     */
    private int certTypeCode = 0;

    /**
     * priority1Sum, priority2Sum and priority3Sum hold the ratio totals of priorities 1, 2 and 3,
     * and each must stay at or below 100. loadedPriority1Sum, loadedPriority2Sum and
     * loadedPriority3Sum sum the ratios of the beneficiaries loaded with a saved policy, and the
     * confirm handler reads them as a second total for priorities 1, 2 and 3. showBenefitPopup
     * reads them but never changes them.
     */
    private int priority1Sum = 0;
    private int priority2Sum = 0;
    private int priority3Sum = 0;
    private int loadedPriority2Sum = 0;

    /**
     * Shows the popup for adding a beneficiary, or editing one when {@code name} is given.
     */
    private void showBenefitPopup(final String name, int priority, final String ratio, final View view, final String certTypeName, final String certNum, final String sex, final String birthday) {
        // The chosen priority lives in a one-element array so the anonymous click listeners below
        // can change it. Confirm reads chosenPriority[0], never the priority parameter, so a tap on
        // a priority button overrides the value the popup was opened with.
        final int[] chosenPriority = {priority};
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();

        // Called with nulls and priority 1 to add a beneficiary, or from a row's edit button with
        // that row's values and view to edit one. In the edit case addPeopleItem has already taken
        // the old ratio off its priority total, so saving the same ratio again still fits under
        // 100.
        View viewOne = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_shouyiren_policy, null);
        // The popup spans the window width and is as tall as its content.
        final PopupWindow popupWindow = new PopupWindow(viewOne, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText nameView = (EditText) viewOne.findViewById(R.id.et_pop_add_shouyiren_name);
        final EditText ratioView = (EditText) viewOne.findViewById(R.id.et_pop_add_shouyiren_ratio);
        final EditText idCardView = (EditText) viewOne.findViewById(R.id.et_idcard);
        final ImageView deleteView = (ImageView) viewOne.findViewById(R.id.img_pop_add_shouyiren_delete);
        final ImageView deleteRatioView = (ImageView) viewOne.findViewById(R.id.img_pop_add_shouyiren_delete1);
        final ImageView deleteIdCardView = (ImageView) viewOne.findViewById(R.id.img_pop_add_shouyiren_shenfenzheng);
        final TextView priorityOne = (TextView) viewOne.findViewById(R.id.tv_pop_add_shouyiren_1);
        final TextView priorityTwo = (TextView) viewOne.findViewById(R.id.tv_pop_add_shouyiren_2);
        final TextView priorityThree = (TextView) viewOne.findViewById(R.id.tv_pop_add_shouyiren_3);
        // certTypeView and birthdayView are activity fields rather than locals because
        // showBeneficiaryIdTypePopup and showInsuredDatePicker(6) write their results into them.
        // Each opening of this popup points them at its own views.
        certTypeView = (TextView) viewOne.findViewById(R.id.et_pop_add_zhengjianleixing);
        final TextView manView = (TextView) viewOne.findViewById(R.id.tv_man);
        final TextView womanView = (TextView) viewOne.findViewById(R.id.tv_wom);
        birthdayView = (TextView) viewOne.findViewById(R.id.et_pop_add_birth);
        // When editing, the saved certificate name, number and birthday are shown in the dark
        // colour used for filled fields. Otherwise the placeholders keep their layout colour.
        if (certTypeName != null) {
            certTypeView.setTextColor(Color.parseColor("#333333"));
            certTypeView.setText(certTypeName);
        }
        if (certNum != null) {
            idCardView.setTextColor(Color.parseColor("#333333"));
            idCardView.setText(certNum);
        }
        if (birthday != null) {
            birthdayView.setTextColor(Color.parseColor("#333333"));
            birthdayView.setText(birthday);
        }
        // Confirm saves benefitSex, so it starts from the sex the buttons show.
        benefitSex = sex;
        // "M" highlights the man button, any other non-null value highlights the woman button, and
        // null leaves both plain.
        if (sex != null) {
            if (sex.equals("M")) {
                manView.setTextColor(Color.parseColor("#17c3d2"));
                womanView.setTextColor(Color.parseColor("#999999"));
                manView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                womanView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
            } else {
                manView.setTextColor(Color.parseColor("#999999"));
                womanView.setTextColor(Color.parseColor("#17c3d2"));
                manView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                womanView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
            }
        }


        // The sex buttons write benefitSex directly, and confirm copies that field into the
        // entity.
        manView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                benefitSex = "M";
                manView.setTextColor(Color.parseColor("#17c3d2"));
                womanView.setTextColor(Color.parseColor("#999999"));
                manView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                womanView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
            }
        });
        womanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                benefitSex = "F";
                manView.setTextColor(Color.parseColor("#999999"));
                womanView.setTextColor(Color.parseColor("#17c3d2"));
                manView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                womanView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
            }
        });
        if (name != null) {
            nameView.setText(name);
        }
        if (ratio != null) {
            ratioView.setText(ratio);
        }

        // Highlights the button for the incoming priority. A value outside 1 to 3 leaves all three
        // plain.
        if (priority == 1) {
            priorityOne.setTextColor(Color.parseColor("#17C3D2"));
            priorityTwo.setTextColor(Color.parseColor("#999999"));
            priorityThree.setTextColor(Color.parseColor("#999999"));
            priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (priority == 2) {
            priorityOne.setTextColor(Color.parseColor("#999999"));
            priorityTwo.setTextColor(Color.parseColor("#17C3D2"));
            priorityThree.setTextColor(Color.parseColor("#999999"));
            priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (priority == 3) {
            priorityOne.setTextColor(Color.parseColor("#999999"));
            priorityTwo.setTextColor(Color.parseColor("#999999"));
            priorityThree.setTextColor(Color.parseColor("#17C3D2"));
            priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
        }
        // Each priority button writes chosenPriority[0] and moves the highlight. Confirm reads
        // that array slot, not the priority argument.
        priorityOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chosenPriority[0] = 1;
                priorityOne.setTextColor(Color.parseColor("#17C3D2"));
                priorityTwo.setTextColor(Color.parseColor("#999999"));
                priorityThree.setTextColor(Color.parseColor("#999999"));
                priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });

        certTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBeneficiaryIdTypePopup();
            }
        });
        birthdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pick replaces the placeholder text, which confirm treats as no birthday, and
                // switches the text to the dark colour.
                showInsuredDatePicker(6);
            }
        });


        priorityTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chosenPriority[0] = 2;
                priorityOne.setTextColor(Color.parseColor("#999999"));
                priorityTwo.setTextColor(Color.parseColor("#17C3D2"));
                priorityThree.setTextColor(Color.parseColor("#999999"));
                priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });
        priorityThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chosenPriority[0] = 3;
                priorityOne.setTextColor(Color.parseColor("#999999"));
                priorityTwo.setTextColor(Color.parseColor("#999999"));
                priorityThree.setTextColor(Color.parseColor("#17C3D2"));
                priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            }
        });

        deleteRatioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratioView.setText("");
            }
        });
        ratioView.addTextChangedListener(new TextWatcher() {
            // lastTime holds the last two-digit value of 10 or more seen before an edit. The
            // rollback below restores it.
            private String lastTime = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String text = s.toString();
                // Example: typing 1, 0, 0, 0 stores "10" before the third digit and accepts "100".
                // On the fourth digit, "1000" fails the pattern and the field goes back to "10",
                // because "100" has three characters and was never stored.
                if (!text.isEmpty() && text.length() == 2) {
                    int value = Integer.parseInt(text);
                    if (value >= 10) {
                        lastTime = text;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (TextUtils.isEmpty(text) == false) {
                    // The pattern accepts whole numbers from 0 to 100 without leading zeros. 0
                    // passes here and is caught in afterTextChanged. A rejected value of one or
                    // two characters, such as "05", is kept and answered only with a toast.
                    Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(text);
                    if (m.find() == false) {

                        if (!"".equals(text)) {

                            if (text.length() > 2) {
                                // setText re-enters this watcher with the restored text. A
                                // remembered value lies between 10 and 99, so it matches the
                                // pattern and the re-entry makes no further rollback. With
                                // nothing remembered the field is emptied.
                                ratioView.setText(lastTime);
                                ratioView.setSelection(lastTime.length());
                            }
                            showToast("请输入范围在1-100之间的整数");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()) == false) {
                    deleteRatioView.setVisibility(View.VISIBLE);
                    // A value parsing to 0 or less empties the field and shows the range toast, so
                    // "0" and "00" cannot reach confirm.
                    if (Integer.parseInt(s.toString()) <= 0) {
                        ratioView.setText("");
                        showToast("请输入范围在1-100之间的整数");
                    }
                } else {
                    deleteRatioView.setVisibility(View.GONE);
                }

            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameView.setText("");
            }
        });
        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    deleteIdCardView.setVisibility(View.VISIBLE);
                } else {
                    deleteIdCardView.setVisibility(View.GONE);
                }
            }
        });
        deleteIdCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idCardView.setText("");
            }
        });
        idCardView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);

                }
            }
        });

        // Clear resets every input, resets the priority to 1 and nulls benefitSex. The activity
        // field certTypeCode is not changed here.
        View clear = viewOne.findViewById(R.id.tv_pop_add_shouyiren_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameView.setText("");
                ratioView.setText("");
                idCardView.setText("");
                birthdayView.setText("请选择");
                birthdayView.setTextColor(Color.parseColor("#999999"));
                certTypeView.setText("请选择");
                certTypeView.setTextColor(Color.parseColor("#999999"));
                manView.setTextColor(Color.parseColor("#999999"));
                womanView.setTextColor(Color.parseColor("#999999"));
                manView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                womanView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                benefitSex = null;
                deleteView.setVisibility(View.GONE);
                deleteRatioView.setVisibility(View.GONE);
                chosenPriority[0] = 1;
                priorityOne.setTextColor(Color.parseColor("#17C3D2"));
                priorityTwo.setTextColor(Color.parseColor("#999999"));
                priorityThree.setTextColor(Color.parseColor("#999999"));
                priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });
        // Confirm requires a name and a ratio and then applies the per-priority limits described
        // below. A refused entry keeps the popup open with its contents.
        viewOne.findViewById(R.id.tv_pop_add_shouyiren_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (nameView.getText().toString().isEmpty()) {
                    showToast("请输入受益人姓名");
                } else if (ratioView.getText().toString().isEmpty()) {
                    showToast("请输入收益比例");
                } else {

                    // Each priority has its own running total: priority1Sum for 1, priority2Sum
                    // for 2 and priority3Sum for 3. A new ratio is accepted only if that total plus
                    // the ratio stays at or under 100. For example, with priority1Sum at 70 a ratio
                    // of 30 is accepted and raises it to 100, while 40 gives 110 and is refused
                    // with a toast, leaving the popup open. A chosenPriority[0] outside 1 to 3
                    // matches no case, so confirm then does nothing.
                    switch (chosenPriority[0]) {

                        case 1:
                            if (!ratioView.getText().toString().isEmpty()) {
                                // loadedPriority1Sum is a second total checked before
                                // priority1Sum. When it is nonzero and adding the ratio passes 100,
                                // the entry is refused only while adding a new beneficiary, that
                                // is, when view is null. When editing, this check is skipped and
                                // only the priority1Sum limit applies.
                                if (loadedPriority1Sum != 0) {
                                    if (loadedPriority1Sum + Integer.parseInt(ratioView.getText().toString()) > 100 && view == null) {
                                        showToast("同顺位比例总和应≤100%，请修改");
                                    } else if (priority1Sum + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        popupWindow.dismiss();
                                        setWindowAlpha(1.0f);
                                        BenefitsEntity entity = new BenefitsEntity();
                                        entity.setName(nameView.getText().toString());
                                        entity.setPriority(chosenPriority[0]);
                                        entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                        // When editing, the old row is removed from the layout.
                                        // benefitsList entries whose name and ratio equal the
                                        // values the popup was opened with are removed before the
                                        // new entity is added.
                                        if (name != null) {
                                            extra_insurance_layout_person.removeView(view);
                                            for (int i = 0; i < benefitsList.size(); i++) {
                                                if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                    benefitsList.remove(i);
                                                }

                                            }
                                        }
                                        // The sex comes from the activity field benefitSex,
                                        // which starts as the sex argument of this method, is
                                        // emptied by clear and is set by the man and woman buttons.
                                        entity.setSex(benefitSex);
                                        // certTypeCode is copied only when non-zero, and the
                                        // certificate name only when certTypeView no longer shows
                                        // the placeholder. The certificate number is copied even
                                        // when empty.
                                        if (certTypeCode != 0) {
                                            entity.setCertTypeCode(certTypeCode);
                                        }
                                        if (certTypeView.getText().toString().equals("请选择") == false) {
                                            entity.setCertTypeName(certTypeView.getText().toString());
                                        }
                                        entity.setCertNum(idCardView.getText().toString());
                                        if (birthdayView.getText().toString().equals("请选择") == false) {
                                            entity.setBirthday(birthdayView.getText().toString());
                                        }
                                        // The accepted ratio is added to the running total, and
                                        // the new row is built from the same field values, so its
                                        // edit and delete buttons later subtract exactly this
                                        // ratio. Example: with priority1Sum at 40, a ratio of 60
                                        // gives 100, after which any further priority-1 ratio is
                                        // refused until a row is deleted or edited.
                                        priority1Sum = priority1Sum + Integer.parseInt(ratioView.getText().toString());
                                        benefitsList.add(entity);
                                        addPeopleItem(nameView.getText().toString(), chosenPriority[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), benefitSex, birthdayView.getText().toString());
                                        toggleKeyboard();
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }
                                } else {
                                    if (priority1Sum + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        popupWindow.dismiss();
                                        setWindowAlpha(1.0f);
                                        BenefitsEntity entity = new BenefitsEntity();
                                        entity.setName(nameView.getText().toString());
                                        entity.setPriority(chosenPriority[0]);
                                        entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                        if (name != null) {
                                            extra_insurance_layout_person.removeView(view);
                                            for (int i = 0; i < benefitsList.size(); i++) {
                                                if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                    benefitsList.remove(i);
                                                }
                                            }
                                        }
                                        entity.setSex(benefitSex);
                                        if (certTypeCode != 0) {
                                            entity.setCertTypeCode(certTypeCode);
                                        }
                                        if (certTypeView.getText().toString().equals("请选择") == false) {
                                            entity.setCertTypeName(certTypeView.getText().toString());
                                        }
                                        entity.setCertNum(idCardView.getText().toString());
                                        if (birthdayView.getText().toString().equals("请选择") == false) {
                                            entity.setBirthday(birthdayView.getText().toString());
                                        }

                                        priority1Sum = priority1Sum + Integer.parseInt(ratioView.getText().toString());
                                        benefitsList.add(entity);
                                        addPeopleItem(nameView.getText().toString(), chosenPriority[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), benefitSex, birthdayView.getText().toString());
                                        toggleKeyboard();
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }
                                }
                            }
                            break;
                        // Priority 2 follows the same steps as priority 1, using
                        // loadedPriority2Sum and priority2Sum.
                        case 2:
                            if (!ratioView.getText().toString().isEmpty()) {
                                if (loadedPriority2Sum != 0) {
                                    if (loadedPriority2Sum + Integer.parseInt(ratioView.getText().toString()) > 100 && view == null) {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    } else if (priority2Sum + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        popupWindow.dismiss();
                                        setWindowAlpha(1.0f);
                                        BenefitsEntity entity = new BenefitsEntity();
                                        entity.setName(nameView.getText().toString());
                                        entity.setPriority(chosenPriority[0]);
                                        entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                        if (name != null) {
                                            extra_insurance_layout_person.removeView(view);
                                            for (int i = 0; i < benefitsList.size(); i++) {
                                                if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                    benefitsList.remove(i);
                                                }
                                            }
                                        }
                                        entity.setSex(benefitSex);
                                        if (certTypeCode != 0) {
                                            entity.setCertTypeCode(certTypeCode);
                                        }
                                        if (certTypeView.getText().toString().equals("请选择") == false) {
                                            entity.setCertTypeName(certTypeView.getText().toString());
                                        }
                                        entity.setCertNum(idCardView.getText().toString());
                                        if (birthdayView.getText().toString().equals("请选择") == false) {
                                            entity.setBirthday(birthdayView.getText().toString());
                                        }
                                        priority2Sum = priority2Sum + Integer.parseInt(ratioView.getText().toString());
                                        benefitsList.add(entity);
                                        addPeopleItem(nameView.getText().toString(), chosenPriority[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), benefitSex, birthdayView.getText().toString());
                                        toggleKeyboard();
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }
                                } else {
                                    if (priority2Sum + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        popupWindow.dismiss();
                                        setWindowAlpha(1.0f);
                                        BenefitsEntity entity = new BenefitsEntity();
                                        entity.setName(nameView.getText().toString());
                                        entity.setPriority(chosenPriority[0]);
                                        entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                        if (name != null) {
                                            extra_insurance_layout_person.removeView(view);
                                            for (int i = 0; i < benefitsList.size(); i++) {
                                                if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                    benefitsList.remove(i);
                                                }
                                            }
                                        }
                                        entity.setSex(benefitSex);
                                        if (certTypeCode != 0) {
                                            entity.setCertTypeCode(certTypeCode);
                                        }
                                        if (certTypeView.getText().toString().equals("请选择") == false) {
                                            entity.setCertTypeName(certTypeView.getText().toString());
                                        }
                                        entity.setCertNum(idCardView.getText().toString());
                                        if (birthdayView.getText().toString().equals("请选择") == false) {
                                            entity.setBirthday(birthdayView.getText().toString());
                                        }
                                        priority2Sum = priority2Sum + Integer.parseInt(ratioView.getText().toString());
                                        benefitsList.add(entity);
                                        addPeopleItem(nameView.getText().toString(), chosenPriority[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), benefitSex, birthdayView.getText().toString());
                                        toggleKeyboard();
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }

                                }
                            }
                            break;
                        // Priority 3 follows the same steps, using loadedPriority3Sum and
                        // priority3Sum.
                        case 3:
                            if (!ratioView.getText().toString().isEmpty()) {
                                if (loadedPriority3Sum != 0) {
                                    if (loadedPriority3Sum + Integer.parseInt(ratioView.getText().toString()) > 100 && view == null) {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    } else if (priority3Sum + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        {

                                            popupWindow.dismiss();
                                            setWindowAlpha(1.0f);
                                            BenefitsEntity entity = new BenefitsEntity();
                                            entity.setName(nameView.getText().toString());
                                            entity.setPriority(chosenPriority[0]);
                                            entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                            if (name != null) {
                                                extra_insurance_layout_person.removeView(view);
                                                for (int i = 0; i < benefitsList.size(); i++) {
                                                    if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                        benefitsList.remove(i);
                                                    }
                                                }
                                            }
                                            if (certTypeCode != 0) {
                                                entity.setCertTypeCode(certTypeCode);
                                            }
                                            entity.setSex(benefitSex);
                                            if (certTypeView.getText().toString().equals("请选择") == false) {
                                                entity.setCertTypeName(certTypeView.getText().toString());
                                            }
                                            entity.setCertNum(idCardView.getText().toString());
                                            if (birthdayView.getText().toString().equals("请选择") == false) {
                                                entity.setBirthday(birthdayView.getText().toString());
                                            }

                                            priority3Sum = priority3Sum + Integer.parseInt(ratioView.getText().toString());
                                            benefitsList.add(entity);
                                            addPeopleItem(nameView.getText().toString(), chosenPriority[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), benefitSex, birthdayView.getText().toString());
                                            toggleKeyboard();
                                        }
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }
                                } else {
                                    if (priority3Sum + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        {

                                            popupWindow.dismiss();
                                            setWindowAlpha(1.0f);
                                            BenefitsEntity entity = new BenefitsEntity();
                                            entity.setName(nameView.getText().toString());
                                            entity.setPriority(chosenPriority[0]);
                                            entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                            if (name != null) {
                                                extra_insurance_layout_person.removeView(view);
                                                for (int i = 0; i < benefitsList.size(); i++) {
                                                    if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                        benefitsList.remove(i);
                                                    }
                                                }
                                            }
                                            if (certTypeCode != 0) {
                                                entity.setCertTypeCode(certTypeCode);
                                            }
                                            entity.setSex(benefitSex);
                                            if (certTypeView.getText().toString().equals("请选择") == false) {
                                                entity.setCertTypeName(certTypeView.getText().toString());
                                            }
                                            entity.setCertNum(idCardView.getText().toString());
                                            if (birthdayView.getText().toString().equals("请选择") == false) {
                                                entity.setBirthday(birthdayView.getText().toString());
                                            }

                                            priority3Sum = priority3Sum + Integer.parseInt(ratioView.getText().toString());
                                            benefitsList.add(entity);
                                            addPeopleItem(nameView.getText().toString(), chosenPriority[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), benefitSex, birthdayView.getText().toString());
                                            toggleKeyboard();
                                        }
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }
                                }

                            }
                            break;
                    }

                }
            }

        });
        // Closing leaves benefitsList and the rows as they are.
        viewOne.findViewById(R.id.img_pop_add_shouyiren_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
                toggleKeyboard();
            }
        });
        viewOne.measure(0, 0);
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // rl_parent supplies the window the popup attaches to, and the popup is placed at
        // the bottom of that window. The view must be attached when this runs.
        popupWindow.showAtLocation(rl_parent, Gravity.BOTTOM, 0, 0);
    }
    private TextView tv_person_payment;
    private RelativeLayout containerLayout2;
    private TextView tv_person_payment_year;
    private TextView paymentText;
    private PopupWindow paymentTypePopup;

    /**
     * Shows the example image full screen in a black dialog without a title bar. Tapping the image
     * closes it.
     */
    private void showExampleDialog(){
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_img_example,null);
        dialog.setContentView(rootView);

        dialog.show();
        ImageView imgDialogExample = (ImageView) rootView.findViewById(R.id.img_dialog_example);
        imgDialogExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Popup for typing a relation name. Confirm copies the text into tv_addpolicy_insured2, even
     * when it is empty, and leaves relType as it was.
     */
    private void showRelationPopup(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int pWidth = wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pView = inflater.inflate(R.layout.popupwindow_relation_policy, null, false);

        final PopupWindow popupWindow = new PopupWindow(pView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final EditText etPopOtherrelation = (EditText) pView.findViewById(R.id.et_pop_otherrelation);
        View imgDelter = pView.findViewById(R.id.img_pop_otherrelation_delter);
        imgDelter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPopOtherrelation.setText("");
            }
        });

        View tvCancel = pView.findViewById(R.id.tv_pop_otherrelation_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        View tvConfirm = pView.findViewById(R.id.tv_pop_otherrelation_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
                tv_addpolicy_insured2.setText(etPopOtherrelation.getText().toString());
            }
        });

        pView.measure(0, 0);
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(rl_parent, Gravity.CENTER,0,0);
    }

    /**
     * Pay-mode popup, rebuilt on each call. Every option except the single payment closes it and
     * opens showPaymentDetailPopup for the term, and the irregular option opens that popup with
     * only the first row. The single payment sets the term number to 0, clears the term note and
     * closes here.
     */
    private void showPaymentTypePopup(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int pWidth = wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pView = inflater.inflate(R.layout.pop_payment_list_layout, null, false);

        // Kept in a field so that showPaymentDetailPopup can dismiss it.
        paymentTypePopup = new PopupWindow(pView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        View tvYear = pView.findViewById(R.id.tv_pop_payment_1);
        tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes follow the comment on payType. tv_person_payment is the field that shows
                // the chosen payment-type label.
                payType = 2;
                tv_person_payment.setText("年交");
                showPaymentDetailPopup(false);
            }
        });

        View tvHalfYear = pView.findViewById(R.id.tv_pop_payment_2);
        tvHalfYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 5;
                tv_person_payment.setText("半年交");
                showPaymentDetailPopup(false);
            }
        });

        View tvSeason = pView.findViewById(R.id.tv_pop_payment_3);
        tvSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                tv_person_payment.setText("季交");
                showPaymentDetailPopup(false);
            }
        });

        View tvMonth = pView.findViewById(R.id.tv_pop_payment_4);
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 4;
                tv_person_payment.setText("月交");
                showPaymentDetailPopup(false);
            }
        });

        View tvOneTime = pView.findViewById(R.id.tv_pop_payment_5);
        tvOneTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single payment needs no term, so the note is cleared and no second popup
                // follows; paymentTermType keeps whatever value it had.
                payType = 1;
                tv_person_payment.setText("一次交清");
                paymentTermNum = 0;
                tv_person_payment_year.setText("");
                paymentTypePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        View tvNoLimit = pView.findViewById(R.id.tv_pop_payment_6);
        tvNoLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 6;
                tv_person_payment.setText("不定期交");
                showPaymentDetailPopup(true);
            }
        });

        View imgClose = pView.findViewById(R.id.img_pop_payment_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentTypePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        pView.measure(0, 0);
        setWindowAlpha(0.5f);
        paymentTypePopup.setFocusable(true);
        paymentTypePopup.setOutsideTouchable(false);
        paymentTypePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        paymentTypePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        paymentTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        paymentTypePopup.showAtLocation(rl_parent, Gravity.BOTTOM,0,0);
    }

    /**
     * Term popup opened from a pay-mode option. state[0] records the chosen row: 1 for a number of
     * years typed in et1, 2 for paying up to an age typed in et2, and 3 for the third row, which
     * empties both fields and makes confirm do nothing.
     */
    private void showPaymentDetailPopup(boolean isOnTime){
        final int [] state = {-1};
        state[0] = 1;
        // Dismissing the mode popup fires its dismiss listener, which restores full opacity, so
        // the window is dimmed again right after.
        paymentTypePopup.dismiss();
        setWindowAlpha(0.5f);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int pWidth = wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pView = inflater.inflate(R.layout.pop_payment_layout, null, false);

        final PopupWindow pop = new PopupWindow(pView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final ImageView imgBtn1 = (ImageView) pView.findViewById(R.id.img_btn_pop_payment_1);
        final ImageView imgBtn2 = (ImageView) pView.findViewById(R.id.img_btn_pop_payment_2);
        final ImageView imgBtn3 = (ImageView) pView.findViewById(R.id.img_btn_pop_payment_3);
        final EditText et1 = (EditText) pView.findViewById(R.id.et_pop_payment_1);
        final EditText et2 = (EditText) pView.findViewById(R.id.et_pop_payment_2);
        final RelativeLayout rl2 = (RelativeLayout) pView.findViewById(R.id.rl_btn_pop_payment_2);
        final RelativeLayout rl3 = (RelativeLayout) pView.findViewById(R.id.rl_btn_pop_payment_3);

        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setOutsideTouchable(false);

        // The popup starts in state 1, so at first only et1 takes input.
        et2.setFocusableInTouchMode(false);
        et2.setClickable(false);
        et2.setFocusable(false);

        View imgBack = pView.findViewById(R.id.img_pop_payment_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type popup is rebuilt from scratch. payType and tv_person_payment keep the
                // value already chosen until another type is tapped.
                pop.dismiss();
                showPaymentTypePopup();
            }
        });

        if (isOnTime){    //不定期向隐藏掉相关编辑框
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        }else {
            // For the other modes only the second row is made visible here; the third row keeps
            // the visibility its layout gives it.
            rl2.setVisibility(View.VISIBLE);
        }

        // Selecting row 1 enables et1, disables and empties et2, and moves the highlight. Row 2
        // does the mirror image, and row 3 disables and empties both fields.
        imgBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state[0] = 1;
                imgBtn1.setImageResource(R.drawable.icon_xuan);
                imgBtn2.setImageResource(R.drawable.icon_weixuan);
                imgBtn3.setImageResource(R.drawable.icon_weixuan);
                et1.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et2.setText("");
                et1.setFocusableInTouchMode(true);
                et1.setClickable(true);
                et1.setFocusable(true);
                et2.setFocusableInTouchMode(false);
                et2.setClickable(false);
                et2.setFocusable(false);
                et1.setTextColor(0xFFFFFFFF);
                et2.setTextColor(Color.parseColor("#999999"));
            }
        });

        imgBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state[0] = 2;
                et1.setFocusableInTouchMode(false);
                et1.setClickable(false);
                et1.setFocusable(false);
                et2.setFocusableInTouchMode(true);
                et2.setClickable(true);
                et2.setFocusable(true);
                imgBtn1.setImageResource(R.drawable.icon_weixuan);
                imgBtn2.setImageResource(R.drawable.icon_xuan);
                imgBtn3.setImageResource(R.drawable.icon_weixuan);
                et1.setText("");
                et1.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et2.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et1.setTextColor(Color.parseColor("#999999"));
                et2.setTextColor(0xFFFFFFFF);
            }
        });

        imgBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state[0] = 3;
                et1.setFocusableInTouchMode(false);
                et1.setClickable(false);
                et1.setFocusable(false);
                et2.setFocusableInTouchMode(false);
                et2.setClickable(false);
                et2.setFocusable(false);
                imgBtn1.setImageResource(R.drawable.icon_weixuan);
                imgBtn2.setImageResource(R.drawable.icon_weixuan);
                imgBtn3.setImageResource(R.drawable.icon_xuan);
                et1.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et1.setTextColor(Color.parseColor("#999999"));
                et2.setTextColor(Color.parseColor("#999999"));
                et1.setText("");
                et2.setText("");
            }
        });

        // Clear returns to state 1 with both fields empty and only et1 enabled.
        View tvClear = pView.findViewById(R.id.tv_payment_clear);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state[0] = 1;
                imgBtn1.setImageResource(R.drawable.icon_xuan);
                imgBtn2.setImageResource(R.drawable.icon_weixuan);
                imgBtn3.setImageResource(R.drawable.icon_weixuan);
                et1.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et1.setText("");
                et2.setText("");
                et1.setFocusableInTouchMode(true);
                et1.setClickable(true);
                et1.setFocusable(true);
                et2.setFocusableInTouchMode(false);
                et2.setClickable(false);
                et2.setFocusable(false);
                et1.setTextColor(0xFFFFFFFF);
                et2.setTextColor(Color.parseColor("#999999"));
            }
        });

        View tvConfirm = pView.findViewById(R.id.tv_payment_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 1 accepts 1 to 150 years: 20 gives paymentTermType 1, paymentTermNum 20
                // and the note "20年". A value outside the range shows a toast, sets paymentTermNum
                // to 0 and keeps the popup open.
                if (state[0] == 1){
                    if(!et1.getText().toString().isEmpty() && Integer.parseInt(et1.getText().toString()) <= 150 && Integer.parseInt(et1.getText().toString()) > 0){
                        paymentTermType = 1;
                        paymentTermNum = Integer.parseInt(et1.getText().toString());
                        tv_person_payment_year.setText(paymentTermNum + "年");
                        tv_person_payment_year.setTextColor(Color.parseColor("#333333"));

                        pop.dismiss();
                        setWindowAlpha(1.0f);
                    }else{
                        showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                        paymentTermNum = 0;
                    }
                }else if (state[0] == 2){
                    // State 2 sets paymentTermType to 2 before the range check, so a rejected age
                    // still leaves kind 2 with a term number of 0. Accepting 60 writes "交至60岁".
                    paymentTermType = 2;
                    if(!et2.getText().toString().isEmpty() && Integer.parseInt(et2.getText().toString()) <= 150 && Integer.parseInt(et2.getText().toString()) > 0){
                        paymentTermNum = Integer.parseInt(et2.getText().toString());
                        tv_person_payment_year.setText("交至"+ paymentTermNum + "岁");
                        tv_person_payment_year.setTextColor(Color.parseColor("#333333"));

                        pop.dismiss();
                        setWindowAlpha(1.0f);
                    }else{
                        showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                        paymentTermNum = 0;
                    }
                }

            }
        });

        pView.measure(0, 0);
        setWindowAlpha(0.5f);
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        pop.showAtLocation(rl_parent, Gravity.CENTER,0,0);
    }

	private TextView headerText;

	private TextView tv_person_time1;
	private TextView tv_person_time2;

	private int policyTypeIndex = 0;


	/**
	 * Coverage term popup, opened from rl_baozhangqijian with false. choose[0] is 1 for a number
	 * of years from 1 to 200, 2 for cover up to an age from 1 to 150, and 3 for whole life.
	 * Passing true would hide the last two rows.
	 */
	private void showPaymentPopup(boolean isShowThreePremium) {


		final int choose[] = {1};
		setWindowAlpha(0.5f);

		WindowManager wm = (WindowManager) this.getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.pop_payment_layout_baozhang,
				null);

		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		final ImageView _1year = (ImageView) view
				.findViewById(R.id.img_btn_pop_payment_1);
		final ImageView _2yearold = (ImageView) view
				.findViewById(R.id.img_btn_pop_payment_2);
		final ImageView thisyearimg = (ImageView) view
				.findViewById(R.id.img_btn_pop_payment_3);
		final EditText _1yearEt = (EditText) view.findViewById(R.id.et_pop_payment_1);
		final EditText _2yearold_edt = (EditText) view.findViewById(R.id.et_pop_payment_2);
		RelativeLayout RLBtnPopPayment2 = (RelativeLayout) view.findViewById(R.id.rl_btn_pop_payment_2);
		RelativeLayout RLBtnPopPayment3 = (RelativeLayout) view.findViewById(R.id.rl_btn_pop_payment_3);

		_2yearold_edt.setFocusableInTouchMode(false);
		_2yearold_edt.setClickable(false);
		_2yearold_edt.setFocusable(false);

		View cancelbtn = view.findViewById(R.id.img_pop_payment_back);
		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow only dismisses. The dismiss listener restores the opacity and the
				// term values stay as they were.
				popupWindow.dismiss();
			}
		});

		if (isShowThreePremium) {
			RLBtnPopPayment2.setVisibility(View.GONE);
			RLBtnPopPayment3.setVisibility(View.GONE);
		} else {
			RLBtnPopPayment2.setVisibility(View.VISIBLE);
			RLBtnPopPayment3.setVisibility(View.VISIBLE);

		}


		_1year.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choose[0] = 1;
				_1year.setImageResource(R.drawable.icon_xuan);
				_2yearold.setImageResource(R.drawable.icon_weixuan);
				thisyearimg.setImageResource(R.drawable.icon_weixuan);

				_1yearEt.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
				_2yearold_edt.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
				_2yearold_edt.setText("");


				_1yearEt.setFocusableInTouchMode(true);
				_1yearEt.setClickable(true);
				_1yearEt.setFocusable(true);


				_2yearold_edt.setFocusableInTouchMode(false);
				_2yearold_edt.setClickable(false);
				_2yearold_edt.setFocusable(false);

				_1yearEt.setTextColor(Color.parseColor("#ffffff"));
				_2yearold_edt.setTextColor(Color.parseColor("#999999"));
			}
		});
		_2yearold.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choose[0] = 2;

				_1yearEt.setFocusableInTouchMode(false);
				_1yearEt.setClickable(false);
				_1yearEt.setFocusable(false);

				_2yearold_edt.setFocusableInTouchMode(true);
				_2yearold_edt.setClickable(true);
				_2yearold_edt.setFocusable(true);

				_1year.setImageResource(R.drawable.icon_weixuan);
				_2yearold.setImageResource(R.drawable.icon_xuan);
				thisyearimg.setImageResource(R.drawable.icon_weixuan);

				_1yearEt.setText("");
				_1yearEt.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
				_2yearold_edt.setBackgroundResource(R.drawable.bg_blue_shape3_commit);

				_1yearEt.setTextColor(Color.parseColor("#999999"));
				_2yearold_edt.setTextColor(Color.parseColor("#ffffff"));
			}
		});
		thisyearimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choose[0] = 3;

				_1yearEt.setFocusableInTouchMode(false);
				_1yearEt.setClickable(false);
				_1yearEt.setFocusable(false);

				_2yearold_edt.setFocusableInTouchMode(false);
				_2yearold_edt.setClickable(false);
				_2yearold_edt.setFocusable(false);

				_1year.setImageResource(R.drawable.icon_weixuan);
				_2yearold.setImageResource(R.drawable.icon_weixuan);
				thisyearimg.setImageResource(R.drawable.icon_xuan);


				_1yearEt.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
				_2yearold_edt.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);

				_1yearEt.setTextColor(Color.parseColor("#999999"));
				_2yearold_edt.setTextColor(Color.parseColor("#999999"));

				_1yearEt.setText("");
				_2yearold_edt.setText("");
			}
		});


		view.findViewById(R.id.tv_payment_clear).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choose[0] = 1;
				_1year.setImageResource(R.drawable.icon_xuan);
				_2yearold.setImageResource(R.drawable.icon_weixuan);
				thisyearimg.setImageResource(R.drawable.icon_weixuan);

				_1yearEt.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
				_2yearold_edt.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
				_1yearEt.setText("");
				_2yearold_edt.setText("");

				_1yearEt.setFocusableInTouchMode(true);
				_1yearEt.setClickable(true);
				_1yearEt.setFocusable(true);


				_2yearold_edt.setFocusableInTouchMode(false);
				_2yearold_edt.setClickable(false);
				_2yearold_edt.setFocusable(false);

				_1yearEt.setTextColor(Color.parseColor("#ffffff"));
				_2yearold_edt.setTextColor(Color.parseColor("#999999"));
			}
		});

		view.findViewById(R.id.tv_payment_confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (choose[0] == 1) {
					if (!_1yearEt.getText().toString().isEmpty() && Integer.parseInt(_1yearEt.getText().toString()) <= 200 && Integer.parseInt(_1yearEt.getText().toString()) > 0) {
						// Accepting years also derives the expiry date when an effective date is
						// shown. The first four characters are read as the year, 20 years turns
						// year Y into Y+20, and the rest of the text from the first dash on is
						// kept, so month and day stay the same.
						insTermType = 1;
						insTermNum = Integer.parseInt(_1yearEt.getText().toString());
						tv_person_payment_baozhangqijian.setText("保" + insTermNum + "年");
						// 到期日期 = 生效日期的年份加上保障年数
						if (insTermNum != 0 && insTermType != 2 && !tv_person_time1.getText().toString().isEmpty()) {
							String yearT = tv_person_time1.getText().toString().substring(0, 4);
							String moonT = tv_person_time1.getText().toString().substring(4);
							int interger = Integer.parseInt(yearT) + insTermNum;
							tv_person_time2.setText(interger + moonT);
						}
						popupWindow.dismiss();
						setWindowAlpha(1f);
					} else {
						showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤200)");
						insTermNum = 0;
					}
				} else if (choose[0] == 2) {
					// Choosing an age sets insTermType to 2 before the range check and derives no
					// expiry date. Entering 65 shows "保至65岁".
					insTermType = 2;
					if (!_2yearold_edt.getText().toString().isEmpty() && Integer.parseInt(_2yearold_edt.getText().toString()) <= 150 && Integer.parseInt(_2yearold_edt.getText().toString()) > 0) {
						insTermNum = Integer.parseInt(_2yearold_edt.getText().toString());
						tv_person_payment_baozhangqijian.setText("保至" + insTermNum + "岁");
						popupWindow.dismiss();
						setWindowAlpha(1f);
					} else {
						showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
						insTermNum = 0;
					}
				} else if (choose[0] == 3) {
					// Whole life stores 105 as the term number. Here it only pushes the expiry
					// year 105 years past the effective year, and submitPolicyForm sends 0 for
					// this kind.
					insTermType = 3;
					insTermNum = 105;
					if (insTermNum != 0 && insTermType != 2 && !tv_person_time1.getText().toString().isEmpty()) {
						String yearT = tv_person_time1.getText().toString().substring(0, 4);
						String moonT = tv_person_time1.getText().toString().substring(4);
						int interger = Integer.parseInt(yearT) + insTermNum;
						tv_person_time2.setText(interger + moonT);
					}
					tv_person_payment_baozhangqijian.setText("保至终身");
					popupWindow.dismiss();
					setWindowAlpha(1f);
				}

			}
		});

		view.measure(0, 0);
		setWindowAlpha(0.5f);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});

		popupWindow.showAtLocation(rl_parent, Gravity.CENTER, 0, 0);

	}

	/**
	 * 险种弹框
	 */
	private void showPolicyTypePopup() {

		WindowManager wm = (WindowManager) this.getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.pop_policy_type_list_layout,
				null);

		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);


		view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index 1–5 of the chosen option is stored in policyTypeIndex, in the same order as
				// the option views.
				policyTypeIndex = 1;
				// The label is what submission reads. submitPolicyForm maps it back to a risk type
				// by looking for key words in the text; policyTypeIndex is not used there.
				tv_person_policy_type.setText("重疾险");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				policyTypeIndex = 2;
				tv_person_policy_type.setText("寿险");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				policyTypeIndex = 3;
				tv_person_policy_type.setText("医疗险");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				policyTypeIndex = 4;
				tv_person_policy_type.setText("意外险");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				policyTypeIndex = 5;
				tv_person_policy_type.setText("其他");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});


		View cancelbtn = view.findViewById(R.id.img_pop_policytype_close);
		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});

		view.measure(0, 0);
		setWindowAlpha(0.5f);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});

		popupWindow.showAtLocation(rl_parent, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 证件类型弹框
	 */
	private void showIdTypePopup() {

		WindowManager wm = (WindowManager) this.getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type,
				null);

		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);


		view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Holder codes 1 to 10 follow the order of the options. Only code 1 triggers the
				// ID number format check in submitPolicyForm, and the label is sent as the
				// holder's certificate name.
				holderCertTypeCode = 1;
				tv_addpolicy_insured2_zhengjianleixing_tou.setText("身份证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 2;
				tv_addpolicy_insured2_zhengjianleixing_tou.setText("护照");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 3;
				tv_addpolicy_insured2_zhengjianleixing_tou.setText("出生证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 4;
				tv_addpolicy_insured2_zhengjianleixing_tou.setText("驾照");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 5;
				tv_addpolicy_insured2_zhengjianleixing_tou.setText("港澳通行证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 6;
				tv_addpolicy_insured2_zhengjianleixing_tou.setText("军官证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 7;
				tv_addpolicy_insured2_zhengjianleixing_tou.setText("台胞证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 8;
				tv_addpolicy_insured2_zhengjianleixing_tou.setText("警官证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 9;
				tv_addpolicy_insured2_zhengjianleixing_tou.setText("港澳台回乡证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 10;
				tv_addpolicy_insured2_zhengjianleixing_tou.setText("其他");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});


		View cancelbtn = view.findViewById(R.id.img_pop_policytype_close);
		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});

		view.measure(0, 0);
		setWindowAlpha(0.5f);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});

		popupWindow.showAtLocation(rl_parent, Gravity.BOTTOM, 0, 0);

	}

    private TextView labelText;

    // 被保人客户身份
    private TextView tv_addpolicy_insured2_zhengjianleixing;

    private RelativeLayout contentLayout;


    /**
     * Picker for the insured's certificate type. It shares its layout and its code-to-label pairs
     * with showBeneficiaryIdTypePopup, so a change to one list must be made in both. For example,
     * option 5 stores 5 and shows 港澳通行证 in both.
     */
    private void showInsuredIdTypePopup() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type, null);
        final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        layout.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing the self relation afterwards overwrites this code and the label with
                // the holder's.
                insuredCertTypeCode = 1;
                tv_addpolicy_insured2_zhengjianleixing.setText("身份证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 2;
                tv_addpolicy_insured2_zhengjianleixing.setText("护照");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 3;
                tv_addpolicy_insured2_zhengjianleixing.setText("出生证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 4;
                tv_addpolicy_insured2_zhengjianleixing.setText("驾照");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 5;
                tv_addpolicy_insured2_zhengjianleixing.setText("港澳通行证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 6;
                tv_addpolicy_insured2_zhengjianleixing.setText("军官证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 7;
                tv_addpolicy_insured2_zhengjianleixing.setText("台胞证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 8;
                tv_addpolicy_insured2_zhengjianleixing.setText("警官证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 9;
                tv_addpolicy_insured2_zhengjianleixing.setText("港澳台回乡证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 10;
                tv_addpolicy_insured2_zhengjianleixing.setText("其他");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.measure(0, 0);
        setWindowAlpha(0.5f);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popup.showAtLocation(rl_parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same picker as showInsuredIdTypePopup, but writes certTypeCode and certTypeView instead.
     */
    private void showBeneficiaryIdTypePopup() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type, null);
        final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        layout.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only certTypeCode and certTypeView change. The beneficiary popup reads both when
                // its confirm button is tapped.
                certTypeCode = 1;
                certTypeView.setText("身份证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 2;
                certTypeView.setText("护照");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 3;
                certTypeView.setText("出生证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 4;
                certTypeView.setText("驾照");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 5;
                certTypeView.setText("港澳通行证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 6;
                certTypeView.setText("军官证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 7;
                certTypeView.setText("台胞证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 8;
                certTypeView.setText("警官证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 9;
                certTypeView.setText("港澳台回乡证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 10;
                certTypeView.setText("其他");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.measure(0, 0);
        setWindowAlpha(0.5f);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popup.showAtLocation(rl_parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks before deleting a rider. currentContainer is the row view and renderEditTextView is the
     * row's delete icon, whose tag holds the rider name used as the insuranceItems key.
     */
    private void showDeleteItemPopup(final View currentContainer, View renderEditTextView) {

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupwindow_product_edit_fujiaxian_delete, null);
        layout.measure(0, 0);


        final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        View tvCancel = layout.findViewById(R.id.tv_product_eidt_back_cancel);
        View tvConfirm = layout.findViewById(R.id.tv_product_eidt_back_confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row is removed from the layout and the entry stored under the icon's tag is
                // removed from insuranceItems.
                extra_insurance_layout.removeView(currentContainer);

                insuranceItems.remove(renderEditTextView.getTag());
                popup.dismiss();
                setWindowAlpha(1f);


            }
        });

        setWindowAlpha(0.5f);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popup.showAtLocation(rl_parent, Gravity.CENTER | Gravity.CENTER, 0, 0);
    }


    /**
     * Back confirmation, built once and reused. Cancel discards the form and finishes. Confirm
     * runs submitPolicyForm, which stays on the page with a toast when a check fails and finishes
     * only after the server accepts the record.
     */
    private void showBackConfirmPopup() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getWidth();
        if (backPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popupwindow_product_edit_back, null);
            layout.measure(0, 0);


            // Both dimensions match the parent, so the popup covers the whole window while it is
            // shown.
            backPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            View tvCancel = layout.findViewById(R.id.tv_product_eidt_back_cancel);
            View tvConfirm = layout.findViewById(R.id.tv_product_eidt_back_confirm);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 放弃保存，直接finish
                    backPopupWindow.dismiss();
                    setWindowAlpha(1f);
                    finish();
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 提交保单信息
                    backPopupWindow.dismiss();
                    setWindowAlpha(1f);
                    submitPolicyForm();

                }
            });
        }

        setWindowAlpha(0.5f);
        backPopupWindow.setFocusable(true);
        backPopupWindow.setOutsideTouchable(false);
        backPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        backPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        backPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        backPopupWindow.showAtLocation(rl_parent, Gravity.CENTER | Gravity.CENTER, 0, 0);
    }
    private TextView carCompanyNameView;
    private TextView mRelationText;
    private EditText tv_addpolicy_insured_name_idcard;
    private TextView tv_addpolicy_personal_woman;
    private TextView tv_addpolicy_personal_man;

    private LinearLayout ll_upload_error;
    private TextView tv_addpolicy_insured2_paytime;

    private FrameLayout bottomLayout;
    private RelativeLayout relativeLayout_mask;
    private TextView tv_car_contract_timestart;
    private TextView tv_car_contract_timeend;
    private TextView descriptionView;
    private String imageFileBaseName;
    private String gender;
    private PopupWindow relationPopup;
    /**
     * Years added to the effective year when showPolicyDatePicker handles a pick with type 3.
     * While it is 0, no expiry date is derived there.
     */
    private int expiryYearOffset = 0;

    /**
     * Relation picker. Each option sets relType and the label. The self option also copies the
     * holder's name, certificate label and number, and birth date into the insured fields when
     * they are non-empty, copies the certificate code, and replays the holder's sex on the insured
     * buttons so that insuredSex is set too.
     */
    private void showRelationPopup2() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_relation_pop, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.tv_pop_relation_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 1;
                tv_addpolicy_insured2.setText("本人");
                // The code is copied even when the holder has not picked one, so both stay 0 and
                // submission stops at the certificate type check.
                insuredCertTypeCode = holderCertTypeCode;
                //把投保人的相关信息赋值给被保险人
                if (!TextUtils.isEmpty(tv_addpolicy_insured_name_tou.getText().toString())) {
                    tv_addpolicy_insured_name.setText(tv_addpolicy_insured_name_tou.getText().toString());
                }

                if (!TextUtils.isEmpty(tv_addpolicy_insured2_zhengjianleixing_tou.getText().toString())) {
                    tv_addpolicy_insured2_zhengjianleixing.setText(tv_addpolicy_insured2_zhengjianleixing_tou.getText().toString());
                }
                if (!TextUtils.isEmpty(tv_addpolicy_insured_name_idcard_tou.getText().toString())) {
                    tv_addpolicy_insured_name_idcard.setText(tv_addpolicy_insured_name_idcard_tou.getText().toString());
                }
                if (!TextUtils.isEmpty(tv_addpolicy_personal_born_tou.getText().toString())) {
                    tv_addpolicy_personal_born.setText(tv_addpolicy_personal_born_tou.getText().toString());
                }
                // gender "M" replays the insured man click and any other non-null value the woman
                // click. performClick runs onClick, which sets insuredSex and the button styles.
                if (gender != null) {
                    if (gender.equals("M")) {
                        tv_addpolicy_personal_man.performClick();
                    } else {
                        tv_addpolicy_personal_woman.performClick();
                    }
                }
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other relations change only relType and the label. Insured fields filled by
                // an earlier self choice stay filled.
                relType = 2;
                tv_addpolicy_insured2.setText("丈夫");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 3;
                tv_addpolicy_insured2.setText("妻子");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 4;
                tv_addpolicy_insured2.setText("父亲");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 5;
                tv_addpolicy_insured2.setText("母亲");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 6;
                tv_addpolicy_insured2.setText("儿子");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 7;
                tv_addpolicy_insured2.setText("女儿");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.rl_pop_relation_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 8;
                tv_addpolicy_insured2.setText("其他");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.img_pop_relation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.measure(0, 0);
        setWindowAlpha(0.5f);
        //设置popupwindow可focus
        popup.setFocusable(true);
        //点击popupwindow外不消失
        popup.setOutsideTouchable(false);
        //处理输入法，避免遮挡popupwindow
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //输入法弹出时调整布局
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //popupwindow消失
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        popup.showAtLocation(rl_parent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * pickerType chooses which view receives the picked date: 1 car effective, 2 car expiry, 3
     * effective (with derived expiry), 4 expiry, 5 ordered time, 6 birthday. Any other value
     * ignores the pick.
     */
    private void showPolicyDatePicker(final int pickerType) {
        // 时间选择器
        OnTimeSelectListener date = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date
                                  date, View v) {//选中事件回调
                switch (pickerType) {
                    case 1:
                        tv_car_contract_timestart.setText(formatDate(date));
                        break;
                    case 2:
                        tv_car_contract_timeend.setText(formatDate(date));
                        break;
                    case 3:
                        tv_person_time1.setText(formatDate(date));
                        // 按年数推算到期日
                        if (expiryYearOffset != 0 && insTermType != 2) {
                            if (!tv_person_time1.getText().toString().isEmpty()) {
                                // Example for the derivation: with expiryYearOffset 10, an
                                // effective date in year Y becomes an expiry date in year Y+10
                                // with the same month and day text.
                                String year = tv_person_time1.getText().toString().substring(0, 4);
                                String back = tv_person_time1.getText().toString().substring(4);
                                Integer yearInt = Integer.parseInt(year);
                                yearInt = yearInt + expiryYearOffset;
                                tv_person_time2.setText(yearInt + back);
                            }
                        }
                        break;
                    case 4:
                        tv_person_time2.setText(formatDate(date));
                        break;
                    case 5:
                        tv_addpolicy_insured2_paytime.setText(formatDate(date));
                        break;
                    case 6:
                        birthdayView.setText(formatDate(date));
                        break;
                }
            }
        };
        OnTimeSelectChangeListener changeListener = new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        };
        // Unlike the birth date pickers, this picker sets no date range, so future dates can be
        // chosen.
        BasePickerView pvTime = new TimePickerBuilder(this, date)
                .setTimeSelectChangeListener(changeListener)
                .setCancelColor(Color.parseColor("#A3A5A8"))
                .setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18)
                //年月日时分秒的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWindowAlpha(1f);
                    }
                })
                .build();
        pvTime.show();
        final Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * Same picker as showPolicyDatePicker without the expiry derivation for type 3. For type 6 it
     * also switches birthdayView to the dark colour. Within this activity it is opened with 6 from
     * the beneficiary popup.
     */
    private void showInsuredDatePicker(final int pickerType) {
        // 时间选择器
        OnTimeSelectListener date = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date
                                  date, View v) {//选中事件回调
                switch (pickerType) {
                    case 1:
                        tv_car_contract_timestart.setText(formatDate(date));
                        break;
                    case 2:
                        tv_car_contract_timeend.setText(formatDate(date));
                        break;
                    case 3:
                        tv_person_time1.setText(formatDate(date));
                        break;
                    case 4:
                        tv_person_time2.setText(formatDate(date));
                        break;
                    case 5:
                        tv_addpolicy_insured2_paytime.setText(formatDate(date));
                        break;
                    case 6:
                        birthdayView.setText(formatDate(date));
                        birthdayView.setTextColor(Color.parseColor("#333333"));
                        break;
                }
            }
        };
        OnTimeSelectChangeListener changeListener = new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        };
        BasePickerView pvTime = new TimePickerBuilder(this, date)
                .setTimeSelectChangeListener(changeListener)
                .setCancelColor(Color.parseColor("#A3A5A8"))
                .setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18)
                //年月日时分秒的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWindowAlpha(1f);
                    }
                })
                .build();
        pvTime.show();
        final Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }


    /**
     * Sends the SubmitPicturePolicyInfoEntity form. Only status 1 has an effect: a toast, the
     * close-page broadcast and finish, without the StringBoxK event that the other submit paths
     * post.
     */
    private void submitPolicy(SubmitPicturePolicyInfoEntity submitPolicyInfo) {
        AgentApi.addUserPolicy2(submitPolicyInfo, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> response) {
                if (response == null || response.getStatus() != 1) {
                    return;
                }
                showToast("操作成功");

                //发广播
                LocalBroadcastManager
                        .getInstance(BaseApplication.getAppContext())
                        .sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                finish();
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String rawData) {
            }
        });

    }


    /**
     * 处理图片方向并压缩后，保存到外部存储并上传，图片名称使用当前时间来创建
     */
    private void saveAndUploadImage(String filePath) {
        if (StringUtil.isBlank(filePath)) return;
        // The bitmap is decoded, turned upright from its EXIF data and written as JPEG at quality
        // 90 into bos. The input stream copies those bytes before both bitmaps are recycled, so
        // the upload below reads the copy, not the bitmaps.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap imgBitmap = ImageUtils.decodeFileForDisplay(filePath);
        Bitmap rotateBitmap = ImageUtils.rotateByExif(filePath, imgBitmap);
        rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ImageUtils.recycleBitmap(imgBitmap);
        ImageUtils.recycleBitmap(rotateBitmap);
        // 保存图片到外部存储
        progress_textview.setVisibility(View.VISIBLE);
        // The file name is the current time in yyyyMMddHHmmss, 14 digits. Two images saved within
        // the same second share a name and the second write replaces the first. The file holds
        // JPEG bytes under a .png suffix.
        imageFileBaseName = new SimpleDateFormat( "yyyyMMddHHmmss").format(
                new Date(System.currentTimeMillis()));
        File tempFile = new File(Environment
                .getExternalStorageDirectory(), imageFileBaseName + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Two uploads start together: the byte stream goes to the file endpoint, which sets the
        // progress flags, and the saved file goes to the recognition endpoint, which prefills the
        // form. Both success callbacks write uploadFile's URL, so whichever answer arrives last
        // decides the URL that is submitted.
        uploadImageStream(bis);
        Log.d("abcdefg", "upload: " + tempFile.length());
        uploadPolicyImage(tempFile);
        // Queued polls from an earlier image are dropped before a new polling loop starts, so only
        // one loop runs.
        mainHandler.removeCallbacksAndMessages(null);
        refreshUploadProgress();
    }



    /**
     * Uploads the compressed image to the policy-images/ folder. A network failure sets the
     * failure flag, which ends the progress polling, shows the mask and the error strip, and hides
     * the upload strip and the delete icon. A response without status 1 or without a result does
     * the same but leaves the upload strip visible.
     */
    private void uploadImageStream(ByteArrayInputStream stream) {
        AgentApi.uploadFile(stream, "policy-images/", 1, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData) {
                uploadFile.setUploadFail(true);
                relativeLayout_mask.setVisibility(View.VISIBLE);
                ll_upload_error.setVisibility(View.VISIBLE);
                progress_textview.setVisibility(View.GONE);
                ll_photo_upload_up.setVisibility(View.GONE);
                img_upload_delete.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> response) {
                if (response == null || response.getStatus() != 1 || response.getResult() == null) {
                    uploadFile.setUploadFail(true);
                    relativeLayout_mask.setVisibility(View.VISIBLE);
                    ll_upload_error.setVisibility(View.VISIBLE);
                    progress_textview.setVisibility(View.GONE);
                    ll_photo_upload_up.setVisibility(View.VISIBLE);
                    img_upload_delete.setVisibility(View.GONE);
                } else {
                    // Success stores the server URL, sets the success flag that stops polling,
                    // removes the mask and shows the delete icon.
                    uploadFile.setUrl(response.getResult().getUrl());
                    uploadFile.setUploadSuccess(true);
                    relativeLayout_mask.setVisibility(View.GONE);
                    ll_photo_upload_up.setVisibility(View.VISIBLE);
                    img_upload_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private RelativeLayout headerLayout;
    private EditText et_addpolicy_premium;
    private TagFlowLayout tagFlowLayout;
    private TextView tv_addpolicy_car;

    // Uploads the policy photo and fills the form with the fields recognised by the server.
    private void uploadPolicyImage(File file) {
        // The loading dialog is dismissed on every path of both callbacks below.
        showLoadingDialog();
        AgentApi.uploadPolicyPictureOcr(file, new ResponseCallback<SimpleJsonArkEntity<CommitPersonInfoNewEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                // On failure only rl_add is hidden. contentLayout and any previously filled
                // fields stay as they were.
                dismissLoadingDialog();
                rl_add.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommitPersonInfoNewEntity> entity) {
                // A response counts as recognised only with code "0000" and non-null data.
                // Anything else is treated like a network failure, which hides rl_add. The
                // loading dialog is dismissed on every path.
                if (entity != null && entity.getCode().equals("0000") && entity.getData() != null) {
                    dismissLoadingDialog();
                    rl_add.setVisibility(View.VISIBLE);
                    // commitPersonInfo keeps the recognised record. The fields below are filled
                    // only where the record has a value, and each filled field turns orange to
                    // mark it as recognised.
                    commitPersonInfo = entity.getData();

                    showToast("上传成功");
                    ll_photo_upload_up.setVisibility(View.VISIBLE);
                    // The recognised record's picture URL becomes the image to submit, replacing
                    // the local path set when the image was picked.
                    uploadFile.setUrl(entity.getData().getPolicy().getPictureUrl());
                    Glide.with(UploadPolicyNewActivity.this)
                            .load(entity.getData().getPolicy().getPictureUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(img_upload_photo);

                    if (commitPersonInfo.getPolicy() != null) {

                        // The purchase channel is applied by replaying the button click, which
                        // sets companyNameFlag and the button styles the same way a tap does.
                        if (commitPersonInfo.getPolicy().isInsnail() != null) {
                            if (commitPersonInfo.getPolicy().isInsnail()) {
                                tv_addpolicy_personal.performClick();
                            } else {
                                tv_addpolicy_car.performClick();
                            }
                        }


                        // Setting the policy number fires the watcher from initViews, which asks
                        // the server whether a record with this number exists while policyId is
                        // null.
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getPolicyNumber())) {
                            tv_person_product_id.setText(commitPersonInfo.getPolicy().getPolicyNumber());
                            tv_person_product_id.setTextColor(Color.parseColor("#FF8C00"));
                        }

                        // productId is replaced only when the record has one; otherwise a product
                        // chosen earlier stays.
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getProductId())) {
                            productId = commitPersonInfo.getPolicy().getProductId();
                        }


                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getProductName())) {
                            tv_person_product_name.setText(commitPersonInfo.getPolicy().getProductName());
                            tv_person_product_name.setTextColor(Color.parseColor("#FF8C00"));
                        }

                        // The company name is applied only when the record also has a company
                        // code, and the code is stored with it.
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getCompanyCode())) {
                            tv_person_company.setText(commitPersonInfo.getPolicy().getCompanyName());
                            tv_person_company.setTextColor(Color.parseColor("#FF8C00"));
                            companyCode = commitPersonInfo.getPolicy().getCompanyCode();
                        }

                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getRiskType())) {
                            tv_person_policy_type.setTextColor(Color.parseColor("#FF8C00"));
                            if (commitPersonInfo.getPolicy().getRiskType().equals("MAJOR_DISEASE")) {
                                tv_person_policy_type.setText("重疾险");
                            } else if (commitPersonInfo.getPolicy().getRiskType().equals("LIFE")) {
                                tv_person_policy_type.setText("寿险");
                            } else if (commitPersonInfo.getPolicy().getRiskType().equals("MEDICAL")) {
                                tv_person_policy_type.setText("医疗险");
                            } else if (commitPersonInfo.getPolicy().getRiskType().equals("ACCIDENT")) {
                                tv_person_policy_type.setText("意外险");
                            } else if (commitPersonInfo.getPolicy().getRiskType().equals("OTHER")) {
                                tv_person_policy_type.setText("其他");
                            }
                        }

                        // The recognised amount is divided by 10000 to match the form's unit, so
                        // 500000 becomes "50.0". The coverage watchers then run on this text, and
                        // a quotient above 10000 is cleared with a toast.
                        if (commitPersonInfo.getPolicy().getAmount() != null) {
                            Double result = commitPersonInfo.getPolicy().getAmount() / 10000.0;
                            et_person_coverage.setText(result + "");
                            et_person_coverage.setTextColor(Color.parseColor("#FF8C00"));
                        }

                        // insTermType is taken as given. The term number is stored only for kinds
                        // other than 3, which matches how the coverage popup treats whole life.
                        if (commitPersonInfo.getPolicy().getInsTermType() != null) {
                            insTermType = commitPersonInfo.getPolicy().getInsTermType();
                            if (commitPersonInfo.getPolicy().getInsTermType() == 3) {
                                tv_person_payment_baozhangqijian.setText("保至终身");
                            } else if (commitPersonInfo.getPolicy().getInsTermType() == 2) {
                                tv_person_payment_baozhangqijian.setText("保至" + commitPersonInfo.getPolicy().getInsTermNum() + "岁");
                                insTermNum = commitPersonInfo.getPolicy().getInsTermNum();
                            } else {
                                tv_person_payment_baozhangqijian.setText("保" + commitPersonInfo.getPolicy().getInsTermNum() + "年");
                                insTermNum = commitPersonInfo.getPolicy().getInsTermNum();
                            }
                        }

                        // setText fires the colour watcher from initViews, which sets the dark
                        // colour. Setting orange afterwards is what keeps the recognised colour.
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getEffectiveDate())) {
                            tv_person_time1.setText(commitPersonInfo.getPolicy().getEffectiveDate());
                            tv_person_time1.setTextColor(Color.parseColor("#FF8C00"));

                        }
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getExpireDate())) {
                            tv_person_time2.setText(commitPersonInfo.getPolicy().getExpireDate());
                            tv_person_time2.setTextColor(Color.parseColor("#FF8C00"));
                        }
                        if (!TextUtils.isEmpty(commitPersonInfo.getPolicy().getOrderedTime())) {
                            tv_addpolicy_insured2_paytime.setText(commitPersonInfo.getPolicy().getOrderedTime());
                            tv_addpolicy_insured2_paytime.setTextColor(Color.parseColor("#FF8C00"));
                        }

                        if (commitPersonInfo.getPolicy().getPayType() != null) {
                            tv_person_payment.setTextColor(Color.parseColor("#FF8C00"));
                            payType = commitPersonInfo.getPolicy().getPayType();
                            // Pay type 1 clears the note. Types 2 to 6 each map to a label, and
                            // any other value keeps tv_person_payment's old text but still turns it
                            // orange.
                            if (commitPersonInfo.getPolicy().getPayType() == 1) {
                                tv_person_payment.setText("一次交清");
                                tv_person_payment_year.setText("");
                            } else if (commitPersonInfo.getPolicy().getPayType() == 2) {
                                tv_person_payment.setText("年交");
                            } else if (commitPersonInfo.getPolicy().getPayType() == 3) {
                                tv_person_payment.setText("季交");
                            } else if (commitPersonInfo.getPolicy().getPayType() == 4) {
                                tv_person_payment.setText("月交");
                            } else if (commitPersonInfo.getPolicy().getPayType() == 5) {
                                tv_person_payment.setText("半年交");
                            } else if (commitPersonInfo.getPolicy().getPayType() == 6) {
                                tv_person_payment.setText("不定期交");
                            }
                        }

                        // paymentTermType is stored before the note below is built, because the
                        // note's wording depends on it.
                        if (commitPersonInfo.getPolicy().getPaymentTermType() != null) {
                            paymentTermType = commitPersonInfo.getPolicy().getPaymentTermType();
                        }

                        // This runs after the pay-type branch, so when a payment term number is
                        // present it sets the final tv_person_payment_year. That includes the
                        // one-off payment case, which had just cleared the note. The same returned
                        // number feeds both the note and paymentTermNum; term type 2 reads as "to
                        // age N", any other as N years.
                        if (commitPersonInfo.getPolicy().getPaymentTermNum() != null) {
                            tv_person_payment_year.setText(paymentTermType == 2 ? "交至" + commitPersonInfo.getPolicy().getPaymentTermNum() + "岁" : "交" + commitPersonInfo.getPolicy().getPaymentTermNum() + "年");
                            paymentTermNum = commitPersonInfo.getPolicy().getPaymentTermNum();
                            tv_person_payment_year.setTextColor(Color.parseColor("#FF8C00"));
                        }

                        if (commitPersonInfo.getPolicy().getFee() != null) {
                            et_person_money.setText(commitPersonInfo.getPolicy().getFee() + "");
                            et_person_money.setTextColor(Color.parseColor("#FF8C00"));
                        }

                    }
                    if (entity.getData() != null) {

                        // Holder fields follow the same pattern. The sex is applied by replaying
                        // the holder's man or woman click, which sets gender.
                        if (entity.getData().getHolder() != null) {
                            if (commitPersonInfo.getHolder().getName() != null) {
                                tv_addpolicy_insured_name_tou.setText(commitPersonInfo.getHolder().getName());
                                tv_addpolicy_insured_name_tou.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getHolder().getCertTypeName() != null) {
                                tv_addpolicy_insured2_zhengjianleixing_tou.setText(commitPersonInfo.getHolder().getCertTypeName());
                                tv_addpolicy_insured2_zhengjianleixing_tou.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getHolder().getCertTypeCode() != null) {
                                holderCertTypeCode = commitPersonInfo.getHolder().getCertTypeCode();
                            }
                            if (commitPersonInfo.getHolder().getCertNum() != null) {
                                tv_addpolicy_insured_name_idcard_tou.setText(commitPersonInfo.getHolder().getCertNum());
                                tv_addpolicy_insured_name_idcard_tou.setTextColor(Color.parseColor("#FF8C00"));
                            }

                            if (!TextUtils.isEmpty(commitPersonInfo.getHolder().getSex())) {
                                if (commitPersonInfo.getHolder().getSex().equals("M")) {
                                    tv_addpolicy_personal_man_tou.performClick();
                                } else {
                                    tv_addpolicy_personal_woman_tou.performClick();
                                }
                            }

                            if (commitPersonInfo.getHolder().getBirthday() != null) {
                                tv_addpolicy_personal_born_tou.setText(commitPersonInfo.getHolder().getBirthday());
                                tv_addpolicy_personal_born_tou.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getHolder().getPhone() != null) {
                                tv_addpolicy_insured_name_phone_tou.setText(commitPersonInfo.getHolder().getPhone());
                                tv_addpolicy_insured_name_phone_tou.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getHolder().getEmail() != null) {
                                tv_addpolicy_insured_name_email_tou.setText(commitPersonInfo.getHolder().getEmail());
                                tv_addpolicy_insured_name_email_tou.setTextColor(Color.parseColor("#FF8C00"));
                            }
                        }

                        // Only the first insured of the record is read; the form has a single
                        // insured section.
                        if (entity.getData().getInsureds() != null && entity.getData().getInsureds().size() > 0) {
                            if (commitPersonInfo.getInsureds().get(0).getRelName() != null) {
                                tv_addpolicy_insured2.setText(commitPersonInfo.getInsureds().get(0).getRelName());
                                tv_addpolicy_insured2.setTextColor(Color.parseColor("#FF8C00"));
                            }

                            if (commitPersonInfo.getInsureds().get(0).getName() != null) {
                                tv_addpolicy_insured_name.setText(commitPersonInfo.getInsureds().get(0).getName());
                                tv_addpolicy_insured_name.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getInsureds().get(0).getCertTypeName() != null) {
                                tv_addpolicy_insured2_zhengjianleixing.setText(commitPersonInfo.getInsureds().get(0).getCertTypeName());
                                tv_addpolicy_insured2_zhengjianleixing.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (commitPersonInfo.getInsureds().get(0).getCertTypeCode() != null) {
                                insuredCertTypeCode = commitPersonInfo.getInsureds().get(0).getCertTypeCode();
                            }

                            if (commitPersonInfo.getInsureds().get(0).getCertNum() != null) {
                                tv_addpolicy_insured_name_idcard.setText(commitPersonInfo.getInsureds().get(0).getCertNum());
                                tv_addpolicy_insured_name_idcard.setTextColor(Color.parseColor("#FF8C00"));
                            }
                            if (!TextUtils.isEmpty(commitPersonInfo.getInsureds().get(0).getSex())) {
                                if (commitPersonInfo.getInsureds().get(0).getSex().equals("M")) {
                                    tv_addpolicy_personal_man.performClick();
                                } else {
                                    tv_addpolicy_personal_woman.performClick();
                                }
                            }
                            if (commitPersonInfo.getInsureds().get(0).getBirthday() != null) {
                                tv_addpolicy_personal_born.setText(commitPersonInfo.getInsureds().get(0).getBirthday());
                                tv_addpolicy_personal_born.setTextColor(Color.parseColor("#FF8C00"));
                            }

                        }

                        // The beneficiary rows and list are rebuilt from the record's first
                        // insured. benefitsList then refers to the record's own list object, and
                        // the priority totals used by the beneficiary popup keep their earlier
                        // values.
                        extra_insurance_layout_person.removeAllViews();
                        benefitsList.clear();
                        if (commitPersonInfo.getInsureds() != null && commitPersonInfo.getInsureds().size() > 0 && commitPersonInfo.getInsureds().get(0).getBenefits() != null) {
                            benefitsList = commitPersonInfo.getInsureds().get(0).getBenefits();

                            for (int t = 0; t < commitPersonInfo.getInsureds().get(0).getBenefits().size(); t++) {
                                addPeopleItem(commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getName(), commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getPriority(), commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getRatio() + "", commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getCertTypeName(), commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getCertNum(), commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getSex(), commitPersonInfo.getInsureds().get(0).getBenefits().get(t).getBirthday());
                            }
                        }

                    }
                } else {
                    // An unrecognised response hides rl_add and leaves the form as it was.
                    dismissLoadingDialog();
                    rl_add.setVisibility(View.GONE);
                }
            }
        });
    }
    private TextView remarkText;
    private EditText et_addpolicy_insuredname;
    private CommitPersonInfoNewEntity commitEntity;
    private int carType, carGender = 1;
    private String carInsTypeValues;

    /**
     * Adds one rider row showing the name and the amount with the ten-thousand unit suffix. Its
     * delete icon carries the name as tag and opens showDeleteItemPopup with this row.
     */
    private void addInsureItem(String insuranceName, String amount) {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_insure, null);
        TextView textView, money;
        final ImageView imageView;
        textView = (TextView) view.findViewById(R.id.tv_add_insure_productname);
        money = (TextView) view.findViewById(R.id.tv_add_insure_money);
        imageView = (ImageView) view.findViewById(R.id.img_fjianxian_add_delete);
        imageView.setTag(insuranceName);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteItemPopup(view,v);
            }
        });
        textView.setText(insuranceName);
        money.setText(amount + "万");
        extra_insurance_layout.addView(view);

    }

    //    新增受益人，受益顺位、受益人姓名、受益比例
    private void addPeopleItem(final String name, final int priority, final String ratio, final String certTypeName, final String certNum, final String sex, final String birthday) {

        // The row keeps the values it was built with. Edit subtracts that ratio from its priority
        // total and reopens showBenefitPopup with them. Delete removes the row, removes
        // benefitsList entries with the same name and ratio, and subtracts the ratio too.
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_people, null);
        TextView mBenefitName, mBenefitEdit, mBenefitPercentage, mBenefitDelete;

        mBenefitName = (TextView) view.findViewById(R.id.tv_add_people_name);
        mBenefitPercentage = (TextView) view.findViewById(R.id.tv_add_people_ratio);
        mBenefitEdit = (TextView) view.findViewById(R.id.tv_add_people_edit);
        mBenefitDelete = (TextView) view.findViewById(R.id.tv_add_people_delete);

        mBenefitEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Priority 1 adjusts priority1Sum, 2 adjusts priority2Sum and 3 adjusts
                // priority3Sum. Any other priority changes no total.
                switch (priority) {
                    case 1:
                        if (!ratio.isEmpty()) {
                            priority1Sum = priority1Sum - Integer.parseInt(ratio);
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
                showBenefitPopup(name, priority, ratio, view, certTypeName, certNum, sex, birthday);
            }
        });


        // The tag joins name, priority and ratio, e.g. "张三" with 1 and "50" gives "张三150".
        mBenefitDelete.setTag(name + priority + ratio);
        mBenefitDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extra_insurance_layout_person.removeView(view);
                for (int i = 0; i < benefitsList.size(); i++) {
                    if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio() == Integer.parseInt(ratio)) {
                        benefitsList.remove(i);
                    }
                }
                switch (priority) {
                    case 1:
                        if (!ratio.isEmpty()) {
                            priority1Sum = priority1Sum - Integer.parseInt(ratio);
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
        // A priority outside 1 to 3 leaves the name label as the layout defines it.
        switch (priority) {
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
        // The ratio text is shown with a percent sign; for a record with a null ratio the text is
        // "null%".
        mBenefitPercentage.setText(ratio + "%");
        extra_insurance_layout_person.addView(view);
    }

    /**
     * Submits the car form. It needs an attached image and a passing validateForm, caps the
     * premium, and sends type 1 with the car details. Without a policyID extra it creates through
     * commitPersonInfo, and with one it edits through submitPersonInfo.
     */
    private void submitPolicy() {
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
        } else {
            boolean isSubmit = validateForm();
            if (isSubmit) {
                CommitPersonInfoEntity commitEntity = new CommitPersonInfoEntity();
                commitEntity.setType("1");
                CommitPersonInfoEntity.PolicyMsgBean policyMsgBean = new CommitPersonInfoEntity.PolicyMsgBean();

                // The premium is read from et_addpolicy_premium and must be at most 1000000. A
                // larger value shows a toast and returns, so nothing is sent; exactly 1000000
                // still passes.
                if (Double.parseDouble(et_addpolicy_premium.getText().toString()) > 1000000) {
                    showToast("保费超过限额，请输入1000000以下数字");
                    return;
                } else {
                    policyMsgBean.setPayAmount(et_addpolicy_premium.getText().toString());
                }


                policyMsgBean.setUrl(uploadFile.getUrl());
                policyMsgBean.setCompanyName(tv_car_company.getText().toString());
                // Empty dates are sent as null rather than as empty text.
                if (tv_car_contract_timestart.getText().toString().isEmpty()) {
                    policyMsgBean.setEffectiveDate(null);
                } else {
                    policyMsgBean.setEffectiveDate(tv_car_contract_timestart.getText().toString());
                }
                if (tv_car_contract_timeend.getText().toString().isEmpty()) {
                    policyMsgBean.setExpireDate(null);
                } else {
                    policyMsgBean.setExpireDate(tv_car_contract_timeend.getText().toString());
                }
                commitEntity.setPolicyMsg(policyMsgBean);
                //  关系人信息
                CommitPersonInfoEntity.InsuredMsgBean insuredMsgBean = new CommitPersonInfoEntity.InsuredMsgBean();
                insuredMsgBean.setName(et_addpolicy_insuredname.getText().toString());
                // carGender is 1 after the man button and 0 after the woman button, and it starts
                // at 1.
                insuredMsgBean.setGender(carGender + "");
                commitEntity.setInsuredMsg(insuredMsgBean);

                CommitPersonInfoEntity.CarMsgBean carMsgBean = new CommitPersonInfoEntity.CarMsgBean();
                carMsgBean.setVehicleModel(addpolicy_cartype.getText().toString());
                carMsgBean.setLicensePlates(et_addpolicy_carnum.getText().toString());
                // carType starts at 0, because only carGender has an initialiser in the shared
                // declaration. The size buttons set 1, 2 or 3.
                carMsgBean.setType(carType + "");
                carMsgBean.setUsedYear(et_addpolicy_year.getText().toString());
                // carInsTypeValues is the comma-joined value string built in onActivityResult, or
                // null when no types were ever picked.
                carMsgBean.setCarInsType(carInsTypeValues);
                commitEntity.setCarMsg(carMsgBean);

                if (getIntent().getStringExtra("policyID") == null) {
                    commitPersonInfo(commitEntity);
                } else {
                    commitEntity.setPolicyId(getIntent().getStringExtra("policyID"));
                    submitPersonInfo(commitEntity);
                }

            }
        }

    }
    /**
     * Ids read from a loaded record. 0 means none was loaded, and submitPolicyForm sends each one
     * only when it is non-zero.
     */
    private int loadedPolicyId = 0;
    private int holderId = 0;
    private int insuredId = 0;
    private String insuredSex;
    private EditText benefitsNameEdit;

    private List<PolicyCompanyListNewEntity> shortNameCompanyList = new ArrayList<>();
    /**
     * Set to 1 or 0 by the yes and no buttons, which also hide or show the expiry date row.
     */
    private int filterMode = 0;


    /**
     * Checks the form from top to bottom and stops at the first problem with a toast: image,
     * channel, policy, payment, holder, then relation and insured. After the date-order check, the
     * self-relation match and the beneficiary totals, it builds the new-style entity and passes it
     * to commitPersonInfoNew.
     */
    private void submitPolicyForm() {
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
            return;
        }
        // companyNameFlag stays null until one of the purchase channel buttons has been tapped or
        // replayed.
        if (companyNameFlag == null) {
            showToast("请选择购买途径");
            return;
        }

        /**
         * 保单信息
         */
        //保单号
        if (TextUtils.isEmpty(tv_person_product_id.getText().toString().trim())) {
            showToast("请输入保单号");
            return;
        }
        //产品名称
        if (TextUtils.isEmpty(tv_person_product_name.getText().toString().trim())) {
            showToast("请输入产品名称");
            return;
        }
        // 保险公司
        if (tv_person_company.getText().toString().trim().isEmpty()) {
            showToast("请选择保险公司");
            return;
        }
        //保障类型
        if (tv_person_policy_type.getText().toString().trim().isEmpty()) {
            showToast("请选择保障类型");
            return;
        }
        // 保额
        if (et_person_coverage.getText().toString().trim().isEmpty()) {
            showToast("请输入保额");
            return;
        }
        //保险期间
        if (insTermType == -1) {
            showToast("请选择保障期间");
            return;
        }
        //生效时间
        if (tv_person_time1.getText().toString().trim().isEmpty()) {
            showToast("请选择生效时间");
            return;
        }
        //终止时间
        if (tv_person_time2.getText().toString().trim().isEmpty()) {
            showToast("请选择终止时间");
            return;
        }
        //支付时间
        if (tv_addpolicy_insured2_paytime.getText().toString().trim().isEmpty()) {
            showToast("请选择支付时间");
            return;
        }
        if (tv_person_time2.getText().toString().trim().isEmpty()) {
            showToast("请选择缴费方式");
            return;
        }
        // 保费
        if (et_person_money.getText().toString().toString().trim().isEmpty()) {
            showToast("请填写保费");
            return;
        }
        //缴费频率
        if (payType == -1) {
            showToast("请选择缴费方式");
            return;
        }

        /**
         * 投保人
         */
        //投保人姓名
        if (tv_addpolicy_insured_name_tou.getText().toString().trim().isEmpty()) {
            showToast("请填写投保人姓名");
            return;
        }
        //投保人证件类型
        if (holderCertTypeCode == 0) {
            showToast("请选择证件类型");
            return;
        }
        //投保人证件号码
        if (tv_addpolicy_insured_name_idcard_tou.getText().toString().trim().isEmpty()) {
            showToast("请输入证件号码");
            return;
        }
        // The format check runs only for certificate code 1. Other certificate types accept any
        // non-empty number.
        if (!IdCardUtil.isValidIdFormat(tv_addpolicy_insured_name_idcard_tou.getText().toString()) && holderCertTypeCode == 1) {
            showToast("请输入有效的身份证号码");
            return;
        }
        // gender holds the holder's sex, set by the holder's man and woman buttons.
        if (TextUtils.isEmpty(gender)) {
            showToast("请选择性别");
            return;
        }
        //投保人出生日期
        if (tv_addpolicy_personal_born_tou.getText().toString().trim().isEmpty()) {
            showToast("请选择投保人的出生日期");
            return;
        }
        //投保人电话
        if (tv_addpolicy_insured_name_phone_tou.getText().toString().trim().isEmpty()) {
            showToast("请填写手机号码");
            return;
        }
        // Only the length is checked here: the phone number must have exactly 11 characters.
        if (tv_addpolicy_insured_name_phone_tou.getText().toString().length() != 11) {
            showToast("手机号格式不正确");
            return;
        }
        //email
        if (!TextUtils.isEmpty(tv_addpolicy_insured_name_email_tou.getText().toString().trim()) && !StringValidator.isEmail(tv_addpolicy_insured_name_email_tou.getText().toString().trim())) {
            showToast("请输入正确的电子邮箱");
            return;
        }


        /**
         * 被保人
         */
        // 保单关系
        if (relType == 0) {
            showToast("请选择与投保人关系");
            return;
        }
        //被保人姓名
        if (tv_addpolicy_insured_name.getText().toString().trim().isEmpty()) {
            showToast("请填写投保人姓名");
            return;
        }

        //被保人证件类型
        if (insuredCertTypeCode == 0) {
            showToast("请选择证件类型");
            return;
        }
        //被保人证件号码
        if (tv_addpolicy_insured_name_idcard.getText().toString().trim().isEmpty()) {
            showToast("请输入证件号码");
            return;
        }
        if (!IdCardUtil.isValidIdFormat(tv_addpolicy_insured_name_idcard.getText().toString()) && insuredCertTypeCode == 1) {
            showToast("请输入有效的身份证号码");
            return;
        }
        //被保人性别
        if (TextUtils.isEmpty(insuredSex)) {
            showToast("请选择性别");
            return;
        }
        //被保人出生日期
        if (tv_addpolicy_personal_born.getText().toString().trim().isEmpty()) {
            showToast("请选择投保人的出生日期");
            return;
        }

        // The date-order check runs only while loadedPriority2Sum is 0, and only when both dates
        // match year-month-day text. An equal effective and expire date is rejected too, because
        // the test is >=.
        if (loadedPriority2Sum == 0) {
            if (!tv_person_time2.getText().toString().isEmpty() && !tv_person_time1.getText().toString().isEmpty()) {
                if (tv_person_time1.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}") && tv_person_time2.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {

                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        if (formatter.parse(tv_person_time1.getText().toString()).getTime() >= formatter.parse(tv_person_time2.getText().toString()).getTime()) {
                            showToast("合同期满日应在合同生效日之后");
                            return;
                        }
                    } catch (ParseException e) {
                        // unparsable dates skip the ordering check
                    }
                }
            }
        }
        CommitPersonInfoNewEntity commitEntity = new CommitPersonInfoNewEntity();
        CommitPersonInfoNewEntity.PolicyBean policy = new CommitPersonInfoNewEntity.PolicyBean();
        CommitPersonInfoNewEntity.HolderBean holder = new CommitPersonInfoNewEntity.HolderBean();
        List<CommitPersonInfoNewEntity.InsuredsBean> insureds = new ArrayList<>();
        CommitPersonInfoNewEntity.InsuredsBean insured = new CommitPersonInfoNewEntity.InsuredsBean();

        // companyNameFlag is non-null at this point, because the check at the top returned
        // otherwise.
        policy.setInsnail(companyNameFlag);
        if (loadedPolicyId != 0) {
            policy.setId(loadedPolicyId);
        }
        commitEntity.setTimestamp(System.currentTimeMillis());
        policy.setPictureUrl(uploadFile.getUrl());
        policy.setPolicyNumber(tv_person_product_id.getText().toString().trim());
        policy.setProductName(tv_person_product_name.getText().toString().trim());
        policy.setCompanyName(tv_person_company.getText().toString().trim());
        if (!TextUtils.isEmpty(productId)) {
            policy.setProductId(productId);
        }
        if (!TextUtils.isEmpty(companyCode)) {
            policy.setCompanyCode(companyCode);
        }

        // The risk type comes from the label's wording, tested in this order. Labels set by the
        // policy-type popup, the product list and recognition each match one branch; for example
        // "医疗险" gives MEDICAL. Any other text is sent as OTHER.
        if (tv_person_policy_type.getText().toString().trim().contains("重疾")) {
            policy.setRiskType("MAJOR_DISEASE");
        } else if (tv_person_policy_type.getText().toString().trim().contains("寿")) {
            policy.setRiskType("LIFE");
        } else if (tv_person_policy_type.getText().toString().trim().contains("医疗")) {
            policy.setRiskType("MEDICAL");
        } else if (tv_person_policy_type.getText().toString().trim().contains("意外")) {
            policy.setRiskType("ACCIDENT");
        } else {
            policy.setRiskType("OTHER");
        }

        if (policyId != null) {
            policy.setPolicyCode(policyId);
        }
        // Coverage is sent as typed, in the form's ten-thousand unit. It was checked non-empty
        // above, and the watcher clears any value above 10000.
        policy.setAmount(Double.parseDouble(et_person_coverage.getText().toString().trim()));
        policy.setInsTermType(insTermType);

        // Whole life is sent with term number 0. The 105 stored by the coverage popup served only
        // the expiry date.
        if (insTermType == 3) {
            policy.setInsTermNum(0);
        } else {
            policy.setInsTermNum(insTermNum);
        }

        policy.setEffectiveDate(tv_person_time1.getText().toString().trim());
        policy.setExpireDate(tv_person_time2.getText().toString().trim());
        // A picked date gets a fixed time of day: "YYYY-MM-DD" is sent as "YYYY-MM-DD 12:00:00",
        // and text already containing that time is sent unchanged. loadUploadPolicy shows the
        // first 10 characters again.
        if (tv_addpolicy_insured2_paytime.getText().toString().isEmpty()) {
            policy.setOrderedTime(null);
        } else {
            if (!tv_addpolicy_insured2_paytime.getText().toString().contains("12:00:00")) {
                policy.setOrderedTime(tv_addpolicy_insured2_paytime.getText().toString() + " 12:00:00");
            } else {
                policy.setOrderedTime(tv_addpolicy_insured2_paytime.getText().toString());
            }

        }
        // Payment fields are sent as held, including paymentTermNum 0 after a single payment.
        policy.setPayType(payType);
        policy.setPaymentTermType(paymentTermType);
        policy.setPaymentTermNum(paymentTermNum);

        policy.setFee(Double.parseDouble(et_person_money.getText().toString()));


        /**
         *  投保人
         */
        holder.setName(tv_addpolicy_insured_name_tou.getText().toString());
        holder.setCertTypeCode(holderCertTypeCode);
        holder.setCertTypeName(tv_addpolicy_insured2_zhengjianleixing_tou.getText().toString());
        holder.setCertNum(tv_addpolicy_insured_name_idcard_tou.getText().toString());
        if (tv_addpolicy_personal_born_tou.getText().toString().isEmpty()) {
            holder.setBirthday(null);
        } else {
            holder.setBirthday(tv_addpolicy_personal_born_tou.getText().toString());
        }
        if (holderId != 0) {
            holder.setId(holderId);
        }
        holder.setSex(gender);
        holder.setPhone(tv_addpolicy_insured_name_phone_tou.getText().toString());
        holder.setEmail(tv_addpolicy_insured_name_email_tou.getText().toString());


        /**
         * 被保人
         */
        insured.setRelType(relType);
        insured.setRelName(tv_addpolicy_insured2.getText().toString());
        insured.setName(tv_addpolicy_insured_name.getText().toString());
        insured.setCertTypeCode(insuredCertTypeCode);
        insured.setCertTypeName(tv_addpolicy_insured2_zhengjianleixing.getText().toString());
        insured.setCertNum(tv_addpolicy_insured_name_idcard.getText().toString());
        insured.setSex(insuredSex);
        if (tv_addpolicy_personal_born.getText().toString().isEmpty()) {
            insured.setBirthday(null);
        } else {
            insured.setBirthday(tv_addpolicy_personal_born.getText().toString());
        }
        if (insuredId != 0) {
            insured.setId(insuredId);
        }
        // For the self relation the holder and insured sections must agree on name, certificate
        // label, certificate number, sex and birth date. Any mismatch stops submission with a
        // toast.
        if (relType == 1) {
            if (!tv_addpolicy_insured_name_tou.getText().toString().equals(tv_addpolicy_insured_name.getText().toString())) {
                showToast("被保人信息有误");
                return;
            }
            if (!tv_addpolicy_insured2_zhengjianleixing_tou.getText().toString().equals(tv_addpolicy_insured2_zhengjianleixing.getText().toString())) {
                showToast("被保人信息有误");
                return;
            }
            if (!tv_addpolicy_insured_name_idcard_tou.getText().toString().equals(tv_addpolicy_insured_name_idcard.getText().toString())) {
                showToast("被保人信息有误");
                return;
            }
            if (insuredSex != gender) {
                showToast("被保人信息有误");
                return;
            }
            if (!tv_addpolicy_personal_born_tou.getText().toString().equals(tv_addpolicy_personal_born.getText().toString())) {
                showToast("被保人信息有误");
                return;
            }
        }

        // Beneficiary ratios are summed per priority from benefitsList, skipping null ratios. Each
        // total must be 0 or exactly 100: ratios 60 and 40 at priority 1 pass, 60 alone is
        // refused. Priorities other than 1 to 3 are not summed.
        int priority1Num = 0;
        int priority2Num = 0;
        int priority3Num = 0;

        for (int i = 0; i < benefitsList.size(); i++) {
            if (benefitsList.get(i).getPriority() == 1 && benefitsList.get(i).getRatio() != null) {
                priority1Num += benefitsList.get(i).getRatio().intValue();
            }
            if (benefitsList.get(i).getPriority() == 2 && benefitsList.get(i).getRatio() != null) {
                priority2Num += benefitsList.get(i).getRatio().intValue();
            }
            if (benefitsList.get(i).getPriority() == 3 && benefitsList.get(i).getRatio() != null) {
                priority3Num += benefitsList.get(i).getRatio().intValue();
            }
        }

        if (priority1Num > 0 && priority1Num != 100) {
            showToast("同一顺位受益人受益比例需要等于100");
            return;
        }

        if (priority2Num > 0 && priority2Num != 100) {
            showToast("同一顺位受益人受益比例需要等于100");
            return;
        }

        if (priority3Num > 0 && priority3Num != 100) {
            showToast("同一顺位受益人受益比例需要等于100");
            return;
        }

        insured.setBenefits(benefitsList);
        insureds.add(insured);
        commitEntity.setInsureds(insureds);
        commitEntity.setHolder(holder);
        commitEntity.setPolicy(policy);


        // The entity goes to commitPersonInfoNew, which finishes the page only on a successful
        // answer.
        commitPersonInfoNew(commitEntity);

    }

    /**
     * Loads all companies once, from onCreate. The short-name filter here is the same as in
     * fillCompanyNames, so position i of companyIndexItems and of shortNameCompanyList name the
     * same company. click(View) looks the company up in shortNameCompanyList by that position.
     */
    private void loadPolicyCompanies() {

        /**
         * 保险公司
         */
        AgentApi.getPolicyCompanies(new ResponseCallback<SimpleJsonArkEntity<List<PolicyCompanyListNewEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<PolicyCompanyListNewEntity>> response) {
                // "0000" marks success. shortNameCompanyList keeps only companies with a non-empty
                // short name, but fillCompanyNames gets the full list.
                if (response != null && response.getCode().equals("0000")) {
                    if (response.getData() != null) {
                        shortNameCompanyList.clear();
                        for (int i = 0; i < response.getData().size(); i++) {
                            if (!TextUtils.isEmpty(response.getData().get(i).getShortName())) {
                                shortNameCompanyList.add(response.getData().get(i));
                            }
                        }
                        fillCompanyNames(response.getData());
                    }
                }
            }

            // Failures are ignored, and shortNameCompanyList keeps its previous contents.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }


    /**
     * Sends the edited older-style form. Status 1 shows a toast, posts both StringBoxK and
     * StringBoxL, and finishes. Another status shows the server message if there is one, and null
     * responses and failures are ignored.
     */
    private void submitPersonInfo(CommitPersonInfoEntity entity) {
        AgentApi.editUserPolicy(entity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final SimpleJsonEntity<String> response) {
                if (response != null) {
                    if (response.getStatus() == 1) {
                        showToast("编辑成功");
                        EventBus.getDefault().post(new StringBoxK("ok"));
                        EventBus.getDefault().post(new StringBoxL("ok"));
                        finish();
                    } else {
                        if (response != null && response.getMessage() != null) {
                            showToast(response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(final int i, final Header[] headers, final Throwable throwable, final String s) {

            }
        });
    }

    /**
     * Parses yyyy-MM-dd text into epoch milliseconds. Text that fails to parse is printed and the
     * current time is returned instead, so "abc" yields now rather than an error.
     */
    public static long parseDateToMillis(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Formats a picked date as yyyy-MM-dd, the text that the date checks and the expiry derivation
     * later read back with substring and parse. A new formatter is made on each call.
     */
    private String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * The title bar's back button asks before leaving, through showBackConfirmPopup.
     */
    private void initTitleBar() {
        setTitleText("添加保单");
        setLeftButton(com.velvavex.agent.R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                showBackConfirmPopup();
            }
        });
    }
    private EditText companyEdit;
  //证件类型
    private RelativeLayout companyListBgLayout;
  //保费
    private TextView photoTipTV;
    private TextView titleTV;
    private RelativeLayout manListBgLayout;

    /**
     * Loads a saved record for editing and fills the form in the same order as recognition. It
     * sets no orange colour, so the watchers' dark colour shows. It also keeps the policy, holder
     * and insured ids and sums the saved beneficiary ratios per priority into the loaded totals.
     */
    private void loadUploadPolicy(String id){
        AgentApi.getPolicyPicture(id, new ResponseCallback<SimpleJsonArkEntity<CommitPersonInfoNewEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                // A failed load only shows a toast; the form stays empty and policyId stays set,
                // so a later submit still goes to the edit endpoint.
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommitPersonInfoNewEntity> commitPersonInfoEntitySimpleJsonArkEntity) {
                dismissLoadingDialog();
                if (commitPersonInfoEntitySimpleJsonArkEntity != null && commitPersonInfoEntitySimpleJsonArkEntity.getCode().equals("0000")) {
                    if (commitPersonInfoEntitySimpleJsonArkEntity.getData() != null){
                        commitEntity = commitPersonInfoEntitySimpleJsonArkEntity.getData();
                        // The upload strip and the saved picture are shown, and the picture's URL
                        // becomes the image to submit.
                        ll_photo_upload_up.setVisibility(View.VISIBLE);
                        uploadFile.setUrl(commitPersonInfoEntitySimpleJsonArkEntity.getData().getPolicy().getPictureUrl());
                        Glide.with(UploadPolicyNewActivity.this)
                                .load(commitPersonInfoEntitySimpleJsonArkEntity.getData().getPolicy().getPictureUrl())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(img_upload_photo);
                        // The delete icon is shown only when the record has a picture URL.
                        if (commitPersonInfoEntitySimpleJsonArkEntity.getData().getPolicy().getPictureUrl() != null){
                            img_upload_delete.setVisibility(View.VISIBLE);
                        }
                        //保单信息
                        if (commitEntity.getPolicy() != null){
                            // loadedPolicyId, holderId and insuredId are sent back by
                            // submitPolicyForm when non-zero.
                            loadedPolicyId = commitEntity.getPolicy().getId();
                            if (commitEntity.getPolicy().isInsnail() != null) {
                                if (commitEntity.getPolicy().isInsnail()) {
                                    tv_addpolicy_personal.performClick();
                                } else {
                                    tv_addpolicy_car.performClick();
                                }
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getPolicyNumber())){
                                tv_person_product_id.setText(commitEntity.getPolicy().getPolicyNumber());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getProductName())){
                                tv_person_product_name.setText(commitEntity.getPolicy().getProductName());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getCompanyName())){
                                tv_person_company.setText(commitEntity.getPolicy().getCompanyName());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getCompanyCode())){
                                companyCode = commitEntity.getPolicy().getCompanyCode();
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getRiskType())) {
                                if (commitEntity.getPolicy().getRiskType().equals("MAJOR_DISEASE")){
                                    tv_person_policy_type.setText("重疾险");
                                }else if (commitEntity.getPolicy().getRiskType().equals("LIFE")){
                                    tv_person_policy_type.setText("寿险");
                                }else if (commitEntity.getPolicy().getRiskType().equals("MEDICAL")){
                                    tv_person_policy_type.setText("医疗险");
                                } else if (commitEntity.getPolicy().getRiskType().equals("ACCIDENT")) {
                                    tv_person_policy_type.setText("意外险");
                                }else if(commitEntity.getPolicy().getRiskType().equals("OTHER")){
                                    tv_person_policy_type.setText("其他");
                                }
                            }
                            if (commitEntity.getPolicy().getAmount() != null){
                                Double amount = commitEntity.getPolicy().getAmount();
                                // The stored amount is shown as given, without the division by
                                // 10000 applied to recognised amounts.
                                et_person_coverage.setText(amount + "");
                            }
                            if (commitEntity.getPolicy().getInsTermType() != null){
                                insTermType = commitEntity.getPolicy().getInsTermType();
                                if (commitEntity.getPolicy().getInsTermType() == 3){
                                    tv_person_payment_baozhangqijian.setText("保至终身");
                                }else if (commitEntity.getPolicy().getInsTermType() == 2){
                                    tv_person_payment_baozhangqijian.setText("保至" + commitEntity.getPolicy().getInsTermNum() + "岁");
                                    insTermNum = commitEntity.getPolicy().getInsTermNum();
                                }else{
                                    tv_person_payment_baozhangqijian.setText("保" + commitEntity.getPolicy().getInsTermNum() + "年");
                                    insTermNum = commitEntity.getPolicy().getInsTermNum();
                                }
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getEffectiveDate())){
                                tv_person_time1.setText(commitEntity.getPolicy().getEffectiveDate());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getExpireDate())){
                                tv_person_time2.setText(commitEntity.getPolicy().getExpireDate());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getPolicy().getOrderedTime())) {
                                // Only the first 10 characters, the yyyy-MM-dd part, are shown.
                                // Submission appends the noon time again.
                                String orderedDate = commitEntity.getPolicy().getOrderedTime().substring(0, 10);
                                tv_addpolicy_insured2_paytime.setText(orderedDate);
                            }
                            if (commitEntity.getPolicy().getPayType() != null){
                                // tv_person_payment holds the payment mode here. Codes 1 to 6 have
                                // labels; any other code keeps payType but leaves the text
                                // unchanged.
                                payType = commitEntity.getPolicy().getPayType();
                                if (commitEntity.getPolicy().getPayType() == 1){
                                    tv_person_payment.setText("一次交清");
                                    tv_person_payment_year.setText("");
                                } else if (commitEntity.getPolicy().getPayType() == 2) {
                                    tv_person_payment.setText("年交");
                                }else if (commitEntity.getPolicy().getPayType() == 3) {
                                    tv_person_payment.setText("季交");
                                }else if (commitEntity.getPolicy().getPayType() == 4) {
                                    tv_person_payment.setText("月交");
                                }else if (commitEntity.getPolicy().getPayType() == 5) {
                                    tv_person_payment.setText("半年交");
                                }else if (commitEntity.getPolicy().getPayType() == 6) {
                                    tv_person_payment.setText("不定期交");
                                }
                            }
                            if (commitEntity.getPolicy().getPaymentTermType() != null){
                                paymentTermType = commitEntity.getPolicy().getPaymentTermType();
                            }
                            // A term is shown only for pay modes other than a single payment. Kind
                            // 2 reads as paying up to that age and kind 1 as that many years.
                            // Other kinds leave the note as it was while paymentTermNum is still
                            // stored.
                            if (commitEntity.getPolicy().getPaymentTermNum() != null && commitEntity.getPolicy().getPayType() != null && commitEntity.getPolicy().getPayType() != 1){
                                paymentTermNum = commitEntity.getPolicy().getPaymentTermNum();
                                if (commitEntity.getPolicy().getPaymentTermType() == 2){
                                    tv_person_payment_year.setText("交至" + commitEntity.getPolicy().getPaymentTermNum() + "岁");
                                    tv_person_payment_year.setTextColor(Color.parseColor("#333333"));
                                }else if (commitEntity.getPolicy().getPaymentTermType() ==  1){
                                    tv_person_payment_year.setText(commitEntity.getPolicy().getPaymentTermNum() + "年");
                                    tv_person_payment_year.setTextColor(Color.parseColor("#333333"));
                                }
                            }
                            if (commitEntity.getPolicy().getFee() != null){
                                et_person_money.setText(commitEntity.getPolicy().getFee() + "");
                            }
                        }
                        //投保人信息
                        if (commitPersonInfoEntitySimpleJsonArkEntity.getData() != null && commitPersonInfoEntitySimpleJsonArkEntity.getData().getHolder() != null){
                            // The ids here and for the insured below are read from the same record
                            // that fills the fields.
                            holderId = commitEntity.getHolder().getId();
                            if (commitEntity.getHolder().getName() != null){
                                tv_addpolicy_insured_name_tou.setText(commitEntity.getHolder().getName());
                            }
                            if (commitEntity.getHolder().getCertTypeName() != null){
                                tv_addpolicy_insured2_zhengjianleixing_tou.setText(commitEntity.getHolder().getCertTypeName());
                            }
                            if (commitEntity.getHolder().getCertTypeCode() != null){
                                holderCertTypeCode = commitEntity.getHolder().getCertTypeCode();
                            }
                            if (commitEntity.getHolder().getCertNum() != null){
                                tv_addpolicy_insured_name_idcard_tou.setText(commitEntity.getHolder().getCertNum());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getHolder().getSex())) {
                                if (commitEntity.getHolder().getSex().equals("M")){
                                    tv_addpolicy_personal_man_tou.performClick();
                                }else{
                                    tv_addpolicy_personal_woman_tou.performClick();
                                }
                            }
                            if (commitEntity.getHolder().getBirthday() != null){
                                tv_addpolicy_personal_born_tou.setText(commitEntity.getHolder().getBirthday());
                            }
                            if (commitEntity.getHolder().getPhone() != null){
                                tv_addpolicy_insured_name_phone_tou.setText(commitEntity.getHolder().getPhone());
                            }
                            if (commitEntity.getHolder().getEmail() != null){
                                tv_addpolicy_insured_name_email_tou.setText(commitEntity.getHolder().getEmail());
                            }
                        }
                        //被保人信息
                        if (commitPersonInfoEntitySimpleJsonArkEntity.getData().getInsureds() != null && commitPersonInfoEntitySimpleJsonArkEntity.getData().getInsureds().size() > 0){
                            insuredId = commitEntity.getInsureds().get(0).getId();
                            if (commitEntity.getInsureds().get(0).getRelType() != null){
                                relType = commitEntity.getInsureds().get(0).getRelType();
                            }
                            if (commitEntity.getInsureds().get(0).getRelName() != null){
                                tv_addpolicy_insured2.setText(commitEntity.getInsureds().get(0).getRelName());
                            }
                            if (commitEntity.getInsureds().get(0).getName() != null){
                                tv_addpolicy_insured_name.setText(commitEntity.getInsureds().get(0).getName());
                            }
                            if (commitEntity.getInsureds().get(0).getCertTypeName() != null){
                                tv_addpolicy_insured2_zhengjianleixing.setText(commitEntity.getInsureds().get(0).getCertTypeName());
                            }
                            if (commitEntity.getInsureds().get(0).getCertTypeCode() != null){
                                insuredCertTypeCode = commitEntity.getInsureds().get(0).getCertTypeCode();
                            }
                            if (commitEntity.getInsureds().get(0).getCertNum() != null){
                                tv_addpolicy_insured_name_idcard.setText(commitEntity.getInsureds().get(0).getCertNum());
                            }
                            if (!TextUtils.isEmpty(commitEntity.getInsureds().get(0).getSex())) {
                                if (commitEntity.getInsureds().get(0).getSex().equals("M")){
                                    tv_addpolicy_personal_man.performClick();
                                }else{
                                    tv_addpolicy_personal_woman.performClick();
                                }
                            }
                            if (commitEntity.getInsureds().get(0).getBirthday() != null){
                                tv_addpolicy_personal_born.setText(commitEntity.getInsureds().get(0).getBirthday());
                            }
                            extra_insurance_layout_person.removeAllViews();
                            benefitsList.clear();
                            // Saved ratios are added per priority to loadedPriority1Sum through
                            // loadedPriority3Sum. With saved priority-1 ratios 70 and 30 the total
                            // is 100, so the beneficiary popup refuses any new priority-1
                            // beneficiary. A non-zero loadedPriority2Sum also turns off the
                            // date-order check in submitPolicyForm.
                            if (commitEntity.getInsureds() != null && commitEntity.getInsureds().get(0).getBenefits() != null && commitEntity.getInsureds().size() > 0){
                                benefitsList = commitEntity.getInsureds().get(0).getBenefits();
                                for (int i = 0; i < commitEntity.getInsureds().get(0).getBenefits().size(); i++) {
                                    //按受益顺序累计受益比例
                                    if (commitEntity.getInsureds().get(0).getBenefits().get(i).getPriority() == 1 && commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() != null) {
                                        loadedPriority1Sum = commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() + loadedPriority1Sum;
                                    }
                                    if (commitEntity.getInsureds().get(0).getBenefits().get(i).getPriority() == 2 && commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() != null) {
                                        loadedPriority2Sum = commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() + loadedPriority2Sum;
                                    }
                                    if (commitEntity.getInsureds().get(0).getBenefits().get(i).getPriority() == 3 && commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() != null) {
                                        loadedPriority3Sum = commitEntity.getInsureds().get(0).getBenefits().get(i).getRatio() + loadedPriority3Sum;
                                    }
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
    private TextView tv_taglayout_expand;
    private TextView tv_addpolicy_personal_yes;
    private ImageView img_person_coverage;
    private ImageView img_person_money;
    private RelativeLayout rl_addpolicy_personal_born_tou, rl_addpolicy_zhengjianleixing_tou;
    private LinearLayout ll_person_layout;
    private LinearLayout ll_car_layout;
    private LinearLayout ll_mask;
    private TextView tv_add_policy_confirm;
    private View noLineView;
    private RelativeLayout rl_addpolicy_zhengjianleixing, rl_addpolicy_personal_born, rl_addpolicy_insured2, rl_addpolicy_insured_name;
    private RelativeLayout rl_car_company, rl_car_contract_timestart, rl_car_contract_timeend, rl_car_policy_type;

    private String showMessage;
    private RelativeLayout rl_addpolicy_insured2_paytime, rl_baozhangqijian, rl_person_product_name, rl_person_company,
            rl_person_policy_type, rl_person_coverage, rl_person_payment, rl_person_money, rl_person_time1, rl_person_time2;
    private LinearLayout add_extra_insurance;
    private LinearLayout add_extra_insurance_person;

    private List<View> viewList = new ArrayList<>();


    /**
     * Looks up every view, registers this activity as the click listener for the rows that onClick
     * handles, and then adds the watchers. onCreate runs it before any loading, because the load
     * and recognition callbacks write into these fields.
     */
    private void initViews() {
        img_add_policy_example = (ImageView) findViewById(R.id.img_add_policy_example);
        img_add_policy_example.setOnClickListener(this);

        //跟布局
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        content_view = (RelativeLayout) findViewById(R.id.content_view);
        //上传图片
        img_upload_photo = (ImageView) findViewById(R.id.img_upload_photo);
        img_upload_photo.setOnClickListener(this);
        //人寿保险
        tv_addpolicy_personal = (TextView) findViewById(R.id.tv_addpolicy_personal);
        tv_addpolicy_personal.setOnClickListener(this);
        tv_addpolicy_car = (TextView) findViewById(R.id.tv_addpolicy_car);
        tv_addpolicy_car.setOnClickListener(this);
        ll_car_layout = (LinearLayout) findViewById(R.id.ll_car_layout);
        et_addpolicy_carnum = (EditText) findViewById(R.id.et_addpolicy_carnum);
        tvaddpolicy_bigcar = (TextView) findViewById(R.id.tvaddpolicy_bigcar);
        tvaddpolicy_bigcar.setOnClickListener(this);
        tvaddpolicy_smallcar = (TextView) findViewById(R.id.tvaddpolicy_smallcar);
        tvaddpolicy_smallcar.setOnClickListener(this);
        tvaddpolicy_othercar = (TextView) findViewById(R.id.tvaddpolicy_othercar);
        tvaddpolicy_othercar.setOnClickListener(this);
        addpolicy_cartype = (EditText) findViewById(R.id.et_addpolicy_cartype);
        et_addpolicy_year = (EditText) findViewById(R.id.et_addpolicy_year);
        et_addpolicy_insuredname = (EditText) findViewById(R.id.et_addpolicy_insuredname);
        tv_addpolicy_car_man = (TextView) findViewById(R.id.tv_addpolicy_car_man);
        tv_addpolicy_car_man.setOnClickListener(this);
        tv_addpolicy_car_woman = (TextView) findViewById(R.id.tv_addpolicy_car_woman);
        tv_addpolicy_car_woman.setOnClickListener(this);
        rl_car_company = (RelativeLayout) findViewById(R.id.rl_car_company);
        rl_car_company.setOnClickListener(this);
        tv_car_company = (TextView) findViewById(R.id.tv_car_company);
        rl_car_contract_timestart = (RelativeLayout) findViewById(R.id.rl_car_contract_timestart);
        rl_car_contract_timestart.setOnClickListener(this);
        tv_car_contract_timestart = (TextView) findViewById(R.id.tv_car_contract_timestart);
        rl_car_contract_timeend = (RelativeLayout) findViewById(R.id.rl_car_contract_timeend);
        rl_car_contract_timeend.setOnClickListener(this);
        tv_car_contract_timeend = (TextView) findViewById(R.id.tv_car_contract_timeend);
        rl_car_policy_type = (RelativeLayout) findViewById(R.id.rl_car_policy_type);
        rl_car_policy_type.setOnClickListener(this);
        tv_car_policy_type = (TextView) findViewById(R.id.tv_car_policy_type);
        et_addpolicy_premium = (EditText) findViewById(R.id.et_addpolicy_premium);
        ll_person_layout = (LinearLayout) findViewById(R.id.ll_person_layout);
        tag_layout_policy = (TagFlowLayout) findViewById(R.id.tag_layout_policy);
        tv_taglayout_expand = (TextView) findViewById(R.id.tv_taglayout_expand);
        tv_taglayout_expand.setOnClickListener(this);

        rl_addpolicy_insured2 = (RelativeLayout) findViewById(R.id.rl_addpolicy_insured2);
        rl_addpolicy_insured2.setOnClickListener(this);
        tv_addpolicy_insured2 = (TextView) findViewById(R.id.tv_addpolicy_insured2);
        rl_addpolicy_insured_name = (RelativeLayout) findViewById(R.id.rl_addpolicy_insured_name);
        tv_addpolicy_insured_name = (EditText) findViewById(R.id.tv_addpolicy_insured_name);
        tv_addpolicy_personal_man = (TextView) findViewById(R.id.tv_addpolicy_personal_man);
        tv_addpolicy_personal_man.setOnClickListener(this);
        tv_addpolicy_personal_woman = (TextView) findViewById(R.id.tv_addpolicy_personal_woman);
        tv_addpolicy_personal_woman.setOnClickListener(this);
        rl_addpolicy_personal_born = (RelativeLayout) findViewById(R.id.rl_addpolicy_personal_born);
        rl_addpolicy_personal_born.setOnClickListener(this);
        tv_addpolicy_personal_born = (TextView) findViewById(R.id.tv_addpolicy_personal_born);
        rl_person_product_name = (RelativeLayout) findViewById(R.id.rl_person_product_name);
        rl_person_product_name.setOnClickListener(this);
        tv_person_product_name = (TextView) findViewById(R.id.tv_person_product_name);
        rl_person_company = (RelativeLayout) findViewById(R.id.rl_person_company);
        rl_person_company.setOnClickListener(this);
        // The company and policy-type rows are made clickable explicitly, in addition to having
        // the listener.
        rl_person_company.setClickable(true);
        tv_person_company = (TextView) findViewById(R.id.tv_person_company);
        rl_person_policy_type = (RelativeLayout) findViewById(R.id.rl_person_policy_type);
        rl_person_policy_type.setOnClickListener(this);
        rl_person_policy_type.setClickable(true);
        tv_person_policy_type = (TextView) findViewById(R.id.tv_person_policy_type);
        rl_person_coverage = (RelativeLayout) findViewById(R.id.rl_person_coverage);
        img_person_coverage = (ImageView) findViewById(R.id.img_person_coverage);
        img_person_coverage.setOnClickListener(this);
        et_person_coverage = (EditText) findViewById(R.id.et_person_coverage);
        rl_person_payment = (RelativeLayout) findViewById(R.id.rl_person_payment);
        rl_person_payment.setOnClickListener(this);
        tv_person_payment = (TextView) findViewById(R.id.tv_person_payment);
        tv_person_payment_year = (TextView) findViewById(R.id.tv_person_payment_year);
        rl_person_money = (RelativeLayout) findViewById(R.id.rl_person_money);
        img_person_money = (ImageView) findViewById(R.id.img_person_money);
        img_person_money.setOnClickListener(this);
        et_person_money = (EditText) findViewById(R.id.et_person_money);
        rl_person_time1 = (RelativeLayout) findViewById(R.id.rl_person_time1);
        rl_person_time1.setOnClickListener(this);
        tv_person_time1 = (TextView) findViewById(R.id.tv_person_time1);

        tv_addpolicy_insured2_paytime = (TextView) findViewById(R.id.tv_addpolicy_insured2_paytime);
        rl_addpolicy_insured2_paytime = (RelativeLayout) findViewById(R.id.rl_addpolicy_insured2_paytime);
        rl_addpolicy_insured2_paytime.setOnClickListener(this);
        tv_addpolicy_personal_yes = (TextView) findViewById(R.id.tv_addpolicy_personal_yes);
        tv_addpolicy_personal_yes.setOnClickListener(this);

        tv_addpolicy_personal_no = (TextView) findViewById(R.id.tv_addpolicy_personal_no);
        tv_addpolicy_personal_no.setOnClickListener(this);
        rl_person_time2 = (RelativeLayout) findViewById(R.id.rl_person_time2);
        rl_person_time2.setOnClickListener(this);
        tv_person_time2 = (TextView) findViewById(R.id.tv_person_time2);
        add_extra_insurance = (LinearLayout) findViewById(R.id.add_extra_insurance);
        add_extra_insurance.setOnClickListener(this);
        extra_insurance_layout = (LinearLayout) findViewById(R.id.extra_insurance_layout);
        extra_insurance_layout_person = (LinearLayout) findViewById(R.id.extra_insurance_layout_person);
        add_extra_insurance_person = (LinearLayout) findViewById(R.id.add_extra_insurance_person);
        add_extra_insurance_person.setOnClickListener(this);
        tv_add_policy_confirm = (TextView) findViewById(R.id.tv_add_policy_confirm);
        tv_add_policy_confirm.setOnClickListener(this);

        ll_photo_upload_up = (LinearLayout) findViewById(R.id.ll_photo_upload_up);
        ll_photo_upload_up.setOnClickListener(this);

        //上传古国后布局中的元素
        relativeLayout_mask = (RelativeLayout) findViewById(R.id.relativeLayout_mask);
        ll_mask = (LinearLayout) findViewById(R.id.ll_mask);


        progress_textview = (TextView) findViewById(R.id.progress_textview);
        ll_upload_error = (LinearLayout) findViewById(R.id.ll_upload_error);
        img_upload_delete = (ImageView) findViewById(R.id.img_upload_delete);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        //保障期间
        rl_baozhangqijian = (RelativeLayout) findViewById(R.id.rl_baozhangqijian);
        rl_baozhangqijian.setOnClickListener(this);
        tv_person_payment_baozhangqijian = (TextView) findViewById(R.id.tv_person_payment_baozhangqijian);

        //投保人新增

        tv_person_product_id = (EditText) findViewById(R.id.tv_person_product_id);
        tv_addpolicy_insured_name_tou = (EditText) findViewById(R.id.tv_addpolicy_insured_name_tou);
        rl_addpolicy_zhengjianleixing_tou = (RelativeLayout) findViewById(R.id.rl_addpolicy_zhengjianleixing_tou);
        rl_addpolicy_zhengjianleixing_tou.setOnClickListener(this);
        tv_addpolicy_insured2_zhengjianleixing_tou = (TextView) findViewById(R.id.tv_addpolicy_insured2_zhengjianleixing_tou);
        tv_addpolicy_insured_name_idcard_tou = (EditText) findViewById(R.id.tv_addpolicy_insured_name_idcard_tou);
        tv_addpolicy_personal_man_tou = (TextView) findViewById(R.id.tv_addpolicy_personal_man_tou);
        tv_addpolicy_personal_man_tou.setOnClickListener(this);
        tv_addpolicy_personal_woman_tou = (TextView) findViewById(R.id.tv_addpolicy_personal_woman_tou);
        tv_addpolicy_personal_woman_tou.setOnClickListener(this);
        tv_addpolicy_personal_born_tou = (TextView) findViewById(R.id.tv_addpolicy_personal_born_tou);
        rl_addpolicy_personal_born_tou = (RelativeLayout) findViewById(R.id.rl_addpolicy_personal_born_tou);
        rl_addpolicy_personal_born_tou.setOnClickListener(this);
        tv_addpolicy_insured_name_phone_tou = (EditText) findViewById(R.id.tv_addpolicy_insured_name_phone_tou);
        tv_addpolicy_insured_name_email_tou = (EditText) findViewById(R.id.tv_addpolicy_insured_name_email_tou);

        tv_addpolicy_insured_name_idcard = (EditText) findViewById(R.id.tv_addpolicy_insured_name_idcard);
        tv_addpolicy_insured2_zhengjianleixing = (TextView) findViewById(R.id.tv_addpolicy_insured2_zhengjianleixing);
        rl_addpolicy_zhengjianleixing = (RelativeLayout) findViewById(R.id.rl_addpolicy_zhengjianleixing);
        rl_addpolicy_zhengjianleixing.setOnClickListener(this);
        noLineView = findViewById(R.id.no_line);
        no_tv = (TextView) findViewById(R.id.no_tv);

        // The delete icon asks for confirmation through showDeleteTipPopup before removing the
        // image.
        img_upload_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteTipPopup();
            }
        });

        // An 18-character holder certificate number fills the holder birth date and sex from
        // IdCardUtil. A gender of 男 replays the man click and any other non-null value the woman
        // click. This runs whatever certificate type is chosen.
        tv_addpolicy_insured_name_idcard_tou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    if (editable.length() == 18) {
                        String gender = IdCardUtil.getGender(tv_addpolicy_insured_name_idcard_tou.getText().toString());
                        String birthday = IdCardUtil.getBirthday(tv_addpolicy_insured_name_idcard_tou.getText().toString());
                        tv_addpolicy_personal_born_tou.setText(birthday);
                        if (gender != null) {
                            if (gender.equals("男")) {
                                tv_addpolicy_personal_man_tou.performClick();
                            } else {
                                tv_addpolicy_personal_woman_tou.performClick();
                            }
                        }
                    }
                }
            }
        });

        // The same derivation for the insured number, into the insured birth date and the insured
        // sex buttons.
        tv_addpolicy_insured_name_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    if (editable.length() == 18) {
                        String gender = IdCardUtil.getGender(tv_addpolicy_insured_name_idcard.getText().toString());
                        String birthday = IdCardUtil.getBirthday(tv_addpolicy_insured_name_idcard.getText().toString());
                        tv_addpolicy_personal_born.setText(birthday);
                        if (gender != null) {
                            if (gender.equals("男")) {
                                tv_addpolicy_personal_man.performClick();
                            } else {
                                tv_addpolicy_personal_woman.performClick();
                            }
                        }
                    }
                }
            }
        });

        // While a new record is being created (policyId null), every non-empty change asks the
        // server whether that policy number already exists, so each keystroke sends one request.
        tv_person_product_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {

                    if (policyId == null) {
                        queryHintVisibility(editable.toString());
                    }
                }
            }
        });

        // These watchers switch a field from the placeholder colour to the dark text colour once
        // it has text. Code that sets the text and then another colour, as recognition does, keeps
        // its own colour.
        tv_person_time2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    tv_person_time2.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        tv_person_time1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    tv_person_time1.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        tv_addpolicy_insured2_paytime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    tv_addpolicy_insured2_paytime.setTextColor(Color.parseColor("#333333"));
                }
            }
        });


        et_person_coverage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    et_person_coverage.setTextColor(Color.parseColor("#333333"));

                }
            }
        });
        // Premium input is limited to two decimals and a leading zero only before a point:
        // "12.345" becomes "12.34", a lone "." becomes "0.", and "05" is cut back to "0". Each
        // setText re-enters this watcher with the corrected text, which then passes.
        et_person_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep at most two digits after the decimal point
                if (s.toString().contains(".")) {
                    // For "0.123" the point is at index 1 and three digits follow it, so the text
                    // is cut to index 1 + 2 + 1 = 4, giving "0.12".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        et_person_money.setText(s);
                        et_person_money.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_person_money.setText(s);
                    et_person_money.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_person_money.setText(s.subSequence(0, 1));
                        et_person_money.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    et_person_money.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        tv_addpolicy_insured_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    tv_addpolicy_insured_name.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        // A second watcher on the coverage field. A lone point becomes "0.", and a value above
        // 10000 is cleared with a toast, so 10000 stays and 10001 does not.
        et_person_coverage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A point typed first becomes "0.", as in the premium, so that the text parses.
                if (s.toString().equals(".")) {
                    et_person_coverage.setText("0.");
                    et_person_coverage.setSelection(2);
                } else if (!s.toString().isEmpty()) {
                    if (Double.parseDouble(s.toString()) > 10000) {
                        showToast("保额超过限额，请输入10000以下数字");
                        et_person_coverage.setText("");
                    }
                }
            }
        });

        // Vehicle age is limited in the same way, to at most 100.
        et_addpolicy_year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(".")) {
                    et_addpolicy_year.setText("0.");
                    et_addpolicy_year.setSelection(2);
                } else if (!s.toString().isEmpty()) {
                    if (Double.parseDouble(s.toString()) > 100) {
                        showToast("超过限额，请输入100以下数字");
                        et_addpolicy_year.setText("");
                    }
                }
            }
        });
    }
//拿到拍照原图的文件

    private EditText policyNumberInput;
    private RelativeLayout policyPhotoLL;
    private TextView pictureText;
    private String policyId3;
    public static final int REQUEST_TAKE_PHOTO = 1;
    private String carInsTypeJson;

    /**
     * Opens the form for a saved record. onCreate sees the policyID extra, keeps it in policyId
     * and loads the record.
     */
    public static void startWithPolicyId(Context context, String policyId) {
        Intent intent = new Intent(context, UploadPolicyNewActivity.class);
        intent.putExtra("policyID", policyId);
        context.startActivity(intent);
    }

    /**
     * Opens the form with a PolicyEntity and a SubmitPicturePolicyInfoEntity attached as the
     * extras entity and submitPicturePolicyInfoEntity.
     */
    public static void startWithPolicy(Context context, PolicyEntity policy, SubmitPicturePolicyInfoEntity submitPicturePolicyInfoEntity) {
        Intent intent = new Intent(context, UploadPolicyNewActivity.class);
        intent.putExtra("entity", policy);
        intent.putExtra("submitPicturePolicyInfoEntity", submitPicturePolicyInfoEntity);
        context.startActivity(intent);
    }
    private String cachedInput;
    /**
     * Runs refreshUploadProgress on the main looper. saveAndUploadImage and onDestroy clear its
     * queue.
     */
    private Handler mainHandler = new Handler(BaseApplication.getAppContext().getMainLooper());
    private String companyKeyword;

    /**
     * 把时间戳转换成yyyy-MM-dd格式
     */
    public static String formatDate(long time) {
        String timeStr = "";
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        timeStr = formatter.format(currentTime);
        return timeStr;
    }

    /**
     * 查询提示框是否显示
     */
    private void queryHintVisibility(String code) {
        AgentApi.checkPolicyPictureExists(code, new ResponseCallback<SimpleJsonArkBEntity<CommitPersonInfoNewEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<CommitPersonInfoNewEntity> response) {
                if (response != null) {
                    // With code 0000 and a data flag, true shows content_view and no_tv and false
                    // hides both. Any other answer shows the server message, and failures are
                    // ignored.
                    if (response.isData() != null && response.getCode().equals("0000")) {
                        if (response.isData()) {
                            content_view.setVisibility(View.VISIBLE);
                            no_tv.setVisibility(View.VISIBLE);
                        } else {
                            content_view.setVisibility(View.GONE);
                            no_tv.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * 刷新上传附件进度
     */
    private void refreshUploadProgress() {
        if (uploadFile != null) {
            // Polls every 500 ms until uploadImageStream sets either flag. The progress key is the
            // current URL plus "image", and at this point that URL is the local file path set in
            // onActivityResult.
            if (!(uploadFile.isUploadSuccess() || uploadFile.isUploadFail())) {
                // 获取附件上传进度
                int progress = ProgressTracker.getInstance().nextProgress(uploadFile.getUrl() + "image");
                progress_textview.setText(progress + "%");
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
     * Searches companies by short name on the first page with a page size of 10. The captured
     * keyword goes to the adapter with the results, while the visibility choice reads the keyword
     * field and the search box, which may have changed since the request was sent.
     */
    private void searchCompanies(final String keyword) {
        final ChanpinEntity2 requestEntity = new ChanpinEntity2();
        ChanpinEntity2.ConditionBean condition = new ChanpinEntity2.ConditionBean();
        requestEntity.setPageNum(0);
        requestEntity.setPageSize(10);
        condition.setShortName(keyword);
        requestEntity.setCondition(condition);
        AgentApi.searchCompanyList(requestEntity, new ResponseCallback<SimpleJsonArkEntity<List<PolicyCompanyListNewEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<PolicyCompanyListNewEntity>> response) {
                if (response.getData() != null && response.getCode().equals("0000")) {
                    companyList = response.getData();
                    companyAdapter.setData(companyList, keyword);
                    companyListView.setAdapter(companyAdapter);
                    if (UploadPolicyNewActivity.this.keyword.isEmpty()) {
                        noDataText.setVisibility(View.GONE);
                        companyListView.setVisibility(View.GONE);
                    } else if (companyList != null && companyList.size() > 0) {
                        companyListView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        companyListView.setVisibility(View.GONE);
                    }
                    // If the box has been emptied by the time an empty result arrives, both the
                    // results and the no-data image stay hidden, so the indexed list is shown
                    // alone.
                    if (companySearchInput.getText().toString().isEmpty()) {
                        if (companyList != null && companyList.size() == 0) {
                            Log.d("abcdefg", "onSuccess: 000");
                            noDataText.setVisibility(View.GONE);
                            companyListView.setVisibility(View.GONE);
                        }
                    }

                    companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // List positions are offset by one: position 1 maps to companyList
                            // index 0. The listener reads the companyList field at tap time, so it
                            // uses the latest response. Clearing the search text afterwards brings
                            // the indexed list back for the next opening.
                            tv_person_company.setText(companyList.get(position - 1).getShortName());
                            companyCode = companyList.get(position - 1).getCode();
                            companyListPopup.dismiss();
                            companySearchInput.setText("");
                            setWindowAlpha(1.0f);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Entries without a short name are skipped. Items are appended to companyIndexItems and the list is
     * never cleared, so repeated calls add duplicates.
     */
    private void fillCompanyNames(List<PolicyCompanyListNewEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            // Uses the same short-name filter as loadPolicyCompanies, so the entries here keep the
            // order of shortNameCompanyList.
            if (TextUtils.isEmpty(list.get(i).getShortName())) {
                continue;
            }
            CompanyItem item = new CompanyItem();
            item.setName(list.get(i).getShortName());
            companyIndexItems.add(item);
        }
    }

    /**
     * 选择图片来源时弹出窗口
     */
    protected void showPhotoPickerPopup() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_ocr, null);
        RelativeLayout dismiss = (RelativeLayout) view.findViewById(R.id.dimiss);
        RelativeLayout picture = (RelativeLayout) view.findViewById(R.id.picture);
        RelativeLayout photo = (RelativeLayout) view.findViewById(R.id.photo);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //文件选择器
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery option starts CropActivity with request 200 and the camera option
                // with request 100, both given photoFile. onActivityResult handles each code.
                startActivityForResult(CropActivity.newIntent(UploadPolicyNewActivity.this, true, photoFile), 200);
                popupWindow.dismiss();
            }
        });
//      拍照
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(CropActivity.newIntent(UploadPolicyNewActivity.this, false, photoFile), 100);
                popupWindow.dismiss();
            }
        });

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        setWindowAlpha(0.5f);
        // 设置SelectPicPopupWindow弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // 显示popupWindow的位置
        popupWindow.showAtLocation(rl_parent, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void click(View view) {
        // The tag holds a 1-based position into shortNameCompanyList, so tag 1 selects index 0. A
        // view without an Integer tag fails on this cast.
        int flag = (int) view.getTag();
        switch (view.getId()) {
            // Only the tvName view inside an index row selects a company. It sets the name and the
            // code and closes the list popup.
            case R.id.tvName:
                tv_person_company.setText(shortNameCompanyList.get(flag - 1).getShortName());
                companyCode = shortNameCompanyList.get(flag - 1).getCode();
                companyListPopup.dismiss();
                setWindowAlpha(1.0f);
                break;
        }
    }

    /**
     * Checks the car form. Type, insured name and premium must be filled. When both dates look
     * like yyyy-MM-dd the start must be earlier than the end, so equal dates are refused; dates
     * that fail to parse skip that check.
     */
    public boolean validateForm() {
        if (TextUtils.isEmpty(tv_car_policy_type.getText().toString())) {
            showToast("\u8bf7\u9009\u62e9\u9669\u79cd");
            return false;
        } else if (TextUtils.isEmpty(et_addpolicy_insuredname.getText().toString())) {
            showToast("\u88ab\u4fdd\u4eba\u59d3\u540d\u672a\u586b\u5199");
            return false;
        } else if (TextUtils.isEmpty(et_addpolicy_premium.getText().toString())) {
            showToast("\u4fdd\u8d39\u672a\u586b\u5199");
            return false;
        } else {
            String effective = tv_car_contract_timestart.getText().toString();
            String expire = tv_car_contract_timeend.getText().toString();
            if (effective.matches("\\d{4}-\\d{1,2}-\\d{1,2}") && expire.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date etime = sdf.parse(effective);
                    Date btime = sdf.parse(expire);
                    if (etime.getTime() >= btime.getTime()) {
                        showToast("\u5408\u540c\u671f\u6ee1\u65e5\u5e94\u5728\u5408\u540c\u751f\u6548\u65e5\u4e4b\u540e");
                        return false;
                    }
                } catch (ParseException e) {
                }
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled pick leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PRODUCT_LIST:
                    String productName = data.getStringExtra("productName");
                    String productId = data.getStringExtra("productId");
                    String companyname = data.getStringExtra("companyname");
                    String companyid = data.getStringExtra("companyid");

                    // Without a company id the company field is blanked but companyCode keeps its
                    // old value. productId becomes empty text when missing, which submission
                    // skips.
                    if (!TextUtils.isEmpty(companyid)) {
                        companyCode = companyid;
                        tv_person_company.setText(companyname);
                    } else {
                        tv_person_company.setText("");
                    }

                    if (!TextUtils.isEmpty(productId)) {
                        this.productId = productId;
                    } else {
                        this.productId = "";
                    }
                    // A known risk type sets the matching label, an unknown one blanks it, and
                    // null leaves the label as it was.
                    String policytype = data.getStringExtra("policytype");
                    isOtherPolicy = data.getBooleanExtra("isOther", false);
                    tv_person_product_name.setText(productName);
                    if (policytype != null) {
                        if (policytype.equals("MAJOR_DISEASE")) {
                            tv_person_policy_type.setText("\u91cd\u75be\u9669");
                        } else if (policytype.equals("LIFE")) {
                            tv_person_policy_type.setText("\u5bff\u9669");
                        } else if (policytype.equals("MEDICAL")) {
                            tv_person_policy_type.setText("\u533b\u7597\u9669");
                        } else if (policytype.equals("ACCIDENT")) {
                            tv_person_policy_type.setText("\u610f\u5916\u9669");
                        } else if (policytype.equals("OTHER")) {
                            tv_person_policy_type.setText("\u5176\u4ed6");
                        } else {
                            tv_person_policy_type.setText("");
                        }
                    }
                    break;
                // Gallery result. The path comes from AppPreferences, not from the intent. A
                // missing or empty file is ignored. Otherwise the image is shown under the mask, a
                // new UploadFileEntity with the local path replaces the old one, and
                // saveAndUploadImage starts both uploads.
                case 200:
                    String pickedPath = AppPreferences.getInstance().getTakeBaoDanPhotoPath();
                    Log.d("abcdef", "onActivityResult22200: " + pickedPath);
                    if (pickedPath != null && FileUtils2.getFileSize(pickedPath) > 0) {
                        Glide.with(UploadPolicyNewActivity.this)
                                .load(pickedPath)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(img_upload_photo);
                        relativeLayout_mask.setVisibility(View.VISIBLE);

                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(pickedPath);
                        saveAndUploadImage(pickedPath);
                        Log.d("abcdef", "onActivityResult2222: " + pickedPath);
                    }
                    break;
                case 100:
                    String cameraPath = photoFile.getPath();
                    Log.d("abcdef", "onActivityResult11100: " + photoFile.getPath());
                    if (requestCode == 100 && photoFile.exists()) {

                        if (cameraPath != null && FileUtils2.getFileSize(cameraPath) > 0) {
                            String filePath = "file://" + cameraPath;
                            Glide.with(UploadPolicyNewActivity.this)
                                    .load(filePath)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(img_upload_photo);

                            relativeLayout_mask.setVisibility(View.VISIBLE);
                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(cameraPath);
                            saveAndUploadImage(cameraPath);
                            Log.d("abcdef", "onActivityResult111: " + cameraPath);
                        }
                    }
                    break;
                // REQUEST_TAKE_PHOTO reads its path from AppPreferences, and request 2 takes the
                // first photo of a serialised PhotoModel list. Both then follow the same
                // show-and-upload steps.
                case REQUEST_TAKE_PHOTO: {
                    String photoPath = AppPreferences.getInstance().getTakePhotoPath();
                    if (photoPath != null && FileUtils2.getFileSize(photoPath) > 0) {
                        String filePath = "file://" + photoPath;
                        Glide.with(UploadPolicyNewActivity.this)
                                .load(filePath)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(img_upload_photo);
                        relativeLayout_mask.setVisibility(View.VISIBLE);
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(photoPath);
                        saveAndUploadImage(photoPath);
                    }
                    break;
                }
                case 2:
                    if (data != null) {
                        List<PhotoModel> mPhotoList = (List<PhotoModel>) data.getSerializableExtra("photos");
                        if (mPhotoList != null && !mPhotoList.isEmpty()) {
                            String photoPath = mPhotoList.get(0).getOriginalPath();
                            String filePath = "file://" + photoPath;
                            Glide.with(UploadPolicyNewActivity.this)
                                    .load(filePath)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(img_upload_photo);

                            relativeLayout_mask.setVisibility(View.VISIBLE);

                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(photoPath);
                            saveAndUploadImage(photoPath);
                        }
                    }
                    break;
                case REQUEST_CODE:
                    // Picked car insurance types are joined into two strings that each start with
                    // their separator, which is then cut off. Names A and B joined with a
                    // two-character separator S give SASB, which substring(2) shortens to ASB.
                    // Values 1 and 2 give ",1,2", then "1,2". An empty list leaves both strings
                    // empty and the label blank.
                    List<CarType> carInsTypeList = (List<CarType>) data.getSerializableExtra("carInsTypeList");
                    String carInsTypeNames = "";
                    carInsTypeValues = "";
                    if (carInsTypeList != null) {
                        for (int i = 0; i < carInsTypeList.size(); i++) {
                            CarType carType = carInsTypeList.get(i);
                            carInsTypeNames += "\uff1b\n" + carType.getName();
                            carInsTypeValues += "," + carType.getValue();
                        }
                        // 保存未去掉开头分隔符的险种名称
                        carInsTypeJson = carInsTypeNames;
                        if (!TextUtils.isEmpty(carInsTypeNames)) {
                            carInsTypeNames = carInsTypeNames.substring(2, carInsTypeNames.length());
                        }
                        if (!TextUtils.isEmpty(carInsTypeValues)) {
                            carInsTypeValues = carInsTypeValues.substring(1, carInsTypeValues.length());
                        }
                        tv_car_policy_type.setText(carInsTypeNames);
                    }
                    break;
            }
        }
    }
    private PermissionHelper permissionHelper;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //标签弹窗“展开/收起”标签, 展示所有标签
            case R.id.tv_taglayout_expand:
                // Only the flag flips; the tag layout is not changed here.
                tagExpanded = !tagExpanded;
                break;
            // 上传保单
            case R.id.tv_add_policy_confirm:
                // Taps less than 2000 ms after the last accepted one are ignored. A second tap
                // 1500 ms later does nothing, and one 2500 ms later submits again.
                if (System.currentTimeMillis() - lastClickTime > 2000L) {
                    lastClickTime = System.currentTimeMillis();

                    submitPolicyForm();

                }
                break;
            // 车险类型选择
            case R.id.rl_car_policy_type:
                // The unshortened names string from the last pick goes back to the picker in the
                // request.
                Intent intent = new Intent(this, SelectedCarInsureTypeActivity1.class);
                intent.putExtra("carInsTypeJson", carInsTypeJson);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // 保险起始时间
            case R.id.rl_car_contract_timestart:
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
                tv_person_company.setTextColor(Color.parseColor("#333333"));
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
                // A new beneficiary opens with priority 1 and every other field empty. The null
                // view marks it as an addition for the loaded-total check.
                showBenefitPopup(null, 0x01, null, null, null, null, null, null);
                break;
            case R.id.img_add_policy_example:
                showExampleDialog();
                break;
            case R.id.ll_photo_upload_up:
                // 请求权限
                permissionHelper.requestPermissions(111, REQUIRED_PERMISSIONS);

                // The request is sent first and then the current grants are read. The picker opens
                // only if storage read and camera were already granted at the time of the tap, and
                // the outcome of the request goes to permissionHelper through
                // onRequestPermissionsResult.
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
            case R.id.tvaddpolicy_bigcar:
                carType = 1;
                tvaddpolicy_bigcar.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                tvaddpolicy_smallcar.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tvaddpolicy_othercar.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tvaddpolicy_bigcar.setTextColor(Color.parseColor("#17c3d2"));
                tvaddpolicy_smallcar.setTextColor(Color.parseColor("#999999"));
                tvaddpolicy_othercar.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tvaddpolicy_smallcar:
                carType = 2;
                tvaddpolicy_bigcar.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tvaddpolicy_smallcar.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                tvaddpolicy_othercar.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tvaddpolicy_bigcar.setTextColor(Color.parseColor("#999999"));
                tvaddpolicy_smallcar.setTextColor(Color.parseColor("#17c3d2"));
                tvaddpolicy_othercar.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tvaddpolicy_othercar:
                carType = 3;
                tvaddpolicy_bigcar.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tvaddpolicy_smallcar.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tvaddpolicy_othercar.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                tvaddpolicy_bigcar.setTextColor(Color.parseColor("#999999"));
                tvaddpolicy_smallcar.setTextColor(Color.parseColor("#999999"));
                tvaddpolicy_othercar.setTextColor(Color.parseColor("#17c3d2"));
                break;
            // The personal channel shows the person section and hides the car section.
            case R.id.tv_addpolicy_personal:
                companyNameFlag = true;
                tv_addpolicy_personal.setTextColor(Color.parseColor("#17c3d2"));
                tv_addpolicy_car.setTextColor(Color.parseColor("#999999"));
                tv_addpolicy_personal.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                tv_addpolicy_car.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                ll_person_layout.setVisibility(View.VISIBLE);
                ll_car_layout.setVisibility(View.GONE);
                break;
            // Unlike the personal option, this changes only the button styles; ll_person_layout
            // and ll_car_layout keep whatever visibility they had.
            case R.id.tv_addpolicy_car:
                companyNameFlag = false;
                tv_addpolicy_personal.setTextColor(Color.parseColor("#999999"));
                tv_addpolicy_car.setTextColor(Color.parseColor("#17c3d2"));
                tv_addpolicy_personal.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tv_addpolicy_car.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            // 被保险人选择
            case R.id.tv_addpolicy_personal_man:
                insuredSex = "M";
                Log.d("abcdefg", "onClick3: "+gender);
                tv_addpolicy_personal_man.setTextColor(Color.parseColor("#17c3d2"));
                tv_addpolicy_personal_woman.setTextColor(Color.parseColor("#999999"));
                tv_addpolicy_personal_man.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                tv_addpolicy_personal_woman.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;
            // 被保险人选择
            case R.id.tv_addpolicy_personal_woman:
                insuredSex = "F";
                Log.d("abcdefg", "onClick4: "+gender);
                tv_addpolicy_personal_man.setTextColor(Color.parseColor("#999999"));
                tv_addpolicy_personal_woman.setTextColor(Color.parseColor("#17c3d2"));
                tv_addpolicy_personal_man.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tv_addpolicy_personal_woman.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            // Yes hides the expiry date row and no shows it again; filterMode records which one
            // was chosen.
            case R.id.tv_addpolicy_personal_yes:
                filterMode = 1;
                tv_addpolicy_personal_no.setTextColor(Color.parseColor("#999999"));
                tv_addpolicy_personal_yes.setTextColor(Color.parseColor("#17c3d2"));
                tv_addpolicy_personal_no.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tv_addpolicy_personal_yes.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                rl_person_time2.setVisibility(View.GONE);
                break;
            case R.id.tv_addpolicy_personal_no:
                filterMode = 0;
                tv_addpolicy_personal_yes.setTextColor(Color.parseColor("#999999"));
                tv_addpolicy_personal_no.setTextColor(Color.parseColor("#17c3d2"));
                tv_addpolicy_personal_yes.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tv_addpolicy_personal_no.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                rl_person_time2.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_person_product_name:
                // The product list result comes back under REQUEST_PRODUCT_LIST and may also set
                // the company and the risk type label.
                tv_person_product_name.setTextColor(Color.parseColor("#333333"));
                Intent productListIntent = new Intent(this, ProductListActivity1.class);
                startActivityForResult(productListIntent, REQUEST_PRODUCT_LIST);
                break;

            // 投保人的证件类型
            case R.id.rl_addpolicy_zhengjianleixing_tou:
                showIdTypePopup();
                break;
            // 被保险人的日期选择
            case R.id.rl_addpolicy_personal_born:
                if (isKeyboardActive()) {
                    hideKeyboard(tv_addpolicy_insured_name);
                }
                tv_addpolicy_personal_born.setTextColor(Color.parseColor("#333333"));
                showInsuredBirthdayPicker();
                break;
            case R.id.rl_addpolicy_zhengjianleixing:
                showInsuredIdTypePopup();
                break;

            case R.id.tv_addpolicy_personal_woman_tou:
                gender = "F";
                Log.d("abcdefg", "onClick2: "+gender);
                tv_addpolicy_personal_man_tou.setTextColor(Color.parseColor("#999999"));
                tv_addpolicy_personal_woman_tou.setTextColor(Color.parseColor("#17c3d2"));
                tv_addpolicy_personal_man_tou.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tv_addpolicy_personal_woman_tou.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            case R.id.tv_addpolicy_personal_man_tou:
                gender = "M";
                Log.d("abcdefg", "onClick1: "+gender);
                tv_addpolicy_personal_man_tou.setTextColor(Color.parseColor("#17c3d2"));
                tv_addpolicy_personal_woman_tou.setTextColor(Color.parseColor("#999999"));
                tv_addpolicy_personal_man_tou.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                tv_addpolicy_personal_woman_tou.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;
            case R.id.rl_addpolicy_personal_born_tou:
                if (isKeyboardActive()) {
                    hideKeyboard(tv_addpolicy_insured_name_idcard_tou);
                }
                tv_addpolicy_personal_born_tou.setTextColor(Color.parseColor("#333333"));
                // This picker writes the holder's birth date, which the holder certificate watcher
                // can also fill.
                showEffectTimePicker();
                break;
            case R.id.rl_person_payment:
                showPaymentTypePopup();
                break;
            case R.id.rl_baozhangqijian:
                // Passing false shows all three coverage term rows.
                showPaymentPopup(false);
                break;
            // 保单类型选择
            case R.id.rl_person_policy_type:
                tv_person_policy_type.setTextColor(Color.parseColor("#333333"));
                showPolicyTypePopup();
                break;
            case R.id.img_upload_photo:
                // 请求权限
                permissionHelper.requestPermissions(111, REQUIRED_PERMISSIONS);

                int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

                if (storagePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
                    Log.d("aaaa", "onClick: 000011111");
                    MobclickAgent.onEvent(this, "InsPolicy_InsPolicySamplePage_Upload");
                    // With an image already attached, the tap opens InsurancePolicyImageActivity
                    // to view it instead of picking a new one.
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
                tv_addpolicy_car_man.setTextColor(Color.parseColor("#17c3d2"));
                tv_addpolicy_car_woman.setTextColor(Color.parseColor("#999999"));
                tv_addpolicy_car_man.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                tv_addpolicy_car_woman.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;
            case R.id.tv_addpolicy_car_woman:
                carGender = 0;
                tv_addpolicy_car_man.setTextColor(Color.parseColor("#999999"));
                tv_addpolicy_car_woman.setTextColor(Color.parseColor("#17c3d2"));
                tv_addpolicy_car_man.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                tv_addpolicy_car_woman.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            case R.id.rl_addpolicy_insured2_paytime:
                showPolicyDatePicker(0x05);
                break;
            // The effective date uses type 3, so a non-zero expiryYearOffset also fills the expiry
            // date.
            case R.id.rl_person_time1:
                showPolicyDatePicker(0x03);
                break;
            case R.id.rl_person_time2:
                showPolicyDatePicker(0x04);
                break;
            case R.id.rl_addpolicy_insured2:
                tv_addpolicy_insured2.setTextColor(Color.parseColor("#333333"));
                showRelationPopup2();
                break;
        }
    }

    /**
     * Builds the title bar and the views first, because the record load and the company load write
     * into them when their answers arrive. A policyID extra switches the page to edit mode.
     * photoFile points to temp.jpg under the img folder of the app's external files directory and
     * is handed to CropActivity by both picker options.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_policy1);
        {
            // ADJUST_PAN applies to the activity window when the keyboard opens; the popups
            // request ADJUST_RESIZE for their own windows.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            initTitleBar();
            initViews();
            if (getIntent().getStringExtra("policyID") != null) {
                policyId = getIntent().getStringExtra("policyID");
                loadUploadPolicy(getIntent().getStringExtra("policyID"));
            }
            loadPolicyCompanies();

            MobclickAgent.onEvent(this, "pageview_InsPolicy_AddPolicyPage");

            // 初始化权限
            permissionHelper = new PermissionHelper(this);

            photoFile = new File(getExternalFilesDir("img"), "temp.jpg");
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping queued polls keeps refreshUploadProgress from running after the activity is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to permissionHelper, which onClick used to make the request.
        permissionHelper.handleResult(requestCode, permissions, grantResults);
    }

    /**
     * 设置屏幕透明度
     *
     * @param alpha 1.0不透明~0.0透明
     */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window. Popups set 0.5 when shown and 1.0 when
        // closed or dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    private void showPolicyTip(String title) {
    }

    private void initListeners() {


    }

    private void initData() {
    }

    private void initEvents() {
    }
}
