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
import com.velvavex.agent.view.citylist.helper.IndexBarDataHelper;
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

public class UploadPolicyArkActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {
    public static final int DEFAULT_TYPE = 3;
    private static final long CLICK_DELAY_MS = 500L;
    private static final int REQUEST_CODE_PERMISSIONS = 10011;
    public static final int PHOTO_SOURCE_CAMERA = 1;
    public static final int PHOTO_SOURCE_ALBUM = 2;

    /**
     * Storage read/write and camera permissions requested together for taking or picking policy
     * photos.
     */
    public static String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private ImageView backImage;
    private TextView titleText;
    private TextView confirmText;
    private LinearLayout carLayout;
    private EditText carNumEdit;
    private TextView carTypeOneOption, carTypeTwoOption, carTypeThreeOption;
    private EditText carTypeEdit, editText, carInsuredNameEdit;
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

    private boolean isDraft = true; //true 为个人保单，false 为车险保单
    private int carType;
    private int selectedPolicyTag = 0;
    private int policyType = 0;
    private boolean isTagLayoutExpanded = true;
    /**
     * 0 means not lifelong: the expiry date is then checked and sent. Any other value sends a null
     * expiry date.
     */
    private int guaranteedForLife = 0;
    /**
     * -1 means no payment mode chosen yet. Personal submission refuses to proceed while it is -1.
     */
    private int paymentModeCode = -1;
    private String carInsTypeCodes;
    private String selectedText;
    private List<PolicyAddPersonInfoEntity> policyPersons = new ArrayList<>();
    private List<CompanyItem> companyItems = new ArrayList<>();
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();
    private Map<String, SubmitPolicyInfoAddPeopleEntity> beneficiaryMap = new ArrayMap<>();
    private int carOwnerGender = 1;
    private int gender = 1;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler = new Handler(BaseApplication.getAppContext().getMainLooper());
    private CameraHelper cameraHelper = CameraHelper.getInstance();

    private LinearLayout maskContainer;
    private RelativeLayout maskLayout;
    private LinearLayout imageUrlLayout;
    private TextView progressText;
    private LinearLayout retryLayout;
    private ImageView exampleImage;
    private LinearLayout extraInsuredLayout;
    private PopupWindow companyInputPopup;
    private RelativeLayout emptyLayout;
    private LinearLayoutManager linearLayoutManager;
    private IndexBar indexBar;
    private TextView sideBarHint;
    private RecyclerView policyRecyclerView;
    private List<IndexItem> decorationItems;
    private IndexBarDataHelper indexBarDataHelper;
    private CityListAdapter companyAdapter;
    private HeaderAdapter listAdapter;
    private List<String> companyNames = new ArrayList<>();
    private Map<String, Integer> companyIdMap = new ArrayMap<>();
    private XListView companyListView;
    private ImageView noDataImage;
    private CompanySearchAdapter companySearchAdapter;
    private List<CompanyPopSearchEntity> companySearchResults;

