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
import com.velvavex.agent.view.citylist.adapter.CommonViewHolder;
import com.velvavex.agent.view.citylist.adapter.HeaderAdapter;
import com.velvavex.agent.view.citylist.adapter.ListDividerDecoration;
import com.velvavex.agent.view.citylist.adapter.bean.CompanyIndexItem;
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

/**
 * Screen for entering a policy's company, dates and people. It listens to its own clicks and,
 * through CityListAdapter.TagSelectListener, to taps in the company list, since it passes itself
 * as the adapter's listener when the list popup is built.
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener,
        CityListAdapter.TagSelectListener {
    public static final int typeTwo = 2;
    public static final int REQUEST_PRODUCT_LIST = 3;
    private static final long CLICK_DEBOUNCE_MS = 500L;
    private static final int REQUEST_CODE = 10011;
    public static final int REQUEST_CODE_PICK = 1;
    public static String[] REQUIRED_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private RelativeLayout policyTypeLayout;
    private String policyNumber;
    private UploadHelper uploadHelper;
    private TextView policyTypeText;
    private String productId;
    File photoFile;
    private RelativeLayout companyLayout;
    private CommitPersonInfoNewEntity commitPersonInfo;
    private TextView companyLabel;
    private String productName;
    private EditText policyNumberEdit;
    private RelativeLayout holderSectionLayout;
    private TagFlowLayout tagFlowLayout;
    private RelativeLayout idTypeLayout;
    private RelativeLayout regionLayout;
    private TextView holderBirthdayView;
    private TextView idTypeText;
    private EditText holderNameEdit;
    private RelativeLayout rowEffectTime;
    private EditText holderCertNumEdit;
    private EditText holderPhoneEdit;
    private TextView holderMaleOption;
    private RelativeLayout rowIdNumber;
    private TextView holderFemaleOption;
    private LinearLayout addLayout;
    private TextView holderCertTypeView;
    private RelativeLayout applicationDateLayout;
    private RelativeLayout effectiveDateLayout;
    private EditText holderEmailEdit;
    private TextView effectTimeText;
    private LinearLayout contentLayout;
    private TextView regionText;
    private RelativeLayout insuredPayTimeLayout;
    private TextView regionLabel;
    private TextView effectTimeLabel;
    private LinearLayout benefitContainer;
    private RelativeLayout idTypeHeadLayout;
    private ImageView arrowImage;
    private TextView insuredBirthdayView;
    private TextView priceName;
    private LinearLayout extraInsuranceLayout;
    private EditText insuredNameEdit;
    private RelativeLayout personalBornHeadLayout;
    private PopupWindow companyListPopup;
    private EditText insuredPhoneEdit;
    private TextView companyNameText;
    private RelativeLayout rootLayout;
    private EditText certNumEdit;
    private RelativeLayout benefitCertCardLayout;
    private RelativeLayout carTimeStartLayout;
    private String holderCertTypeCode;
    private TextView priceContext;
    private LinearLayoutManager layoutManager;
    private String insuredCertTypeCode;
    private RelativeLayout carTimeEndLayout;
    private IndexBar indexBar;
    private TextView insurancePeriodName;
    private ImageView exampleImage;
    private TextView sideBarHintText;
    private RelativeLayout carPolicyTypeLayout;
    private EditText amountEdit;
    private RecyclerView companyRecyclerView;
    private String beneficiarySex;
    private RelativeLayout carCompanyLayout;
    private List<IndexItem> indexItems;
    private TextView insurancePeriodText;
    private IndexBarDataHelper indexDecoration;
    private RelativeLayout addInfoLayout;
    private CityListAdapter cityAdapter;
    private ImageView photoView;
    private HeaderAdapter sectionAdapter;
    private View contentView;
    private EditText feeEdit;
    private TextView noticeText;
    private RelativeLayout occupationNameLayout;
    private String companyCode;
    private TextView confirmText;
    private XListView companyListView;
    private String policyType;
    private RelativeLayout additionalInfoLayout;
    private TextView noDataText;
    private TextView noText;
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
    private TextView coveragePeriodText;
    private PopupWindow confirmPopup;
    private FrameLayout companyFrameLayout;
    private LinearLayout noticeLayout;
    private LinearLayout addExtraInsuranceButton;
    private PopupWindow backPopupWindow;
    private EditText carYearInput;
    private LinearLayout addPersonExtraInsuranceButton;
    private TextView productNameText;
    private TextView benefitSummaryText;
    private TextView carPolicyTypeText;
    private LinearLayout emptyLayout;
    private TextView repaymentText;
    private TextView smallCarText;
    private LinearLayout bottomButtonsLayout;
    private String beneInsuredRel;
    private TextView bigCarText;
    private TextView otherCarText;
    private EditText carNumInput;
    private ImageView enterImg;
    private EditText accountInput;
    private int fileCount;
    private TextView errorText;
    private String beneCertTypeCode;
    private EditText occupationNameEdit;
    private TextView carCompanyText;
    private String occupationCode;
    private TextView carManText;
    private RelativeLayout paymentLayout;
    private String occupationName;
    private TextView companyText;
    private RelativeLayout insuredPeriodLayout;
    private PopupWindow policyPopup;
    private TextView carWomanText;
    private PopupWindow customCompanyPopup;
    private Boolean companyNameFlag = null;
    private int payType = 0;
    private int insTermType = 0;
    private boolean isOtherPolicy = true;
    private int currentStep = 0;
    private int insTermNum = -1;
    private int paymentTermType = -1;
    private int paymentTermNum = -1;
    private List<PolicyAddPersonInfoEntity> personInfoList = new ArrayList<>();
    private List<CompanyIndexItem> companyIndexItems = new ArrayList<>();
    private UploadFileEntity uploadFileEntity = new UploadFileEntity();
    private Map<String, SubmitPolicyInfoAddInsuceEntity> insuranceMap = new ArrayMap<>();
    private Map<String, SubmitPolicyInfoAddPeopleEntity> peopleMap = new ArrayMap<>();
    private int holderCertType = 1;
    private int insuredCertType = 1;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread and may touch
     * views.
     */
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
    private int relType = 0;
    private long lastClickTime = 0L;
    private int holderCertIndex = 0;
    private int insuredCertIndex = 0;
    private int beneficiaryCertIndex = 0;
    private int companyCount = 0;
    private int benefitIndex = 0;
    private int maxLength = 0;
    private List<BenefitsEntity> benefitsList = new ArrayList<>();
    private List<View> benefitViewList = new ArrayList<>();
    private int benefitCount = 0;
    private int insuranceCount = 0;
    private int extraInsuranceCount = 0;
    private List<PolicyCompanyListNewEntity> selectedCompanyList = new ArrayList<>();

    // Feeds the company entries to the list adapter, the index bar and the section titles.
    private void refreshCompanyIndex(List<CompanyIndexItem> list) {
        // Expects showCompanyListPopup to have created cityAdapter, sectionAdapter, indexItems,
        // indexBar and indexDecoration first. Before that they are still unset.
        cityAdapter.setData(list);
        // The section adapter wraps cityAdapter behind a header row, so it is the one told to
        // redraw.
        sectionAdapter.notifyDataSetChanged();
        // Appends rather than replaces. indexBar and indexDecoration hold this same list instance,
        // so both see what is added here.
        indexItems.addAll(list);
        indexBar.setSourceData(indexItems).invalidate();
        indexDecoration.setData(indexItems);
    }

    /**
     * Lets the user pick an effective date and writes it, formatted by formatDate, into
     * effectTimeText.
     */
    private void showEffectTimePicker() {
        DateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.format(new Date());
        com.bigkoo.pickerview.view.BasePickerView pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                UploadPolicyNewActivity.this.effectTimeText.setText(UploadPolicyNewActivity.this.formatDate(date));
            }
        }).setTimeSelectChangeListener(new com.bigkoo.pickerview.listener.OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {}
        }).setCancelColor(Color.parseColor("#A3A5A8")).setSubmitColor(Color.parseColor("#16C1D2")).setContentTextSize(18).setRangDate(null, format.getCalendar())
                .setType(new boolean[]{true, true, true, false, false, false}).isDialog(true).addOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel path puts the window alpha back to fully opaque, undoing any dimming.
                UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
            }
        }).build();
        pickerView.show();
        Dialog dialog = pickerView.getDialog();
        // The layout and window are adjusted only when a dialog comes back; otherwise the picker
        // keeps its own layout.
        if (dialog != null) {
            // -1 is MATCH_PARENT for the width, -2 is WRAP_CONTENT for the height, and gravity 80
            // is Gravity.BOTTOM. The picker therefore spans the full width at the foot of the
            // dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, 80);
            // The margins are zeroed so no gap is left at either side.
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(com.velvavex.agent.R.style.picker_view_slide_anim);
                // This keeps the window on the bottom edge, matching the slide animation set
                // above.
                window.setGravity(80);
                // 0.1 dims what lies behind only slightly.
                window.setDimAmount(0.1F);
            }
        }
    }

    /**
     * Same as showEffectTimePicker, but the result goes to insuredBirthdayView and isDialog() is passed
     * false instead of true.
     */
    private void showInsuredBirthdayPicker() {
        DateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.format(new Date());
        com.bigkoo.pickerview.view.BasePickerView pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                UploadPolicyNewActivity.this.insuredBirthdayView.setText(UploadPolicyNewActivity.this.formatDate(date));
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
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, 80);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(com.velvavex.agent.R.style.picker_view_slide_anim);
                window.setGravity(80);
                window.setDimAmount(0.1F);
            }
        }
    }

    // Popup in which the user types a company name that is not in the list.
    private void showCustomCompanyPopup() {
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth();
        View view = ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(com.velvavex.agent.R.layout.popupwindow_company_policy, null);
        // measure(0, 0) uses UNSPECIFIED specs, so the view takes its natural size before it is
        // put in the popup.
        view.measure(0, 0);
        EditText companyInput = (EditText) view.findViewById(com.velvavex.agent.R.id.et_company_pop);
        ImageView deleteImage = (ImageView) view.findViewById(com.velvavex.agent.R.id.img_tv_delete);
        companyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // 0 is View.VISIBLE and 8 is View.GONE. The clear icon shows only while there is
                // text to clear.
                if (editable.toString().length() > 0) {
                    deleteImage.setVisibility(0);
                } else {
                    deleteImage.setVisibility(8);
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
                deleteImage.setVisibility(8);
            }
        });
        view.findViewById(com.velvavex.agent.R.id.tv_company_pop_cancel)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
                UploadPolicyNewActivity.this.customCompanyPopup.dismiss();
                UploadPolicyNewActivity.this.hideSoftKeyboard();
            }
        });
        view.findViewById(com.velvavex.agent.R.id.tv_company_pop_confirm)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Only an empty field is refused. Spaces alone count as a name and are accepted.
                if (companyInput.getText().toString().length() == 0) {
                    UploadPolicyNewActivity.this.showToast("\u8bf7\u8f93\u5165\u516c\u53f8\u540d\u79f0");
                } else {
                    // true sends the name to companyNameText, false sends it to companyText.
                    if (UploadPolicyNewActivity.this.companyNameFlag) {
                        UploadPolicyNewActivity.this.companyNameText.setText(companyInput.getText().toString());
                    } else {
                        UploadPolicyNewActivity.this.companyText.setText(companyInput.getText().toString());
                    }
                    // The company list popup is closed as well, so confirming returns straight to
                    // the form. When this popup is opened from the list header, companyListPopup
                    // already exists.
                    UploadPolicyNewActivity.this.companyListPopup.dismiss();
                    UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
                    UploadPolicyNewActivity.this.customCompanyPopup.dismiss();
                    UploadPolicyNewActivity.this.hideSoftKeyboard();
                }
            }
        });
        // -1, -1 makes the popup fill the screen, so touches cannot reach the form behind it.
        customCompanyPopup = new PopupWindow(view, -1, -1);
        // Dims the activity while the popup is up. The dismiss listener below restores 1.0 on
        // every way of closing.
        setWindowAlpha(0.5F);
        // Focusable must be set before showAtLocation, because a PopupWindow only applies it when
        // shown. Without it the EditText gets no keyboard input.
        customCompanyPopup.setFocusable(true);
        customCompanyPopup.setOutsideTouchable(false);
        // 1 is INPUT_METHOD_NEEDED and 16 is SOFT_INPUT_ADJUST_RESIZE. The keyboard is allowed,
        // and the content resizes instead of being covered.
        customCompanyPopup.setInputMethodMode(1);
        customCompanyPopup.setSoftInputMode(16);
        customCompanyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
            }
        });
        // 17 is Gravity.CENTER.
        customCompanyPopup.showAtLocation(rootLayout, 17, 0, 0);
    }

    // Builds the indexed company list popup once, then shows it from the bottom.
    private void showCompanyListPopup() {
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth();
        if (companyListPopup == null) {
            View view = ((LayoutInflater) getSystemService("layout_inflater"))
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
                    // Clearing the search text fires afterTextChanged with an empty string. That
                    // puts the indexed list back in view for the next time the popup opens.
                    UploadPolicyNewActivity.this.companySearchInput.setText("");
                }
            });
            companyListView.setPullLoadEnable(false);
            companyListView.setPullRefreshEnable(false);
            noDataText = (TextView) view.findViewById(com.velvavex.agent.R.id.img_company_pop_nodata);
            // The same LinearLayoutManager is handed to indexBar below, so both scroll the same
            // list.
            companyRecyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
            view.measure(0, 0);
            companyListPopup = new PopupWindow(view, -1, -1);
            companySearchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // A non-empty query swaps the indexed list for the search list and runs a
                    // search. keyword keeps the latest query.
                    if (editable.toString().length() > 0) {
                        UploadPolicyNewActivity.this.keyword = editable.toString();
                        UploadPolicyNewActivity.this.companyFrameLayout.setVisibility(8);
                        UploadPolicyNewActivity.this.companyListView.setVisibility(0);
                        UploadPolicyNewActivity.this.searchCompanies(editable.toString());
                        Log.d("abcdefg", "afterTextChanged:1 ");
                    } else if (editable.toString().length() == 0) {
                        Log.d("abcdefg", "afterTextChanged:2 ");
                        UploadPolicyNewActivity.this.companyFrameLayout.setVisibility(0);
                        UploadPolicyNewActivity.this.companyListView.setVisibility(8);
                        UploadPolicyNewActivity.this.noDataText.setVisibility(8);
                    } else {
                        Log.d("abcdefg", "afterTextChanged:3 ");
                        UploadPolicyNewActivity.this.companyFrameLayout.setVisibility(0);
                        UploadPolicyNewActivity.this.companyListView.setVisibility(8);
                        UploadPolicyNewActivity.this.noDataText.setVisibility(8);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
            });
            // Takes companyList and keyword as they are at build time. keyword is "" until
            // something has been typed.
            companyAdapter = new PolicyCompanySearchAdapter(this, companyList, keyword);
            // Must exist before IndexBarDataHelper and refreshCompanyIndex, which both use this
            // instance.
            indexItems = new ArrayList<>();
            CityListAdapter adapter = cityAdapter = new CityListAdapter(this,
                    com.velvavex.agent.R.layout.meituan_item_select_city, companyIndexItems, this);
            (sectionAdapter = new HeaderAdapter(adapter) {
                @Override
                protected void onBindHeaderHolder(CommonViewHolder holder, int position, int layoutId, Object data) {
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
            // Title height uses unit 1 (dp) and font size uses unit 2 (sp). At a density of 3.0,
            // 25 dp gives 75 px and 14 sp gives 42 px.
            companyRecyclerView.addItemDecoration(indexDecoration = new IndexBarDataHelper(this, indexItems)
                    .setTitleHeight((int) TypedValue.applyDimension(1, 25.0F, getResources().getDisplayMetrics()))
                    .setTitleBackgroundColor(Color.parseColor("#F3F4F5"))
                    .setTitleFontSize((int) TypedValue.applyDimension(2, 14.0F, getResources().getDisplayMetrics()))
                    .setTitleFontColor(Color.parseColor("#999999")).setHeaderViewCount(sectionAdapter.getHeaderViewCount()));
            companyRecyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
            indexBar.setPressedShowTextView(sideBarHintText).setNeedRealIndex(true).setLayoutManager(layoutManager)
                    .setHeaderViewCount(sectionAdapter.getHeaderViewCount());
            // This fills the list with whatever companyIndexItems holds at the moment the popup is
            // first built.
            refreshCompanyIndex(companyIndexItems);
        }
        // These settings and the dismiss listener are applied on every show, before
        // showAtLocation. The listener replaces the previous one each time.
        setWindowAlpha(0.5F);
        companyListPopup.setFocusable(true);
        companyListPopup.setOutsideTouchable(false);
        companyListPopup.setInputMethodMode(1);
        companyListPopup.setSoftInputMode(16);
        companyListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UploadPolicyNewActivity.this.setWindowAlpha(1.0F);
            }
        });
        // 80 is Gravity.BOTTOM.
        companyListPopup.showAtLocation(rootLayout, 80, 0, 0);
    }
}
