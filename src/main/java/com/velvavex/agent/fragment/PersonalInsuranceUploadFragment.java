/*
 * Collects a personal insurance policy's details on one form and turns them into a
 * SubmitPicturePolicyInfoEntity for upload: the insured person's name, gender, birthday and
 * relationship, the main product name, payment mode and term, premium, sum insured, contract dates
 * and any number of riders. When the entity passed in the arguments Bundle has type 0, its values
 * are copied into the views at creation, and buildSubmitEntity later writes fresh insured and
 * policy parts back into that same object. Typing a main product name queries
 * AgentApi.searchMatchingProducts and lists matches in a drop-down popup, and picking one fills
 * the field. Two flags, shouldSearch and searchEnabled, let the code change the product name text
 * without starting another search. buildSubmitEntity checks nothing itself; validateInput holds
 * the checks and shows the first failure as a message.
 */
package com.velvavex.agent.fragment;

import android.app.DatePickerDialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.MatchProductAdapter;
import com.velvavex.agent.entity.MatchProductEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoAdditionalEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoCarMsgEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoInsuredMsgEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoPolicyMsgEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.ToastUtil;
import com.velvavex.agent.view.FixPopWindow;
import com.velvavex.agent.view.SwitchButton;
import com.velvavex.agent.view.WheelSelectorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class PersonalInsuranceUploadFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "PersonalInsupanceUploadFragment";

    /**
     * Inflated once in onCreateView; every view used by this fragment is looked up from it in
     * initViews.
     */
    private View rootView;
    //根布局滚动区域
    private ScrollView scrollView;

    //保费
    private TextView premiumTextView;
    //主险名称布局
    private View productNameLayout;
    //主险名输入
    private EditText productNameEdit;
    //主险名匹配结果列表
    private FixPopWindow popWindow;
    //匹配产品集合
    private List<MatchProductEntity> matchProducts;
    //匹配产品集合适配器
    private MatchProductAdapter productAdapter;
    //主险名匹配结果列表控件
    private ListView productListView;
    //输入产品名后是否触发搜索
    private boolean shouldSearch = true;
    //搜索是否生效
    private boolean searchEnabled = true;
    //附加险列表布局
    private LinearLayout extraInsuranceLayout;
    //附加险名控件集合
    private ArrayList<View> extraInsuranceInputs = new ArrayList<>();
    //被保险人姓名输入
    private EditText insuredNameEdit;
    //被保险人性别
    private int gender = -1;//0--女，1--男
    //被保险人性别选择控件
    private TextView maleTextView;
    /**
     * Only one of the two gender views carries the selected style at a time, because selectGender
     * resets both before highlighting the chosen one.
     */
    private TextView femaleTextView;
    //被保险人出生日期控件
    private TextView birthdayTextView;
    //被保险人与投保人的关系
    private int relationship = -1;//1--本人 2--配偶 3--父母 4--子女
    //被保险人与投保人的关系控件
    private TextView selfTextView;
    /**
     * The four relationship views share one selected style through selectRelationship; the choice
     * itself is kept in relationship, never read back from the views.
     */
    private TextView spouseTextView;
    private TextView childrenTextView;
    private TextView parentTextView;
    //保费缴纳方式列表
    private WheelSelectorView payWaySelector;
    //年交布局
    private View payYearLayout;
    //交/交至控件
    private TextView payTextView;
    //年/月/岁单位控件
    private TextView payUnitTextView;
    //期交保费输入
    private EditText premiumEdit;
    //保费时效
    private EditText payTimeHorizonEdit;
    //终身保障控件
    private SwitchButton guaranteedSwitch;
    //是否终身保障
    private boolean guaranteedForLife = false;
    //合同生效日期
    private TextView effectiveDateTextView;
    //合同满日日期
    private TextView expiryDateTextView;
    //保额输入
    private EditText amountEdit;
    //缴纳方式
    private String paymentMode = "12";//0--一次性交清 1--月交 12--年交 13--交至x岁 14--交至终身
    //分割线
    private View dividerLine;

    //照片信息
    private SubmitPicturePolicyInfoEntity submitEntity;
    //保单信息
    private PolicyEntity policyEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal_insupance_upload, container, false);
        // getArguments() is dereferenced directly, so the fragment must be created with arguments,
        // as newInstance does; either entity may still be null.
        submitEntity = (SubmitPicturePolicyInfoEntity) getArguments().get("submitPicturePolicyInfoEntity");
        policyEntity = (PolicyEntity) getArguments().get("policyEntity");
        // initViews must run first, because initData sets options on payWaySelector, attaches the
        // adapter to productListView and clicks the gender and relationship views, all of which
        // initViews looks up.
        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        // Looks up the views, wires the click, text, focus and check listeners and builds the
        // product popup; it reads no data, so all state keeps its field defaults until initData
        // runs.
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        productNameLayout= rootView.findViewById(R.id.product_name_layout);

        //附加险
        extraInsuranceLayout = (LinearLayout) rootView.findViewById(R.id.extra_insurance_layout);
        rootView.findViewById(R.id.add_extra_insurance).setOnClickListener(this);

        //被保人信息区域
        insuredNameEdit = (EditText) rootView.findViewById(R.id.name_edittext);
        maleTextView = (TextView) rootView.findViewById(R.id.gender_m_textview);
        maleTextView.setOnClickListener(this);
        femaleTextView = (TextView) rootView.findViewById(R.id.gender_f_textview);
        femaleTextView.setOnClickListener(this);
        birthdayTextView = (TextView) rootView.findViewById(R.id.birthday_textview);
        birthdayTextView.setOnClickListener(this);

        //保单区域
        productNameEdit = (EditText) rootView.findViewById(R.id.product_name);
        premiumEdit = (EditText) rootView.findViewById(R.id.premium_edittext);
        amountEdit = (EditText) rootView.findViewById(R.id.amount_edittext);

        // The popup content is inflated with no parent and lives only inside popWindow, which
        // searchProducts shows below productNameLayout.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.product_attribute_listview,null);
        productListView = (ListView) contentView.findViewById(R.id.product_attribute_listview);
        //popwindow
        popWindow = new FixPopWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popWindow.setOutsideTouchable(true);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        //弹窗不获取焦点
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setFocusable(false);

        rootView.findViewById(R.id.look_guarantee_amount_explain).setOnClickListener(this);
        rootView.findViewById(R.id.look_period_pay_insurance_explain).setOnClickListener(this);

        // The watcher searches on each text change, subject to the searchEnabled and shouldSearch
        // flags it checks.
        productNameEdit.addTextChangedListener(new ProductNameWatcher(productNameEdit));
        productNameEdit.setEnabled(true);
        productNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, empty text clears old matches, and on Android 7.0 and later
                // any open popup is closed first. Non-empty text is searched again unless a pick
                // from the list turned shouldSearch off. shouldSearch is then reset so later edits
                // search normally.
                if (hasFocus) {
                    String keywords = productNameEdit.getText().toString();
                    if (TextUtils.isEmpty(keywords)) {
                        matchProducts.clear();
                        productAdapter.setProducts(matchProducts);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (popWindow != null) {
                            popWindow.dismiss();
                        }
                    }
                    if (!TextUtils.isEmpty(keywords) && shouldSearch) {
                        searchProducts(keywords);
                    }
                    shouldSearch = true;
                }
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        //android7.0以上监听软键盘
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The first child of the content frame serves as the root whose layout passes reveal
            // whether the soft keyboard is up.
            final View decorView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = decorView.getRootView().getHeight();
                    // The root height is compared with the visible frame. For a 1920 px root with
                    // frame top 72 and bottom 1920 the difference is 72, so the keyboard counts as
                    // hidden. With bottom 1100 the difference is 892, at least 100, so it counts
                    // as shown.
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    boolean isKeyboardShown = heightDifference >= 100;
                    // Once the keyboard is hidden, an open popup is dismissed and shown again
                    // below productNameLayout, so it is placed against the new layout.
                    if (!isKeyboardShown) {
                        if (popWindow.isShowing() && popWindow != null) {
                            popWindow.dismiss();
                            popWindow.showAsDropDown(productNameLayout);
                        }
                    }
                }
            });

            decorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false consumes no touch and leaves all events to normal dispatch.
                    return false;
                }
            });
        }

        //关系区域
        selfTextView = (TextView) rootView.findViewById(R.id.self_textview);
        selfTextView.setOnClickListener(this);
        spouseTextView = (TextView) rootView.findViewById(R.id.spouse_texeview);
        spouseTextView.setOnClickListener(this);
        childrenTextView = (TextView) rootView.findViewById(R.id.children_textview);
        childrenTextView.setOnClickListener(this);
        parentTextView = (TextView) rootView.findViewById(R.id.parent_textview);
        parentTextView.setOnClickListener(this);

        //期交保费区域
        payYearLayout = rootView.findViewById(R.id.pay_year_layout);
        payTextView = (TextView) rootView.findViewById(R.id.pay_textview);
        payUnitTextView = (TextView) rootView.findViewById(R.id.pay_unit_textview);
        payWaySelector = (WheelSelectorView) rootView.findViewById(R.id.pay_way_wheelSelectorView);
        payWaySelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity result) {
                // Keeps paymentMode in step with the chosen option and relabels the term row.
                // Codes 12 and 1 read as paying for N years or N months, 13 as paying until age N,
                // and 14 and 0 hide the row, since those modes have no term to enter. The premium
                // label gets a per-year unit for 12 and 13, a per-month unit for 1, and none
                // otherwise.
                paymentMode = result.getValue();
                if ("12".equals(result.getValue())) {
                    payYearLayout.setVisibility(View.VISIBLE);
                    payTextView.setText("交");
                    payUnitTextView.setText("年");
                    premiumTextView.setText("期交保费（元/年）");
                } else if ("1".equals(result.getValue())){
                    payYearLayout.setVisibility(View.VISIBLE);
                    payTextView.setText("交");
                    payUnitTextView.setText("月");
                    premiumTextView.setText("期交保费（元/月）");
                } else if ("13".equals(result.getValue())) {
                    payYearLayout.setVisibility(View.VISIBLE);
                    payTextView.setText("交至");
                    payUnitTextView.setText("岁");
                    premiumTextView.setText("期交保费（元/年）");
                } else if ("14".equals(result.getValue()) || "0".equals(result.getValue())) {
                    payYearLayout.setVisibility(View.GONE);
                    premiumTextView.setText("期交保费");
                }
            }
        });
        payTimeHorizonEdit = (EditText) rootView.findViewById(R.id.pay_time_horizon_edittext);

        //保单期限区域
        final View expiryDateContentLayout = rootView.findViewById(R.id.expiry_date_content_layout);
        guaranteedSwitch = (SwitchButton) rootView.findViewById(R.id.switchButton);
        // The switch starts off, so the expiry date row is visible by default, matching
        // guaranteedForLife's initial false.
        guaranteedSwitch.setChecked(false);
        guaranteedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            //终身保障开关点击事件
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // guaranteedForLife mirrors the switch and decides whether validateInput compares
                // the contract dates and whether buildSubmitEntity sends an expiry date at all.
                guaranteedForLife = isChecked;
                if (isChecked) {
                    expiryDateContentLayout.setVisibility(View.GONE);
                } else {
                    expiryDateContentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        rootView.findViewById(R.id.effective_date_layout).setOnClickListener(this);//合同生效日期点击
        effectiveDateTextView = (TextView) rootView.findViewById(R.id.effective_date_textview);
        rootView.findViewById(R.id.expiry_date_layout).setOnClickListener(this);//合同满日点击
        expiryDateTextView = (TextView) rootView.findViewById(R.id.expiry_date_textview);

        premiumTextView = (TextView) rootView.findViewById(R.id.premium_textview);
        dividerLine = rootView.findViewById(R.id.line);
    }

    private void initData() {
        //缴纳方式：年/月/岁/终身/一次性
        ArrayList<TextValuePairEntity> options = new ArrayList<>();
        TextValuePairEntity item12 = new TextValuePairEntity("12", "年交");
        options.add(item12);
        TextValuePairEntity item1 = new TextValuePairEntity("1", "月交");
        options.add(item1);
        TextValuePairEntity item13 = new TextValuePairEntity("13", "岁交");
        options.add(item13);
        TextValuePairEntity item14 = new TextValuePairEntity("14", "交至终身");
        options.add(item14);
        TextValuePairEntity item0 = new TextValuePairEntity("0", "一次性交清");
        options.add(item0);
        payWaySelector.setOptions(options);
        // Year payment, code 12, is selected first, matching the default value of paymentMode.
        payWaySelector.setSelected(item12);

        // Both the adapter and the item click handler read matchProducts, which searchProducts
        // later replaces with each accepted response list.
        matchProducts = new ArrayList<>();
        productAdapter =  new MatchProductAdapter(getActivity(), matchProducts);
        productListView.setAdapter(productAdapter);
        productAdapter.setOnProductClickListener(new MatchProductAdapter.MatchProductItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // shouldSearch goes false before setText, so the watcher fired by this change does
                // not search for the name just chosen and closes the popup instead; the watcher
                // then sets shouldSearch back to true.
                shouldSearch = false;
                MatchProductEntity item = matchProducts.get(position);
                productNameEdit.setText(item.getName());
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                matchProducts.clear();
                // Puts the cursor after the chosen name, at index 6 for a six-character name, so
                // further typing appends to it.
                productNameEdit.setSelection(productNameEdit.getText().toString().length());
            }
        });

        //回显已有的保单信息
        if (submitEntity != null && submitEntity.getType() == 0) {
            SubmitPicturePolicyInfoPolicyMsgEntity policyInfoPolicyMsgEntity = submitEntity.getPolicyMsg();
            SubmitPicturePolicyInfoInsuredMsgEntity insuredMsgEntity = submitEntity.getInsuredMsg();

            if (insuredMsgEntity != null) {
                insuredNameEdit.setText(insuredMsgEntity.getName());
                // performClick goes through onClick, so the saved gender gets both the highlighted
                // style and the gender value; a code other than 0 or 1 leaves gender at -1.
                if (insuredMsgEntity.getGender() == 1) {
                    maleTextView.performClick();
                } else if (insuredMsgEntity.getGender() == 0) {
                    femaleTextView.performClick();
                }
                // An empty saved birthday keeps the prompt text, which fails the date pattern in
                // validateInput; a saved one is shown in black, like a picked date.
                if (TextUtils.isEmpty(insuredMsgEntity.getBirthDay())) {
                    birthdayTextView.setText("请选择被保险人的出生日期");
                } else {
                    birthdayTextView.setText(insuredMsgEntity.getBirthDay());
                    birthdayTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                }
                // The saved code is replayed through the matching view: 1 self, 2 spouse, 3
                // parent, 4 child, the same codes onClick assigns. Any other code leaves
                // relationship at -1, which validateInput rejects.
                switch (insuredMsgEntity.getRelationship()) {
                    case 1:
                        selfTextView.performClick();
                        break;
                    case 2:
                        spouseTextView.performClick();
                        break;
                    case 3:
                        parentTextView.performClick();
                        break;
                    case 4:
                        childrenTextView.performClick();
                        break;
                    default:
                        break;
                }
            }

            if (policyInfoPolicyMsgEntity != null) {
                // Turned off for just the next text change, so filling in the saved product name
                // starts no search; afterTextChanged always turns it back on.
                searchEnabled = false;
                productNameEdit.setText(policyInfoPolicyMsgEntity.getName());
                premiumEdit.setText(policyInfoPolicyMsgEntity.getPayAmount());
                amountEdit.setText(policyInfoPolicyMsgEntity.getAmount());
                payWaySelector.setText(policyInfoPolicyMsgEntity.getPaymentMode());
                payTimeHorizonEdit.setText(policyInfoPolicyMsgEntity.getPaymentTerm());
                guaranteedForLife = policyInfoPolicyMsgEntity.isGuaranteedForLife();
                guaranteedSwitch.setChecked(policyInfoPolicyMsgEntity.isGuaranteedForLife());
                // The flag is written back to the incoming entity as "1" or "0", the same string
                // form buildSubmitEntity sends.
                policyInfoPolicyMsgEntity.setGuaranteedForLife(guaranteedForLife ? "1" : "0");

                if (TextUtils.isEmpty(policyInfoPolicyMsgEntity.getEffectiveDate())) {
                    effectiveDateTextView.setText("请选择合同生效日期");
                } else {
                    effectiveDateTextView.setText(policyInfoPolicyMsgEntity.getEffectiveDate());
                    effectiveDateTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                }
                // The expiry date is echoed only for a policy that is not lifelong; for a lifelong
                // one the row keeps its prompt.
                if (!policyInfoPolicyMsgEntity.isGuaranteedForLife()) {
                    String expiryDate = TextUtils.isEmpty(policyInfoPolicyMsgEntity.getExpireDate()) ? "请选择合同期满日期" : policyInfoPolicyMsgEntity.getExpireDate();
                    expiryDateTextView.setText(expiryDate);
                    if (!TextUtils.isEmpty(policyInfoPolicyMsgEntity.getExpireDate())) {
                        expiryDateTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                    }
                }

                // paymentMode takes the saved code as is; if it is none of the five known codes,
                // no branch below runs and the term row labels stay as they were.
                paymentMode = policyInfoPolicyMsgEntity.getPaymentMode();
                // These branches repeat the label changes of the selector callback and also select
                // the matching option directly.
                if ("12".equals(policyInfoPolicyMsgEntity.getPaymentMode())) {
                    payWaySelector.setSelected(item12);
                    payYearLayout.setVisibility(View.VISIBLE);
                    payTextView.setText("交");
                    payUnitTextView.setText("年");
                    premiumTextView.setText("期交保费（元/年）");
                } else if ("1".equals(policyInfoPolicyMsgEntity.getPaymentMode())){
                    payWaySelector.setSelected(item1);
                    payYearLayout.setVisibility(View.VISIBLE);
                    payTextView.setText("交");
                    payUnitTextView.setText("月");
                    premiumTextView.setText("期交保费（元/月）");
                } else if ("13".equals(policyInfoPolicyMsgEntity.getPaymentMode())) {
                    payWaySelector.setSelected(item13);
                    payYearLayout.setVisibility(View.VISIBLE);
                    payTextView.setText("交至");
                    payUnitTextView.setText("岁");
                    premiumTextView.setText("期交保费（元/年）");
                } else if ("14".equals(policyInfoPolicyMsgEntity.getPaymentMode())) {
                    payWaySelector.setSelected(item14);
                    payYearLayout.setVisibility(View.GONE);
                    premiumTextView.setText("期交保费");
                } else if ("0".equals(policyInfoPolicyMsgEntity.getPaymentMode())) {
                    payWaySelector.setSelected(item0);
                    payYearLayout.setVisibility(View.GONE);
                    premiumTextView.setText("期交保费");
                }

                List<SubmitPicturePolicyInfoAdditionalEntity> additionals = policyInfoPolicyMsgEntity.getAdditionals();
                if (additionals != null && additionals.size() > 0) {
                    // The list is cleared before the saved riders are added, so addExtraInsurance
                    // numbers them from 1 in saved order.
                    extraInsuranceInputs.clear();

                    for (int i = 0; i < additionals.size(); i++) {
                        SubmitPicturePolicyInfoAdditionalEntity item = additionals.get(i);
                        // Each saved rider's id goes into its input's tag, so a rider loaded from
                        // the entity keeps its id when buildSubmitEntity reads the tags back.
                        addExtraInsurance(item.getName(), item.getId());
                    }
                }
            }
        }
    }

    //选择被保险人性别
    private void selectGender(TextView selectedTextView) {
        // Resets both gender views to the plain gray style, then highlights the chosen one; it
        // changes only appearance, and the caller sets gender.
        maleTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        maleTextView.setBackgroundResource(R.drawable.bg_gray_shape2);
        femaleTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        femaleTextView.setBackgroundResource(R.drawable.bg_gray_shape2);

        selectedTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
        selectedTextView.setBackgroundResource(R.drawable.bg_cyan_outline_border);
    }

    //选择被保险人关系
    private void selectRelationship(TextView selectedTextView) {
        // Same pattern over four views: each is reset, then only the chosen one is highlighted;
        // relationship itself is assigned in onClick.
        selfTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        selfTextView.setBackgroundResource(R.drawable.bg_gray_shape2);
        spouseTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        spouseTextView.setBackgroundResource(R.drawable.bg_gray_shape2);
        childrenTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        childrenTextView.setBackgroundResource(R.drawable.bg_gray_shape2);
        parentTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        parentTextView.setBackgroundResource(R.drawable.bg_gray_shape2);

        selectedTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
        selectedTextView.setBackgroundResource(R.drawable.bg_cyan_outline_border);
    }

    //填写附加险信息
    private void addExtraInsurance(String... params) {
        // Adds one rider row with a name input and a delete button. params[0] is the rider name
        // and params[1] its id, kept as the input's tag; onClick passes two empty strings for a
        // new rider, so its tag is empty. The label number is the current count plus one, so a row
        // added after two others reads 附加险3.
        final View extraItemView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_insupance_upload_extra_insurance_view, null);
        final EditText nameInput = (EditText) extraItemView.findViewById(R.id.extra_insurance_name_input);
        ((TextView) extraItemView.findViewById(R.id.extra_insurance_name)).setText("附加险" + (extraInsuranceInputs.size() + 1));
        if (params != null) {
            nameInput.setText(TextUtils.isEmpty(params[0]) ? "" : params[0]);
        }
        nameInput.setTag(params == null || !TextUtils.isEmpty(params[1]) ? params[1] : "");
        //绑定删除事件
        extraItemView.findViewById(R.id.delete_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting removes both the row and its input from extraInsuranceInputs, keeping
                // the list and the layout in the same order, then renumbers the rows that are
                // left.
                extraInsuranceLayout.removeView(extraItemView); //移除页面
                extraInsuranceInputs.remove(nameInput); //移除数据中的名称输入框
                refreshExtraInsuranceNames();
            }
        });

        // The input is registered in extraInsuranceInputs, which buildSubmitEntity walks to
        // collect riders, and the layout becomes visible once it holds a row.
        extraInsuranceInputs.add(nameInput);
        extraInsuranceLayout.addView(extraItemView);
        extraInsuranceLayout.setVisibility(View.VISIBLE);
    }

    //删除后刷新附加险的序号
    private void refreshExtraInsuranceNames() {
        // Renumbers by layout position: with rows 1, 2 and 3, deleting row 2 leaves two rows
        // labelled 1 and 2.
        for (int i = 0; i < extraInsuranceLayout.getChildCount(); i++) {
            View childView = extraInsuranceLayout.getChildAt(i);
            TextView nameTextView = ((TextView) childView.findViewById(R.id.extra_insurance_name));
            nameTextView.setText("附加险" + (i + 1));
        }
    }

    /**
     * 日期选择框
     * @param titleTextView 显示所选日期的textview
     * @param title 标题文字
     */
    private void showDatePicker(final TextView titleTextView, String title) {
        // The dialog opens on today's date each time, not on the date already shown. The pick is
        // written straight into the given TextView, which is where validateInput and
        // buildSubmitEntity read it.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence month + 1. Values are not zero-padded,
                // so month index 2 with day 5 ends in -3-5, which the one-or-two-digit date
                // pattern used elsewhere accepts.
                titleTextView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                titleTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
            }
        },
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * 校验输入
     * @return true 通过
     */
    public boolean validateInput() {
        // Checks run in form order and stop at the first failure, which is shown as a message:
        // relationship, name, birthday, product name, then the contract dates. Date views that
        // were never set still hold their prompt text, so the date pattern, not an empty check,
        // detects them.
        if (relationship == -1) {
            showMessage("谁的保单未填写");
            return false;
        }
        if (TextUtils.isEmpty(insuredNameEdit.getText().toString())) {
            showMessage("姓名未填写");
            return false;
        }

        String birthday = birthdayTextView.getText().toString();
        if (!birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            showMessage("出生日期未填写");
            return false;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A birthday later than the current moment is rejected.
            if (simpleDateFormat.parse(birthday).getTime() > System.currentTimeMillis()) {
                showMessage("出生日期不能填写未来的日期");
                return false;
            }
        } catch (ParseException e) {
        }

        if (TextUtils.isEmpty(productNameEdit.getText().toString())) {
            showMessage("主险名称未填写");
            return false;
        }

        try {
            Integer.parseInt(payTimeHorizonEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String effectiveDate = effectiveDateTextView.getText().toString();
        String expiryDate = expiryDateTextView.getText().toString();
        // Dates are compared only for a non-lifelong policy with both dates picked; a missing date
        // passes. The expiry must be strictly later, so an effective date and an expiry date on
        // the same day give equal times and fail.
        if (!guaranteedForLife && effectiveDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")
                && expiryDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            try {
                long effectiveDateLong = simpleDateFormat.parse(effectiveDate).getTime();
                long expireDateLong = simpleDateFormat.parse(expiryDate).getTime();
                if (effectiveDateLong >= expireDateLong) {
                    showMessage("合同期满日应在合同生效日之后");
                    return false;
                }
            } catch (ParseException e) {
                showMessage(e.getMessage());
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return true;
    }

    /**
     * 构造用于上传的信息
     * @return 上传用的保单信息
     */
    public SubmitPicturePolicyInfoEntity buildSubmitEntity() {
        // Reuses the entity read from the arguments when there is one, keeping its other fields,
        // and gives it new insured, policy and car parts on each call.
        if (submitEntity == null) {
            submitEntity = new SubmitPicturePolicyInfoEntity();
        }
        SubmitPicturePolicyInfoInsuredMsgEntity insuredMsg = new SubmitPicturePolicyInfoInsuredMsgEntity();
        insuredMsg.setName(insuredNameEdit.getText().toString());
        // gender and relationship are sent as held, including -1 when nothing was chosen.
        insuredMsg.setGender(gender);
        insuredMsg.setBirthDay(birthdayTextView.getText().toString());
        insuredMsg.setRelationship(relationship);
        submitEntity.setInsuredMsg(insuredMsg);

        SubmitPicturePolicyInfoPolicyMsgEntity policyMsg = new SubmitPicturePolicyInfoPolicyMsgEntity();
        policyMsg.setName(productNameEdit.getText().toString());
        policyMsg.setPayAmount(premiumEdit.getText().toString());
        policyMsg.setAmount(amountEdit.getText().toString());
        policyMsg.setPaymentMode(paymentMode);
        String paymentTerm = payTimeHorizonEdit.getText().toString();
        // Optional fields are set only when they hold real values: an empty term, or a date view
        // still showing its prompt, leaves that field unset on policyMsg.
        if (!TextUtils.isEmpty(paymentTerm)) {
            policyMsg.setPaymentTerm(paymentTerm);
        }
        policyMsg.setGuaranteedForLife(guaranteedForLife ? "1" : "0");
        String effectiveDate = effectiveDateTextView.getText().toString();
        if (effectiveDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            policyMsg.setEffectiveDate(effectiveDate);
        }
        String expiry = expiryDateTextView.getText().toString();
        // A lifelong policy never sends an expiry date, even one picked before the switch was
        // turned on.
        if (!guaranteedForLife && expiry.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            policyMsg.setExpireDate(expiry);
        }

        // Riders are read in list order. A rider with an empty name is dropped, and the tag id is
        // set only when non-empty, so new rows go without an id.
        List<SubmitPicturePolicyInfoAdditionalEntity> additionals = new ArrayList<>();
        for (int i = 0; i < extraInsuranceInputs.size(); i++) {
            SubmitPicturePolicyInfoAdditionalEntity additionalEntity = new SubmitPicturePolicyInfoAdditionalEntity();
            EditText inputEdit = (EditText) extraInsuranceInputs.get(i);
            String id = (String) inputEdit.getTag();
            if (!TextUtils.isEmpty(id)) {
                additionalEntity.setId(id);
            }
            String name = inputEdit.getText().toString();
            additionalEntity.setName(name);
            if (!TextUtils.isEmpty(name)) {
                additionals.add(additionalEntity);
            }
        }
        policyMsg.setAdditionals(additionals);
        submitEntity.setPolicyMsg(policyMsg);

        // An empty car part is attached on every build.
        SubmitPicturePolicyInfoCarMsgEntity carMsg = new SubmitPicturePolicyInfoCarMsgEntity();
        submitEntity.setCarMsg(carMsg);

        return submitEntity;
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view and dispatches on its id. Style changes go
        // through selectGender or selectRelationship, and the numeric codes are assigned next to
        // them; child maps to 4 and parent to 3, the codes initData replays.
        switch (v.getId()) {
            case R.id.add_extra_insurance://添加一条附加险
                // Two empty strings stand for a new rider with no name and no id.
                addExtraInsurance("", "");
                break;
            case R.id.gender_m_textview://选择被保险人性别--男
                selectGender(maleTextView);
                gender = 1;
                break;
            case R.id.gender_f_textview://选择被保险人性别--女
                selectGender(femaleTextView);
                gender = 0;
                break;
            case R.id.birthday_textview://选择被保险人出生日期
                showDatePicker(birthdayTextView, "请选择出生日期");
                break;
            case R.id.self_textview:
                selectRelationship(selfTextView);
                relationship = 1;
                break;
            case R.id.spouse_texeview:
                selectRelationship(spouseTextView);
                relationship = 2;
                break;
            case R.id.children_textview:
                selectRelationship(childrenTextView);
                relationship = 4;
                break;
            case R.id.parent_textview:
                selectRelationship(parentTextView);
                relationship = 3;
                break;
            case R.id.effective_date_layout: //合同生效日期区域点击
                showDatePicker(effectiveDateTextView, "请选择合同生效日期");
                break;
            case R.id.expiry_date_layout://合同满日日期区域点击
                showDatePicker(expiryDateTextView, "请选择合同期满日期");
                break;
            case R.id.look_guarantee_amount_explain:
                // Both explanation links show fixed text in a toast rather than opening another
                // screen.
                ToastUtil.showToast(getActivity(), "指的是被保险人发生保险事故可赔偿的最高限额。", 150);
                break;
            case R.id.look_period_pay_insurance_explain:
                ToastUtil.showToast(getActivity(), "指的是保障期间按约定方式缴纳的保险费", 150);
                break;
        }
    }

    /**
     * 主险名称输入框改变监听器
     */
    class ProductNameWatcher implements TextWatcher {
        /**
         * The watched view is kept so that afterTextChanged can confirm it is productNameEdit;
         * here only that field is given this watcher.
         */
        private View view;

        public ProductNameWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A false searchEnabled skips exactly one change, the programmatic fill in initData,
            // and it is reset at the end either way.
            if (searchEnabled) {
                String productName = productNameEdit.getText().toString();
                if (view == productNameEdit) {//主险名称
                    if (TextUtils.isEmpty(productName)) {
                        matchProducts.clear();
                        productAdapter.setProducts(matchProducts);
                    }
                    // A non-empty name with shouldSearch on scrolls the form and searches.
                    // Otherwise, including just after a pick from the list, an open popup is
                    // closed.
                    if (!TextUtils.isEmpty(productName) && shouldSearch) {
                        //适当上移scrollview
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On Android 7.0 and later the form scrolls to half the screen height
                            // minus 20 px, which is 940 for a 1920 px screen, to bring the field
                            // and popup into view.
                            int movePixel = DisplayUtil.getScreenHeight(getActivity()) / 2 - 20;
                            scrollView.smoothScrollTo(0, movePixel);
                        }
                        searchProducts(productName);
                    } else {
                        if (popWindow.isShowing() && popWindow != null) {
                            popWindow.dismiss();
                        }
                    }
                    shouldSearch = true;
                }
            }
            searchEnabled = true;
        }
    }

    /**
     * 搜索产品名字
     */
    private void searchProducts(String keywords) {
        // A response counts only with status 1 and a non-empty list; matchProducts then becomes
        // that response list, which the item click handler indexes by position. Any other success
        // clears the matches, closing the popup only on Android 7.0 and later. onFailure leaves
        // both the list and the popup as they are.
        AgentApi.searchMatchingProducts(keywords, new ResponseCallback<SimpleJsonEntity<List<MatchProductEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<MatchProductEntity>> response) {
                if (response != null && response.getList() != null && response.getList().size() > 0 && response.getStatus() == 1) {
                    matchProducts = response.getList();
                    productAdapter.setProducts(matchProducts);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        int movePixel = DisplayUtil.getScreenHeight(getActivity()) / 2 - 20;
                        scrollView.smoothScrollTo(0, movePixel);
                    }
                    if (popWindow != null) {
                        // The match list drops down below productNameLayout, the row holding the
                        // product name input.
                        popWindow.showAsDropDown(productNameLayout);
                    }
                } else {
                    matchProducts.clear();
                    productAdapter.setProducts(matchProducts);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (popWindow != null) {
                            popWindow.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody) {
            }
        });
    }

    /**
     * construct method
     */
    public static PersonalInsuranceUploadFragment newInstance(SubmitPicturePolicyInfoEntity submitEntity, PolicyEntity policyEntity) {
        // Puts both entities into the arguments under the keys onCreateView reads. Either may be
        // null, and their types must be Serializable for putSerializable to accept them.
        PersonalInsuranceUploadFragment fragment = new PersonalInsuranceUploadFragment();
        Bundle args = new Bundle();
        args.putSerializable("submitPicturePolicyInfoEntity", submitEntity);
        args.putSerializable("policyEntity", policyEntity);
        fragment.setArguments(args);
        return fragment;
    }
}