    private String searchKeyword = "";
    private boolean isSubmitting = false;
    private PopupWindow paymentPopup;
    private TextView paymentTermText;
    /**
     * 0 means no relationship chosen. Personal submission refuses to proceed while it is 0.
     */
    private int relationshipCode = 0;
    private int paymentTermYears = 0;
    private ImageView statusIcon;
    private TextView statusText;
    private boolean ignoreInput = false;
    /**
     * Running totals of beneficiary ratios for serials 1 to 3. Edit and delete subtract a row's
     * ratio from the matching total.
     */
    private int serial1RatioSum = 0, serial2RatioSum = 0, serial3RatioSum = 0;
    private int companyId = 0;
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
        // Inflated with a null parent, so the layout_ attributes of the row's root are not applied
        // against extraInsuranceLayout.
        final View insuranceView = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_insure, null);

        TextView productNameText = (TextView) insuranceView.findViewById(R.id.tv_add_insure_productname);
        TextView amountText = (TextView) insuranceView.findViewById(R.id.tv_add_insure_money);
        ImageView deleteIcon = (ImageView) insuranceView.findViewById(R.id.img_fjianxian_add_delete);

        // The product name rides on the delete icon, which is handed to removeInsureView together
        // with the row.
        deleteIcon.setTag(name);


        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeInsureView(insuranceView, v);
            }
        });
        productNameText.setText(name);
        // Amounts are displayed in units of 万, the same unit that submission multiplies by 10000.
        amountText.setText(amount + "万");
        extraInsuranceLayout.addView(insuranceView);
    }

    /**
     * 显示添加受益人的view
     */
    private void addPeopleView(final String name, final int serial, final String ratio) {

        final View personView = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_people, null);
        TextView nameText = (TextView) personView.findViewById(R.id.tv_add_people_name);
        TextView ratioText = (TextView) personView.findViewById(R.id.tv_add_people_ratio);
        final TextView deletePerson = (TextView) personView.findViewById(R.id.tv_add_people_delete);
        final TextView editPerson = (TextView) personView.findViewById(R.id.tv_add_people_edit);
        editPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's share is taken out of its serial's running total before the popup
                // opens, so the total no longer counts this row while it is being edited.
                switch (serial) {
                    case 1:
                        if (!ratio.isEmpty()) {
                            // An empty ratio leaves the total unchanged. Non-numeric text makes
                            // parseInt throw.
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

                showBeneficiaryPopup(name, serial, ratio, personView);
            }
        });
        // This tag is the key removed from beneficiaryMap. Removal works only if the entry was
        // stored under the same name + serial + ratio concatenation; for example name "A", serial
        // 1 and ratio "50" give "A150".
        deletePerson.setTag(name + serial + ratio);
        deletePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view, the map entry and the serial total are all updated together, so the
                // three stay consistent.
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
        ratioText.setText(ratio + "%");
        peopleContainer.addView(personView);
    }

    /**
     * 提交车险保单
     */
    private void submitCarPolicy() {
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");

        // A policy image must be uploaded before any field is validated.
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
            return;
        }

        // When validateInputs returns false, nothing is submitted from here.
        if (validateInputs()) {
            CommitPersonInfoEntity personInfoEntity = new CommitPersonInfoEntity();
            // Type "1" marks a car policy. The personal path uses "0".
            personInfoEntity.setType("1");
            CommitPersonInfoEntity.PolicyMsgBean policyMsgBean = new CommitPersonInfoEntity.PolicyMsgBean();


            // parseDouble throws on empty or non-numeric text. Only values above 1000000 are
            // refused, so exactly 1000000 is accepted.
            if (Double.parseDouble(premiumEdit.getText().toString().toString()) > 1000000) {
                showToast("保费超过限额，请输入1000000以下数字");
                return;
            }

            policyMsgBean.setPayAmount(premiumEdit.getText().toString());
            policyMsgBean.setUrl(uploadFile.getUrl());
            policyMsgBean.setCompanyName(carCompanyText.getText().toString());
            // Empty date labels are sent as null rather than as an empty string.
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
            insuredMsgBean.setGender(carOwnerGender + "");
            personInfoEntity.setInsuredMsg(insuredMsgBean);

            CommitPersonInfoEntity.CarMsgBean carMsgBean = new CommitPersonInfoEntity.CarMsgBean();
            carMsgBean.setVehicleModel(carTypeEdit.getText().toString());
            carMsgBean.setLicensePlates(carNumEdit.getText().toString());
            carMsgBean.setType(carType + "");
            carMsgBean.setUsedYear(editText.getText().toString());
            carMsgBean.setCarInsType(carInsTypeCodes);
            personInfoEntity.setCarMsg(carMsgBean);

            // The presence of a "policyID" extra selects editing. Only the edit request carries a
            // policy id.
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
        // Both submit paths log the same analytics event before validating.
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
            return;
        }

        // Checks run in form order and stop at the first problem, so each tap shows at most one
        // toast.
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
        if (companyNameText.getText().toString().isEmpty()) {
            showToast("请选择保障类型");
            return;
        }

        if (amountInput.getText().toString().isEmpty()) {
            showToast("请输入保额");
            return;
        }

        if (paymentModeCode == -1) {
            showToast("请选择交费方式");
            return;
        }

        if (payAmountInput.getText().toString().isEmpty()) {
            showToast("请输入保费");
            return;
        }

        // Date order is checked only when the policy is not lifelong, both dates are filled and
        // both match the yyyy-M-d pattern. Anything else goes through unchecked.
        if (guaranteedForLife == 0) {
            if (!(expireDateText.getText().toString().isEmpty() || effectiveDateText.getText().toString().isEmpty())) {
                if (effectiveDateText.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}") && expireDateText.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                    // The pattern still admits a month of 13 or a day of 40. The default lenient
                    // SimpleDateFormat rolls such values into the next month or year instead of
                    // failing, so the comparison uses the rolled-over date.
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = simpleDateFormat.parse(effectiveDateText.getText().toString());
                        Date date2 = simpleDateFormat.parse(expireDateText.getText().toString());
                        // Equal dates are rejected too: expiry must fall strictly after the
                        // effective date.
                        if (date.getTime() >= date2.getTime()) {
                            showToast("合同期满日应在合同生效日之后");
                            return;
                        }

                    } catch (ParseException e) {
                    }
                }
            }
        }

        CommitPersonInfoEntity commitPersonInfoEntity = new CommitPersonInfoEntity();
        CommitPersonInfoEntity.PolicyMsgBean policyMsgBean = new CommitPersonInfoEntity.PolicyMsgBean();
        CommitPersonInfoEntity.InsuredMsgBean insuredMsgBean = new CommitPersonInfoEntity.InsuredMsgBean();

        commitPersonInfoEntity.setType("0");

        insuredMsgBean.setName(insuredNameEdit.getText().toString());
        insuredMsgBean.setRelationship(relationshipCode + "");
        insuredMsgBean.setGender(gender + "");
        // An empty birthday label is sent as null.
        if (birthDayText.getText().toString().isEmpty()) {
            insuredMsgBean.setBirthDay(null);
        } else {
            insuredMsgBean.setBirthDay(birthDayText.getText().toString());
        }

        commitPersonInfoEntity.setInsuredMsg(insuredMsgBean);

        policyMsgBean.setName(productNameText.getText().toString());
        policyMsgBean.setCompanyName(companyNameText.getText().toString());
        policyMsgBean.setRecType(policyType);
        policyMsgBean.setCompanyId(companyId);


        // This limit is checked after the beans are partly filled. Returning here simply drops
        // them, and nothing is sent.
        if (Double.parseDouble(payAmountInput.getText().toString().toString()) > 1000000) {
            showToast("保费超过限额，请输入1000000以下数字");
            return;
        }


        policyMsgBean.setPayAmount(payAmountInput.getText().toString());
        DecimalFormat df = new DecimalFormat("0.00");

        if (!amountInput.getText().toString().isEmpty()) {
            // The amount is entered in units of 万 and sent in yuan with two decimals. For example
            // "12.5" becomes "125000.00".
            policyMsgBean.setAmount(df.format(Double.parseDouble(amountInput.getText().toString()) * 10000).toString());
        }
        policyMsgBean.setUrl(uploadFile.getUrl());
        policyMsgBean.setPaymentMode(paymentModeCode);
        policyMsgBean.setPaymentTerm(paymentTermYears);
        policyMsgBean.setGuaranteedForLife(guaranteedForLife);

        if (effectiveDateText.getText().toString().isEmpty()) {
            policyMsgBean.setEffectiveDate(null);
        } else {
            policyMsgBean.setEffectiveDate(effectiveDateText.getText().toString());
        }
        // A lifelong policy always sends a null expiry, whatever the expiry label shows.
        if (guaranteedForLife == 0) {
            if (expireDateText.getText().toString().isEmpty()) {
                policyMsgBean.setExpireDate(null);
            } else {
                policyMsgBean.setExpireDate(expireDateText.getText().toString());
            }
        } else {
            policyMsgBean.setExpireDate(null);
        }

        List<CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean> additionalList = new ArrayList<>();
        Set<String> additionalKeys = additionalInsuranceMap.keySet();

        // Additional-insurance indexes start at 1 and follow the map's iteration order. For
        // ArrayMap this is not the order in which entries were added.
        int index = 0;
        for (String key : additionalKeys) {
            index++;
            CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean additionalsBean = new CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean();
            // An additional insurance with an empty amount is sent without an amount rather than
            // as zero.
            if (!additionalInsuranceMap.get(key).getAmount().isEmpty()) {
                additionalsBean.setAmount(df.format(Double.parseDouble(additionalInsuranceMap.get(key).getAmount()) * 10000).toString());
            }

            additionalsBean.setName(additionalInsuranceMap.get(key).getName());
            additionalsBean.setIndex(index + "");
            additionalList.add(additionalsBean);
        }
        policyMsgBean.setAdditionals(additionalList);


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


        AgentApi.searchProductCompanies(newText, new ResponseCallback<SimpleJsonEntity<List<CompanyPopSearchEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorText) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CompanyPopSearchEntity>> responseBody) {
                // Only status 1 updates the list. Any other status or a null body leaves the
                // previous results on screen with no message.
                if (responseBody != null && responseBody.getStatus() == 1) {
                    companySearchResults = responseBody.getList();

                    companySearchAdapter.setData(companySearchResults, newText);
                    companyListView.setAdapter(companySearchAdapter);

                    // The searchKeyword field, not newText, decides visibility. With an empty
                    // keyword both the list and the no-data image are hidden, even when results
                    // arrived.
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

                    // List positions are one ahead of indexes in companySearchResults, so the
                    // first result is at position 1.
                    companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // isDraft decides which form receives the chosen company: the personal
                            // form or the car form.
                            if (isDraft) {
                                companyNameText.setText(companySearchResults.get(position - 1).getCompanyName());
                            } else {
                                carCompanyText.setText(companySearchResults.get(position - 1).getCompanyName());
                            }

                            companyInputPopup.dismiss();
                            // Alpha is restored to fully opaque once the company popup closes.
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
        AgentApi.submitPersonInfo(commitPersonInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseBody) {
                if (responseBody != null && responseBody.getStatus() == 1) {

                    showToast("操作成功");
                    // The event and the close-page broadcast both go out before finish(), so
                    // receivers are notified while this screen is still alive.
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                    finish();
                } else {
                    // Any non-success status shows the server message, and the screen stays open
                    // for another attempt.
                    showToast(responseBody.getMessage());
                }
            }

            // A transport failure shows nothing, and the screen stays open.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorText) {

            }
        });
    }

    /**
     * 请求编辑保单
     */
    private void requestEditPolicy(CommitPersonInfoEntity commitPersonInfoEntity) {
        AgentApi.editPolicy(commitPersonInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseBody) {
                if (responseBody != null && responseBody.getStatus() == 1) {
                    showToast("编辑成功");
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    // Editing posts StringBoxL in addition to StringBoxK. Adding a policy posts
                    // only StringBoxK.
                    EventBus.getDefault().post(new StringBoxL("ok"));
                    finish();
                } else if (responseBody != null && responseBody.getMessage() != null) {
                    showToast(responseBody.getMessage());
                }
            }

            // A transport failure on edit is silent, and the screen stays open.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorText) {

            }
        });
    }


}
