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

/**
 * Adds or edits a policy from an uploaded image, using either the life form or the car form; tag
 * selection from the company list comes back through TagSelectListener.
 */
public class UploadPolicyActivity2 extends BaseFragmentActivity implements OnClickListener,
        CityListAdapter.TagSelectListener {

    public static final int ORDER_FIRST = 1;
    public static final int ORDER_SECOND = 2;
    public static final int ORDER_THIRD = 3;
    private static final long DEBOUNCE_MS = 500L;
    private static final int REQUEST_CODE_PERMISSION = 10011;
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private ImageView policyImageView;
    private TextView personTabText;
    private TextView carTabText;
    private LinearLayout carLayout;
    private EditText licensePlatesEdit;//用户车牌号
    private TextView smallCarText;
    private TextView bigCarText;
    private TextView otherCarText;
    private EditText carTypeInput;//车辆型号
    private EditText usedYearEdit;//使用年限 车险
    private EditText ownerNameEdit;
    private TextView carMaleText;
    private TextView carFemaleText;
    private RelativeLayout carCompanyLayout;//车险公司
    private TextView carCompanyNameView;
    private RelativeLayout carContractStartLayout;
    private TextView carEffectiveDateView;
    private RelativeLayout carContractEndLayout;
    private TextView carExpireDateView;
    private RelativeLayout carPolicyTypeLayout;
    private TextView carPolicyTypeText;
    private EditText carPremiumInput; // 保费
    private TagFlowLayout car_policy_type_li;//险种 车险
    private RelativeLayout insuredRelationLayout;//与被保人关系
    private TextView relationshipText;
    private RelativeLayout insuredNameLayout;
    private EditText insuredNameEdit;//被保人姓名
    private TextView maleText;
    private TextView femaleText;
    private RelativeLayout personTime1Layout;//生日
    private TextView birthDateText;
    private RelativeLayout personProductNameLayout;// 产品名称
    private TextView productNameText;
    private RelativeLayout personCompanyLayout;//保险公司
    private TextView companyNameText;
    private RelativeLayout personCoverageLayout;
    private TextView coverageTypeText;
    private RelativeLayout personMoneyLayout;
    private ImageView amountTipImage;
    private EditText amountEdit;
    private RelativeLayout paymentModeLayout;
    private TextView paymentModeText;
    private RelativeLayout payAmountLayout;
    private ImageView payAmountTipImage;
    private EditText payAmountEdit;
    private RelativeLayout effectiveDateLayout;
    private TextView effectiveDateText;
    private TextView lifelongYesText;
    private TextView lifelongNoText;
    private RelativeLayout expireDateLayout;
    private TextView expireDateText;
    private LinearLayout additionalsLayout;
    private LinearLayout additionalsContainer;
    private LinearLayout beneficiariesContainer;
    private LinearLayout personLayout;
    private TextView submitText;
    /**
     * True when the company search fills the life policy company, false for the car policy
     * company.
     */
    private boolean searchPersonCompany = true;
    private int carTypeIndex;//车型
    private int selectedIndex = 0;
    private int policyType = 0;//险种
    private boolean isOtherProduct = true;
    /**
     * 0 means the policy is not lifelong and has an expiry date; any other value means lifelong.
     */
    private int guaranteedFlag = 0;//是否终身生效
    /**
     * -1 until a payment mode is chosen; submitPolicy rejects -1.
     */
    private int paymentMode = -1;
    private String carInsTypeCodes;
    private String carInsTypeNames;
    private List<PolicyAddPersonInfoEntity> personList = new ArrayList<>();
    private List<CompanyItem> companyItems = new ArrayList<>();
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();
    /**
     * Keyed by name + order + ratio, the same string the row's delete button carries as its tag.
     */
    private Map<String, SubmitPolicyInfoAddPeopleEntity> beneficiariesMap = new ArrayMap<>();
    private int carGender = 1;//车险-保险人性别
    private int genderCode = 1;//寿险-保险人性别
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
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
     * The current search box text; while it is empty, both the result list and the no-data image
     * stay hidden.
     */
    private String searchKeyword = "";//搜索用户输入内容
    private boolean searchActive = false;
    private PopupWindow relationPopup;
    private TextView popupTitleText;
    /**
     * 0 until a relationship is chosen; submitPolicy rejects 0.
     */
    private int relationType = 0;
    private int paymentTermYears = 0;
    private ImageView popupCloseImage;
    private TextView popupConfirmText;
    private boolean editMode = false;
    /**
     * Running totals of beneficiary ratios for orders 1, 2 and 3, kept up to date as rows are
     * edited or deleted.
     */
    private int benefitSum1 = 0;
    private int benefitSum2 = 0;
    private int benefitSum3 = 0;
    private int companyId = 0;
    private PopupWindow paymentModePopup;
    private PopupWindow backPopup;
    private PermissionHelper permissionHelper;
    File tempPhotoFile;
    private OcrEntity ocrEntity;
    private String imagePath;
    private RelativeLayout loadingLayout;
    private long lastClickTime = 0L;

    /**
     * Adds one additional-insurance row. The delete button is tagged with the product name and
     * handed to showDeleteProductPopup together with the row.
     */
    private void addInsureView(final String name, String money) {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_policy_add_insure, null);

        TextView tv_add_insure_productname = (TextView) view.findViewById(R.id.tv_add_insure_productname);
        TextView tv_add_insure_money = (TextView) view.findViewById(R.id.tv_add_insure_money);

        ImageView img_fjianxian_add_delete = (ImageView) view.findViewById(R.id.img_fjianxian_add_delete);
        img_fjianxian_add_delete.setTag(name);
        img_fjianxian_add_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteProductPopup(view, v);
            }
        });

        tv_add_insure_productname.setText(name);
        // The amount is shown in units of ten thousand, matching the conversion at submit.
        tv_add_insure_money.setText(money + "万");
        additionalsContainer.addView(view);
    }

    /**
     * Adds one beneficiary row. Order 1 to 3 selects the label prefix; any other order leaves the
     * name label unset but the row is still added.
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
                // Editing takes this row's ratio out of its order's running total before the entry
                // is reopened, so the ratio entered again is not counted twice; orders other than
                // 1 to 3 change no total.
                if (order == 1) {
                    // An empty ratio counts as zero; any other ratio must be an integer string,
                    // since Integer.parseInt throws on anything else, including decimals such as
                    // "33.3".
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
                refreshPersonEntry(name, order, ratio, view);
            }
        });

        // The delete tag is name + order + ratio with no separator, so entries in beneficiariesMap
        // must be keyed by this same concatenation, or removing the row leaves its entry behind
        // and it is still submitted.
        tv_add_people_delete.setTag(name + order + ratio);
        tv_add_people_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The view, the map entry and the order's running total are all removed together,
                // so the on-screen rows, the submitted list and the totals stay in step.
                beneficiariesContainer.removeView(view);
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

        if (order == 1) {
            tv_add_people_name.setText("第一顺位：" + name);
        } else if (order == 2) {
            tv_add_people_name.setText("第二顺位：" + name);
        } else if (order == 3) {
            tv_add_people_name.setText("第三顺位：" + name);
        }
        tv_add_people_ratio.setText(ratio + "%");
        beneficiariesContainer.addView(view);
    }

    /**
     * Builds and submits a car policy (type "1"). The image URL is checked first, then
     * validateInput, then the premium cap.
     */
    private void submitCarPolicy() {
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
            return;
        }
        if (!validateInput()) {
            return;
        }
        // 提交信息
        CommitPersonInfoEntity commitPersonInfoEntity = new CommitPersonInfoEntity();
        commitPersonInfoEntity.setType("1");
        CommitPersonInfoEntity.PolicyMsgBean policyMsg = new CommitPersonInfoEntity.PolicyMsgBean();
        // 保费
        if (Double.parseDouble(carPremiumInput.getText().toString().toString()) > 1000000) {
            showToast("保费超过限额，请输入1000000以下数字");
            return;
        }
        policyMsg.setPayAmount(carPremiumInput.getText().toString());
        policyMsg.setUrl(uploadFile.getUrl());
        policyMsg.setCompanyName(carCompanyNameView.getText().toString());
        // 生效日期
        if (carEffectiveDateView.getText().toString().isEmpty()) {
            // Empty dates are sent as null, not as an empty string.
            policyMsg.setEffectiveDate(null);
        } else {
            policyMsg.setEffectiveDate(carEffectiveDateView.getText().toString());
        }
        // 合同期满日
        if (carExpireDateView.getText().toString().isEmpty()) {
            policyMsg.setExpireDate(null);
        } else {
            policyMsg.setExpireDate(carExpireDateView.getText().toString());
        }

        commitPersonInfoEntity.setPolicyMsg(policyMsg);

        CommitPersonInfoEntity.InsuredMsgBean insuredMsg = new CommitPersonInfoEntity.InsuredMsgBean();
        insuredMsg.setName(ownerNameEdit.getText().toString());
        insuredMsg.setGender(carGender + "");
        commitPersonInfoEntity.setInsuredMsg(insuredMsg);

        CommitPersonInfoEntity.CarMsgBean carMsg = new CommitPersonInfoEntity.CarMsgBean();
        carMsg.setVehicleModel(carTypeInput.getText().toString());
        carMsg.setLicensePlates(licensePlatesEdit.getText().toString());
        carMsg.setType(carTypeIndex + "");
        carMsg.setUsedYear(usedYearEdit.getText().toString());
        carMsg.setCarInsType(carInsTypeCodes);
        commitPersonInfoEntity.setCarMsg(carMsg);

        // The presence of the "policyID" extra decides between creating a policy and editing it.
        // Both policy types send edits through editPolicy with the id attached.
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
        MobclickAgent.onEvent(this, "InsPolicy_AddPolicyPage_Submit");
        if (TextUtils.isEmpty(uploadFile.getUrl())) {
            showToast("至少上传一张保单图片");
            return;
        }
        // Checks run in this order and stop at the first failure, so only one message shows per
        // tap. A relationType of 0 and a paymentMode of -1 mean nothing has been chosen yet.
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
        if (companyNameText.getText().toString().isEmpty()) {
            showToast("请选择保险公司");
            return;
        }
        if (companyNameText.getText().toString().isEmpty()) {
            showToast("请选择保障类型");
            return;
        }
        if (amountEdit.getText().toString().isEmpty()) {
            showToast("请输入保额");
            return;
        }
        if (paymentMode == -1) {
            showToast("请选择交费方式");
            return;
        }
        if (payAmountEdit.getText().toString().isEmpty()) {
            showToast("请输入保费");
            return;
        }

        // 不保终身，合同期满日在生效日后
        if (guaranteedFlag == 0) {
            if (!expireDateText.getText().toString().isEmpty() && !effectiveDateText.getText().toString().isEmpty()) {
                if (effectiveDateText.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}") && expireDateText.getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                    // SimpleDateFormat is lenient by default, so a month or day out of range rolls
                    // over into the next month or year instead of failing to parse.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date1 = sdf.parse(effectiveDateText.getText().toString());
                        Date date2 = sdf.parse(expireDateText.getText().toString());
                        if (date1.getTime() >= date2.getTime()) {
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
        insuredMsg.setRelationship(relationType + "");
        insuredMsg.setGender(genderCode + "");
        if (birthDateText.getText().toString().isEmpty()) {
            insuredMsg.setBirthDay(null);
        } else {
            insuredMsg.setBirthDay(birthDateText.getText().toString());
        }
        commitPersonInfoEntity.setInsuredMsg(insuredMsg);

        policyMsg.setName(productNameText.getText().toString());
        policyMsg.setCompanyName(companyNameText.getText().toString());
        policyMsg.setRecType(policyType);
        policyMsg.setCompanyId(companyId);
        // 保费
        if (Double.parseDouble(payAmountEdit.getText().toString().toString()) > 1000000) {
            showToast("保费超过限额，请输入1000000以下数字");
            return;
        }
        policyMsg.setPayAmount(payAmountEdit.getText().toString());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // 保额，乘以10000
        if (!amountEdit.getText().toString().isEmpty()) {
            policyMsg.setAmount(decimalFormat.format(Double.parseDouble(amountEdit.getText().toString()) * 10000).toString());
        }
        policyMsg.setUrl(uploadFile.getUrl());
        policyMsg.setPaymentMode(paymentMode);
        policyMsg.setPaymentTerm(paymentTermYears);
        policyMsg.setGuaranteedForLife(guaranteedFlag);

        // 生效日期
        if (effectiveDateText.getText().toString().isEmpty()) {
            policyMsg.setEffectiveDate(null);
        } else {
            policyMsg.setEffectiveDate(effectiveDateText.getText().toString());
        }
        // 合同期满日
        if (guaranteedFlag == 0) {
            if (expireDateText.getText().toString().isEmpty()) {
                policyMsg.setExpireDate(null);
            } else {
                policyMsg.setExpireDate(expireDateText.getText().toString());
            }
        } else {
            policyMsg.setExpireDate(null);
        }

        // 附加险，乘以10000
        List<CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean> additionalsList = new ArrayList<>();
        Set<String> names = additionalInsuranceMap.keySet();
        // Index values start at 1 and follow the key set's iteration order, which for an ArrayMap
        // is by key hash, not the order the rows were added.
        int i = 0;
        for (String name : names) {
            i++;
            CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean additionals = new CommitPersonInfoEntity.PolicyMsgBean.AdditionalsBean();
            if (!additionalInsuranceMap.get(name).getAmount().isEmpty()) {
                // Same ten-thousand conversion as the main sum, for example "3" becomes
                // "30000.00"; an empty amount leaves the field unset.
                additionals.setAmount(decimalFormat.format(Double.parseDouble(additionalInsuranceMap.get(name).getAmount()) * 10000).toString());
            }
            additionals.setName(additionalInsuranceMap.get(name).getName());
            additionals.setIndex(i + "");
            additionalsList.add(additionals);
        }
        policyMsg.setAdditionals(additionalsList);

        // 受益人
        List<CommitPersonInfoEntity.PolicyMsgBean.AddbeneficiarysBean> addbeneficiarysList = new ArrayList<>();
        Set<String> keys = beneficiariesMap.keySet();
        // Each beneficiary's order travels in its serial, so the list order itself carries no
        // meaning.
        for (String key : keys) {
            CommitPersonInfoEntity.PolicyMsgBean.AddbeneficiarysBean addbeneficiarys = new CommitPersonInfoEntity.PolicyMsgBean.AddbeneficiarysBean();
            addbeneficiarys.setName(beneficiariesMap.get(key).getName());
            addbeneficiarys.setBenefit(beneficiariesMap.get(key).getBenefit());
            addbeneficiarys.setSerial(beneficiariesMap.get(key).getSerial());
            addbeneficiarysList.add(addbeneficiarys);
        }
        policyMsg.setAddbeneficiarys(addbeneficiarysList);

        commitPersonInfoEntity.setPolicyMsg(policyMsg);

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
        com.velvavex.agent.service.api.AgentApi.submitPersonInfo(commitPersonInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // Only status 1 counts as success. Success posts an "ok" event, broadcasts the
                // close action for the image upload page, and finishes this activity.
                if (response != null && response.getStatus() == 1) {
                    showToast("操作成功");
                    EventBus.getDefault().post(new StringEvent("ok"));
                    // LocalBroadcastManager matches actions exactly, so a receiver must register
                    // this same string, including its mixed casing.
                    Intent intent = new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE");
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                    finish();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
            }
        });
    }

    // 根据关键词搜索公司
    private void searchCompanies(final String keyword) {
        AgentApi.searchProductCompanies(keyword, new ResponseCallback<SimpleJsonEntity<List<CompanyPopSearchEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CompanyPopSearchEntity>> response) {
                if (response == null || response.getStatus() != 1) {
                    return;
                }
                companySearchList = response.getList();
                companySearchAdapter.setData(companySearchList, keyword);
                companyListView.setAdapter(companySearchAdapter);
                // Visibility follows the current searchKeyword, not the keyword this response was
                // for, so a reply that arrives after the box is cleared still leaves the list
                // hidden.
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
                companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // searchPersonCompany decides which form gets the picked name: true fills
                        // the life policy company, false fills the car policy company.
                        if (searchPersonCompany) {
                            companyNameText.setText(companySearchList.get(position - 1).getCompanyName());
                        } else {
                            carCompanyNameView.setText(companySearchList.get(position - 1).getCompanyName());
                        }
                        companyInputPopup.dismiss();
                        // Restores full window opacity after the company popup closes.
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

    private void requestAddPolicy(CommitPersonInfoEntity commitPersonInfoEntity) {
        com.velvavex.agent.service.api.AgentApi.submitUserPolicy(commitPersonInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // Same success handling as the car policy submit, but through submitUserPolicy.
                if (response != null && response.getStatus() == 1) {
                    showToast("操作成功");
                    EventBus.getDefault().post(new StringEvent("ok"));
                    Intent intent = new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE");
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
                    finish();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }


}
